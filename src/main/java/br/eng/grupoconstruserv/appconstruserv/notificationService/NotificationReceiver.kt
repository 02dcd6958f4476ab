/*
 * Starts NotificationTimerService through WakefulIntentService.sendWakefulWork for any broadcast
 * it receives; a null context throws at the !! before any work starts.
 */
package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class NotificationReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("APP", "onReceive broadcast")
        context!!.run {
            WakefulIntentService.sendWakefulWork(this, NotificationTimerService::class.java)
        }
    }
}
