package br.eng.grupoconstruserv.appconstruserv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import br.eng.grupoconstruserv.telemetria.Telemetria

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.io.File
import java.net.URI

import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import stubs.telemetria.TelemetryApiStub

/**
 * Runs each test against the telemetry API replacement, listening where R.string.api_url points,
 * with the app's data file (or another one that a test writes).
 */
abstract class AppTestSupport {
    private var api: TelemetryApiStub? = null

    val app: ConstruservAppApplication get() = RuntimeEnvironment.getApplication() as ConstruservAppApplication

    /** The port of R.string.api_url, where the app sends its requests. */
    val apiPort: Int get() = URI(app.getString(br.eng.grupoconstruserv.telemetria.R.string.api_url)).port

    @Before
    fun startApi() {
        Telemetria.token = null
        startApi(File(System.getProperty("api.data", "stubs/telemetry-data.json")))
    }

    @After
    fun stopApi() {
        api?.stop()
    }

    fun startApi(data: File) {
        api?.stop()
        api = TelemetryApiStub(data, apiPort).start()
    }

    /** Restarts the API with the app's data but plants of the given statuses, in that order. */
    fun startApiWithPlants(vararg statuses: String) {
        val data = JsonParser().parse(File("stubs/telemetry-data.json").readText()).asJsonObject
        data.add("plants", JsonArray().apply {
            statuses.forEachIndexed { i, status -> add(JsonObject().apply { addProperty("name", "Usina $i"); addProperty("status", status) }) }
        })
        val file = File.createTempFile("telemetry", ".json").apply { deleteOnExit() }
        file.writeText(data.toString())
        startApi(file)
    }

    /** Logs in through the API, as the password screen does, and stores the token. */
    fun storeToken() {
        val encoded = android.util.Base64.encodeToString("senha123".toByteArray(), android.util.Base64.DEFAULT)
        val token = android.util.Base64.encodeToString("ana:$encoded".toByteArray(), android.util.Base64.DEFAULT)
        Telemetria.definirToken(app, br.eng.grupoconstruserv.telemetria.services.LoginService(app).login(token, null).blockingFirst().apiToken)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds: API answers come on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting" }
            Thread.sleep(20)
        }
    }

    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A =
        (if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)).setup().get()

    /** The activity that the given one started last, built from its intent. */
    fun <A : Activity> follow(from: Activity, type: Class<A>): A {
        val next = shadowOf(from).nextStartedActivity
        check(next.component?.className == type.name) { "Started ${next.component?.className}, not ${type.name}" }
        return launch(type, next)
    }

    fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The message of the alert dialog fragment that the activity shows, if any. */
    fun dialogMessage(activity: FragmentActivity): String? =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { (it.dialog as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() }
            .lastOrNull()
}
