package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.os.PowerManager

/**
 * An IntentService whose work runs under a partial wake lock: sendWakefulWork takes the lock and
 * starts the service, which releases it once doWakefulWork has run for the intent.
 */
abstract class WakefulIntentService(name: String) : IntentService(name) {

    abstract fun doWakefulWork(intent: Intent?)

    override fun onHandleIntent(intent: Intent?) {
        try {
            doWakefulWork(intent)
        } finally {
            lock(this).release()
        }
    }

    companion object {
        private var lock: PowerManager.WakeLock? = null

        @Synchronized
        private fun lock(context: Context): PowerManager.WakeLock =
            lock ?: (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "appconstruserv:WakefulIntentService")
                .also { lock = it }

        fun sendWakefulWork(context: Context, serviceClass: Class<*>) {
            lock(context.applicationContext).acquire()
            context.startService(Intent(context, serviceClass))
        }
    }
}
