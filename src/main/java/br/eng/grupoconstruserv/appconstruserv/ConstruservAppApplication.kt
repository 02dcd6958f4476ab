package br.eng.grupoconstruserv.appconstruserv

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.format.DateUtils

import br.eng.grupoconstruserv.appconstruserv.notificationService.NotificationReceiver

import io.realm.Realm
import io.realm.RealmConfiguration

import java.io.File

import org.osmdroid.config.Configuration

/**
 * Shared setup that must run before any activity opens the default Realm instance.
 */
class ConstruservAppApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Realm.init(this)
        // When the schema changes without a migration, the local database file is deleted and
        // every stored record is lost.
        val config = RealmConfiguration.Builder()
            .deleteRealmIfMigrationNeeded()
            .name("HelperApp.realm")
            .schemaVersion(1)
            .build()
        Realm.setDefaultConfiguration(config)


        Configuration.getInstance().apply {
            //it 'should' ensure that the map has a writable location for the map cache, even without permissions
            osmdroidBasePath = File(cacheDir.absolutePath, "osmdroid")
            //use a cache other than default
            osmdroidTileCache = File(osmdroidBasePath.absolutePath, "tile")
            //set user agent to something more unique
            userAgentValue = "br.eng.grupoconstruserv.appconstruserv"
        }


        /**
         * ativa o broadcst para as notificações enviadas
         */
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Fires NotificationReceiver about once a minute, starting right away and
        // waking the device. Repeating alarms are inexact, so the actual interval can drift.
        val pendingIntent = PendingIntent.getBroadcast(this, 0, Intent(this, NotificationReceiver::class.java), 0)
        alarmManager.setRepeating(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime(),
            DateUtils.MINUTE_IN_MILLIS,
            pendingIntent
        )
    }
}
