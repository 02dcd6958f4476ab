package br.eng.grupoconstruserv.appconstruserv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

import java.io.File

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of starting the app, not a test of its jobs: with the telemetry API replacement
 * at api_url, it starts the manifest's launcher activity as Android does (through
 * ConstruservAppApplication), follows the screens that the app opens, prints which screen shows
 * and saves it to target/screen.png. -Dlogged.in=true starts as a user who logged in before;
 * -Dapi.data=FILE serves other data. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher : AppTestSupport() {

    @Test
    fun start() {
        if (System.getProperty("logged.in") == "true") storeToken()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        while (intent?.component?.packageName == app.packageName) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent!!.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            val started = activity
            repeat(50) { Thread.sleep(40); idle() }
            intent = shadowOf(started).nextStartedActivity
        }
        val view = activity!!.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: ${activity.javaClass.name}, saved to target/screen.png")
    }
}
