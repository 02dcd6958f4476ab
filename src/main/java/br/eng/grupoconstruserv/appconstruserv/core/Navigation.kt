/*
 * Helpers that start the app's screens from any Context, each building the screen's intent with
 * its extras. toLoginPassword and toMain go through open, which can add the new-task and
 * clear-task flags so that the started screen is left alone in its task. toWaitingProgress and
 * toStationDetail always open on top of the caller.
 */
package br.eng.grupoconstruserv.appconstruserv.core

import android.content.Context
import android.content.Intent

import br.eng.grupoconstruserv.appconstruserv.features.loginPassword.LoginPasswordActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.MainActivity
import br.eng.grupoconstruserv.appconstruserv.features.notice.WaitingProgressActivity
import br.eng.grupoconstruserv.appconstruserv.features.station.DetailStationActivity
import br.eng.grupoconstruserv.telemetria.models.StationResponse

/**
 * Opens the screen; with clearTask the screens behind it are cleared, so back does not return to
 * them.
 */
private fun Context.open(intent: Intent, clearTask: Boolean) {
    // Clear-task takes effect only together with new-task. With both flags the older screens are
    // finished, so Back from the new screen leaves the app.
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}

fun toLoginPassword(context: Context, email: String, clearTask: Boolean) =
    context.open(LoginPasswordActivity.createIntent(context, email), clearTask)

fun toWaitingProgress(context: Context, email: String) =
    context.startActivity(WaitingProgressActivity.createIntent(context, email))

fun toMain(context: Context, clearTask: Boolean) =
    context.open(Intent(context, MainActivity::class.java), clearTask)

/**
 * The whole station list is sent along with the chosen station, so the detail screen has the other
 * stations as well. stations may be null.
 */
fun toStationDetail(context: Context, station: StationResponse, stations: ArrayList<StationResponse>?) =
    context.startActivity(
        Intent(context, DetailStationActivity::class.java)
            .putExtra(DetailStationActivity.EXTRA_STATION, station)
            .putParcelableArrayListExtra(DetailStationActivity.EXTRA_DATA, stations)
    )
