/*
 * Checks siren state on each wakeful run and alerts the user. doWakefulWork calls getAlarm, which
 * subscribes SonoroObserver to UsinaService.sonoro and blocks until the list is handled. The
 * observer rebroadcasts every item's status and name, then takes the first item whose status is
 * "3" or "2". For that item it turns ringing on at full volume and posts one high-priority
 * notification under a fixed id. Status "3" gets activation text plus the bundled siren sound; "2"
 * gets alert text without that sound.
 */
package br.eng.grupoconstruserv.appconstruserv.notificationService

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.core.app.NotificationCompat

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.features.main.MainActivity
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.services.UsinaService

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

class NotificationTimerService : WakefulIntentService("NotificationTimerService") {

    /**
     * The intent is ignored; each run makes exactly one blocking request, so the work ends only
     * after onNext or onError has returned.
     */
    override fun doWakefulWork(intent: Intent?) {
        println("VERIFICAR SONORO")
        getAlarm()
    }

    /**
     * The request runs on an IO thread; the calling thread waits until the list has been handled,
     * so the wake lock is held until then.
     */
    fun getAlarm() = UsinaService(this)
        .sonoro()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .blockingSubscribe(SonoroObserver(this))

    /**
     * Completion is ignored; a failed request posts nothing and is only logged, and the next alarm
     * asks again.
     */
    private inner class SonoroObserver(var context: Context) : Observer<List<SonoroResponse>> {

        override fun onComplete() {}
        override fun onSubscribe(d: Disposable) {}
        override fun onError(e: Throwable) { Log.e("Notification", e.toString()) }
        override fun onNext(t: List<SonoroResponse>) {
            
            // Every item is broadcast before any notification logic, so listeners see all statuses
            // even when none of them is "2" or "3".
            t.forEach {
                context.sendBroadcast(Intent(Intent.ACTION_MAIN)
                    .putExtra("status", it.status)
                    .putExtra("name", it.name))
            }

            // Only the first match in list order is notified: for [A status "2", B status "3"] the
            // notification is about A, with alert text and no siren.
            t.find { (it.status == "3") || (it.status == "2") }?.let {

                val pendingIntent = PendingIntent.getActivity(
                    context, 0, Intent(context, MainActivity::class.java),
                    PendingIntent.FLAG_ONE_SHOT
                )

                // This uses the outer service's getSystemService; context is that same service,
                // because getAlarm passes this.
                val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Either step can throw when the app may not change do-not-disturb or ringer
                // settings; the catch only logs, so the notification is still built and posted.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL)
                    }

                    with(context.getSystemService(Context.AUDIO_SERVICE) as AudioManager) {
                        ringerMode = AudioManager.RINGER_MODE_NORMAL
                        // The flags value 0 changes the ring stream to its maximum without showing
                        // volume UI.
                        setStreamVolume(AudioManager.STREAM_RING, getStreamMaxVolume(AudioManager.STREAM_RING), 0)
                    }

                } catch (e: Exception) {
                    Log.e("Notification", e.localizedMessage)
                }

                // Any matched status other than "3" can only be "2" here, so it gets the alert
                // wording.
                val notificationText =
                    if (it.status == "3") "Sirene da usina ${it.name} foi ativada.\nDirija-se para o ponto de encontro mais próximo."
                    else "Sirene da usina ${it.name} está em estado de alerta.\nFique atento em caso de rompimento."

                val path: Uri = Uri.parse("android.resource://${packageName}/${R.raw.siren}")

                val builder = when {
                    // On Android 8 and later the channel decides sound, lights and vibration. It
                    // is created here with default settings and high importance, and creating an
                    // existing id again keeps its first settings.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                        .apply { // ANDROID 8 OU MAIOR
                            manager.createNotificationChannel(NotificationChannel(context.getString(R.string.default_notification_channel_id), getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH))
                            setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
                            setVibrate(longArrayOf(1000,1000,1000,1000,1000))
                            setLights(Color.RED, 3000, 3000)
                            if (it.status == "3") {
                                setSound(path)
                            }
                        }
                    else -> NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                }

                // These repeat the channel-branch values so builders below Android 8 get them too;
                // the pattern waits 1000 ms, vibrates 1000, pauses 1000, vibrates 1000, pauses
                // 1000.
                builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS or NotificationCompat.DEFAULT_VIBRATE)
                builder.setVibrate(longArrayOf(1000,1000,1000,1000,1000))
                // Red light, 3000 ms on and 3000 ms off.
                builder.setLights(Color.RED, 3000, 3000)

                    // Priority affects ordering only below Android 8; above that the channel's
                    // importance applies.
                    builder.priority = NotificationCompat.PRIORITY_MAX
                    builder.setContentIntent(pendingIntent)
                    builder.setSmallIcon(R.mipmap.ic_launcher)
                    builder.setLargeIcon(
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.mipmap.ic_launcher
                        )
                    )
                    builder.setAutoCancel(true)
                    builder.setContentTitle(it.name)
                    builder.setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                    builder.setContentText(notificationText)

                if (it.status == "3") {
                    builder.setSound(path)
                }

                // The fixed id 1000 makes each new alert replace the previous one instead of
                // stacking.
                manager.notify(1000, builder.build())

            }
        }

        // Copies the bundled siren sound to external storage, falling back to the default notification sound
        private fun copySirenToNotification(): Uri {
            val sdcard = Environment.getExternalStorageDirectory()
            val filePathSiren = "${sdcard.path}/media/ringtone"
            val fileSiren = File(filePathSiren, "siren.mp3")

            return if (fileSiren.exists())
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            else {
                val uri = Uri.parse("android.resource://$packageName/${R.raw.siren}")
                val descriptor = try {
                    context.contentResolver.openAssetFileDescriptor(uri, "r")
                } catch (e: FileNotFoundException) { null }

                try {
                    // The copy reads in 1024-byte chunks until read returns -1; a 2500-byte file
                    // takes reads of 1024, 1024 and 452 bytes.
                    val buffer = ByteArray(1024)
                    val inputStream = descriptor!!.createInputStream()
                    val out = FileOutputStream(fileSiren)

                    var read = inputStream.read(buffer)
                    while (read != -1) {
                        out.write(buffer, 0, read)
                        read = inputStream.read(buffer)
                    }

                    out.close()

                    Uri.fromFile(fileSiren)
                } catch (e: IOException) { RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) }
            }
        }

    }

}
