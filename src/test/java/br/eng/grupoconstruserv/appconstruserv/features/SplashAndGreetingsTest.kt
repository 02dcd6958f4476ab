/*
 * Drives the splash screen under Robolectric through each route it can take at start: to the
 * notification-policy slides for a result, then to the login once the slides are skipped or were
 * already seen, to the main screen when a token is stored, and to closing when the slides are left
 * with back. Results between the activities are handed over by hand through the shadows, with the
 * test standing in for the system between the splash and the slides. The preferences that the
 * splash reads are set before each launch, and the started activity is checked straight after it.
 */
package br.eng.grupoconstruserv.appconstruserv.features

import android.app.Activity
import android.provider.Settings
import android.widget.Button

import androidx.viewpager.widget.ViewPager

import br.eng.grupoconstruserv.appconstruserv.AppTestSupport
import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.util.Preferences
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.MainActivity
import br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy.NotificationPolicyActivity
import br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy.NotificationPolicyActivity.Companion.NOTIFICATION_REQUEST_CODE
import br.eng.grupoconstruserv.appconstruserv.features.splash.SplashActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashAndGreetingsTest : AppTestSupport() {

    @Test
    fun firstStartShowsTheGreetingsThenTheLogin() {
        val splash = launch(SplashActivity::class.java)
        // The splash must start the slides for a result, not plainly; this call takes that one
        // request off the shadow's list.
        val started = shadowOf(splash).nextStartedActivityForResult
        assertEquals(NotificationPolicyActivity::class.java.name, started.intent.component?.className)
        assertEquals(NOTIFICATION_REQUEST_CODE, started.requestCode)

        // The slides are launched with the splash's own intent, so they see exactly what the
        // splash sent.
        val slides = launch(NotificationPolicyActivity::class.java, started.intent)
        click(slides, R.id.skip_button)
        assertTrue(slides.isFinishing)
        // Robolectric does not hand results back by itself: the slides' result code is given to
        // the splash here, and only after the skip, once that code is set.
        shadowOf(splash).receiveResult(started.intent, shadowOf(slides).resultCode, null)

        assertTrue(Preferences.isGreetings(app))
        assertEquals(LoginActivity::class.java.name, nextStarted(splash)?.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun greetingsAlreadySeenOpenTheLoginAtOnce() {
        // Set before the launch, since the splash is checked for its first started activity right
        // after it.
        Preferences.putGreetings(app, true)
        val splash = launch(SplashActivity::class.java)
        assertEquals(LoginActivity::class.java.name, nextStarted(splash)?.component?.className)
    }

    @Test
    fun aStoredTokenOpensTheMainScreen() {
        // No greetings flag is set here, so the stored token alone takes the splash to the main
        // screen instead of the slides.
        storeToken()
        val splash = launch(SplashActivity::class.java)
        assertEquals(MainActivity::class.java.name, nextStarted(splash)?.component?.className)
    }

    @Test
    fun nextMovesThroughTheSlidesAndLetsGoOpensTheSettings() {
        val slides = launch(NotificationPolicyActivity::class.java)
        val pager = slides.findViewById<ViewPager>(R.id.viewPager)
        val next = slides.findViewById<Button>(R.id.next_button)
        assertEquals(slides.getString(R.string.next), next.text.toString())

        click(slides, R.id.next_button)
        // The first tap moves the pager from item 0 to item 1 and turns the button's label into
        // the lets-go text.
        assertEquals(1, pager.currentItem)
        assertEquals(slides.getString(R.string.lets_go), next.text.toString())

        click(slides, R.id.next_button)
        // On the last slide the same button opens the system's notification-policy access
        // settings, and the slides close with NOTIFICATION_REQUEST_CODE as their result code
        // rather than a standard result.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, nextStarted(slides)?.action)
        assertEquals(NOTIFICATION_REQUEST_CODE, shadowOf(slides).resultCode)
        assertTrue(slides.isFinishing)
    }

    @Test
    fun backFromTheSlidesClosesTheSplashWithoutMarkingThemSeen() {
        val splash = launch(SplashActivity::class.java)
        val started = shadowOf(splash).nextStartedActivityForResult
        // RESULT_CANCELED stands for leaving the slides with back: the splash must close and the
        // greetings flag must stay false.
        shadowOf(splash).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        assertTrue(splash.isFinishing)
        assertEquals(false, Preferences.isGreetings(app))
    }
}
