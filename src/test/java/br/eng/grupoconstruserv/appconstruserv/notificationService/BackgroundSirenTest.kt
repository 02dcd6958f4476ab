/*
 * Follows the background check from the Application to the posted notification. The Application is
 * expected to set up Realm, the map tile cache under the app's cache directory and one repeating
 * wake-up alarm aimed at NotificationReceiver. Firing that alarm must start
 * NotificationTimerService under the static wake lock of WakefulIntentService, and the service
 * answers the fake API's plant statuses with one notification or none. fireAlarm plays the
 * system's part, since Robolectric neither fires alarms nor runs started services by itself, and
 * it takes the release of the wake lock as the sign that the work is over.
 */
package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager

import br.eng.grupoconstruserv.appconstruserv.AppTestSupport
import br.eng.grupoconstruserv.appconstruserv.R

import io.realm.Realm

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.config.Configuration
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class BackgroundSirenTest : AppTestSupport() {

    /**
     * A getter, so the manager is fetched from the application on each use.
     */
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * lock is a static field, hence get(null); reading it by reflection shows whether the device
     * is kept awake from the receiver to the end of the service's work.
     */
    private fun wakeLock() = WakefulIntentService::class.java.getDeclaredField("lock")
        .apply { isAccessible = true }.get(null) as PowerManager.WakeLock

    /** Fires the alarm that the Application set, and runs the service that the receiver starts. */
    private fun fireAlarm() {
        // single() also checks that exactly one alarm is scheduled.
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        alarm.operation!!.send()
        // The service start follows the broadcast asynchronously, so it is polled for rather than
        // read at once.
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        val work = shadowOf(app).nextStartedService
        assertEquals(NotificationTimerService::class.java.name, work.component?.className)
        assertTrue(wakeLock().isHeld)

        // The service is built and started with the very intent the receiver sent, as the system
        // would do it; start id 1 stands for a first start.
        val service = Robolectric.buildService(NotificationTimerService::class.java, work).create().get()
        service.onStartCommand(work, 0, 1)
        // Returns only once the service has let the wake lock go.
        waitUntil { !wakeLock().isHeld }
    }

    private fun posted(): Notification {
        waitUntil { shadowOf(notifications).allNotifications.isNotEmpty() }
        return shadowOf(notifications).allNotifications.single()
    }

    private fun assertNothingPosted() {
        // About two seconds, in 50 steps of 40 ms with the looper idled each time, give late
        // background work its chance to post before the absence is asserted.
        repeat(50) { Thread.sleep(40); idle() }
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
    }

    @Test
    fun theApplicationSetsUpRealmTheMapCacheAndARepeatingAlarm() {
        // Realm.getDefaultInstance fails unless Realm was initialized, so opening and closing one
        // checks that the Application did it.
        Realm.getDefaultInstance().close()
        assertEquals(File(app.cacheDir, "osmdroid"), Configuration.getInstance().osmdroidBasePath)
        assertEquals(File(app.cacheDir, "osmdroid/tile"), Configuration.getInstance().osmdroidTileCache)
        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.single()
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type)
        // 60000 ms, so the check repeats every minute, and ELAPSED_REALTIME_WAKEUP wakes the
        // device for it.
        assertEquals(60000L, alarm.interval)
        assertEquals(NotificationReceiver::class.java.name, shadowOf(alarm.operation!!).savedIntent.component?.className)
    }

    /** Before Android 8 the notification carries its own sound; from 8 on, the channel's. */
    private fun onAndroid7(block: () -> Unit) {
        // SDK_INT is swapped by reflection for the block and set back in finally, to
        // VANILLA_ICE_CREAM, even when an assertion inside fails, so the tests that follow run at
        // that level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            block()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM)
        }
    }

    @Test
    fun anActivatedSirenPostsItsNotificationOnTheChannel() {
        startApiWithPlants("1", "3", "2")
        storeToken()
        fireAlarm()
        // The wake lock is held until the answer has been handled.
        assertEquals(1, shadowOf(notifications).allNotifications.size)
        val notification = posted()
        assertEquals("Usina 1", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("foi ativada"))
        // The channel is looked up through the id the notification carries, tying the posted
        // notification to the default channel and its high importance.
        val channel = notifications.getNotificationChannel(notification.channelId)
        assertEquals(app.getString(R.string.default_notification_channel_id), channel.id)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
    }

    @Test
    fun onlyAnActivatedSirenPlaysTheSirenSound() = onAndroid7 {
        startApiWithPlants("3")
        storeToken()
        fireAlarm()
        assertEquals("android.resource://${app.packageName}/${R.raw.siren}", posted().sound.toString())

        // Cleared so that posted(), which expects a single notification, sees only the next one;
        // the API then serves new statuses and the token is stored again.
        notifications.cancelAll()
        startApiWithPlants("1", "2", "3")
        storeToken()
        fireAlarm()
        val notification = posted()
        assertEquals("Usina 1", notification.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("estado de alerta"))
        // For statuses "1", "2", "3" the text is the alert one and no sound is set, even on
        // Android 7.
        assertNull(notification.sound)
    }

    @Test
    fun nothingIsPostedWhenAllPlantsAreNormalOrTheApiRefuses() {
        startApiWithPlants("1", "1")
        storeToken()
        fireAlarm()
        assertNothingPosted()
        // Per the test name, this second run stands for the API refusing; unlike the first run, it
        // is not preceded by storeToken.
        startApiWithPlants("3")
        fireAlarm()
        assertNothingPosted()
    }
}
