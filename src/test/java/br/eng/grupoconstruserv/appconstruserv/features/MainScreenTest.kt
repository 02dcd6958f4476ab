/*
 * Covers the main screen and the station detail against the API replacement: the cards and their
 * texts, the hand-off from a map pin, API errors, the detail with its carousel, and logout.
 * openMain stores a token first, then waits until the list holds seven rows. rows binds every
 * position into a view of its own, so texts can be read without laying out the list. waitUntil is
 * used wherever an API answer is needed before the next step.
 */
package br.eng.grupoconstruserv.appconstruserv.features

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import br.eng.grupoconstruserv.appconstruserv.AppTestSupport
import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.MainActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.AlertItem
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.StationItem
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.TipsItem
import br.eng.grupoconstruserv.appconstruserv.features.station.DetailStationActivity
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.CarouselItem
import br.eng.grupoconstruserv.telemetria.Telemetria

import com.sun.net.httpserver.HttpServer
import com.xwray.groupie.GroupAdapter

import java.net.InetSocketAddress

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainScreenTest : AppTestSupport() {

    /** Each row of the list, bound to a view of its own as the list binds it on screen. */
    private fun rows(recycler: RecyclerView): List<View> {
        // GroupAdapter creates and binds a holder for any position, so each row is built the way
        // the list would build it on screen.
        val adapter = recycler.adapter as GroupAdapter<*>
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(FrameLayout(recycler.context), adapter.getItemViewType(position))
            @Suppress("UNCHECKED_CAST")
            (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).bindViewHolder(holder, position)
            holder.itemView
        }
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    private fun openMain(): MainActivity {
        storeToken()
        val main = launch(MainActivity::class.java)
        val adapter = main.findViewById<RecyclerView>(R.id.recyclerview).adapter as GroupAdapter<*>
        // Seven rows means one tips card, three siren cards and three station cards from the data
        // file. Fewer rows means an answer is still pending.
        waitUntil { adapter.itemCount == 7 }
        return main
    }

    @Test
    fun showsTheTipsTheSirensAndTheStations() {
        val main = openMain()
        val adapter = main.findViewById<RecyclerView>(R.id.recyclerview).adapter as GroupAdapter<*>
        assertTrue(adapter.getItem(0) is TipsItem)
        // Positions 1 to 3 are the siren section and 4 to 6 are the station section, in the order
        // MainActivity adds them.
        assertTrue((1..3).all { adapter.getItem(it) is AlertItem })
        assertTrue((4..6).all { adapter.getItem(it) is StationItem })

        val rows = rows(main.findViewById(R.id.recyclerview))
        assertTrue(text(rows[0], R.id.tips).startsWith("O que fazer em situações de emergência:"))

        // The three sirens cover the red, yellow and green states. The meeting-point count takes a
        // plural for two and a singular for one. A siren with no meeting points shows a fixed
        // string.
        assertEquals("Usina Rio Claro", text(rows[1], R.id.nomeUsina))
        assertEquals(main.getString(R.string.alert_red), text(rows[1], R.id.statusBarragem))
        assertEquals("2 pontos de encontro", text(rows[1], R.id.pontoEncontro))
        // Only the red card uses the danger colour. The yellow card uses the plain alert
        // background.
        assertEquals(ContextCompat.getColor(main, R.color.alert_danger), rows[1].findViewById<CardView>(R.id.cardView).cardBackgroundColor.defaultColor)
        assertEquals(main.getString(R.string.alert_yellow), text(rows[2], R.id.statusBarragem))
        assertEquals("1 ponto de encontro", text(rows[2], R.id.pontoEncontro))
        assertEquals(ContextCompat.getColor(main, R.color.alert_background), rows[2].findViewById<CardView>(R.id.cardView).cardBackgroundColor.defaultColor)
        assertEquals(main.getString(R.string.alert_green), text(rows[3], R.id.statusBarragem))
        assertEquals(main.getString(R.string.alert_no_meetpoints), text(rows[3], R.id.pontoEncontro))

        assertEquals("Estação Ponte Velha", text(rows[4], R.id.stationName))
        // The station card shows the level reading with its unit, the name of the measure and the
        // update time in the screen format.
        assertEquals("3.82 m", text(rows[4], R.id.lastValue))
        assertEquals("Nível", text(rows[4], R.id.lastValueMeasure))
        assertEquals("17/12/2026 09:30", text(rows[4], R.id.updatedLabel))
        // Without a level reading, the first reading is shown.
        assertEquals("85.0 m³/s", text(rows[5], R.id.lastValue))
        assertEquals("Vazão", text(rows[5], R.id.lastValueMeasure))
    }

    @Test
    fun aTapOnAnOpenPinHandsOffToAMapsApp() {
        val main = openMain()
        // An activity that handles http view intents is registered, so the hand-off has a target
        // to resolve to.
        val maps = ComponentName("com.example.maps", "com.example.maps.MapsActivity")
        shadowOf(main.packageManager).addActivityIfNotPresent(maps)
        shadowOf(main.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })

        val map = rows(main.findViewById(R.id.recyclerview))[1].findViewById<MapView>(R.id.map)
        val pin = map.overlays.filterIsInstance<Marker>().first()
        // The marker's click listener is read by reflection from its private field, and the test
        // calls it directly.
        val onClick = Marker::class.java.getDeclaredField("mOnMarkerClickListener").apply { isAccessible = true }.get(pin) as Marker.OnMarkerClickListener
        // The first tap only opens the pin's info window and starts nothing. A second tap on the
        // open pin starts the view intent.
        onClick.onMarkerClick(pin, map)
        assertTrue(pin.isInfoWindowShown)
        assertNull(nextStarted(main))

        onClick.onMarkerClick(pin, map)
        val handOff = nextStarted(main)!!
        assertEquals(Intent.ACTION_VIEW, handOff.action)
        // The address carries the pin's coordinates and its name, percent-encoded.
        assertEquals("http://maps.google.com/maps?q=loc:-22.4105,-47.5612(Pra%C3%A7a%20da%20Matriz)", handOff.dataString)
    }

    @Test
    fun anApiErrorShowsItsMessage() {
        // Without storeToken, the API answers with its session error, which is shown in a dialog.
        val main = launch(MainActivity::class.java)
        waitUntil { dialogMessage(main) == "Sessão inválida. Entre novamente." }

        // An error whose body has no message, as a proxy sends, shows the fixed message.
        stopApi()
        // A plain server on the same port answers 502 with no body, so the app finds no error
        // message to read.
        val proxy = HttpServer.create(InetSocketAddress("127.0.0.1", apiPort), 0)
        proxy.createContext("/") { it.sendResponseHeaders(502, -1); it.close() }
        proxy.start()
        try {
            val again = launch(MainActivity::class.java)
            waitUntil { dialogMessage(again) == "Impossível obter o erro." }
        } finally {
            proxy.stop(0)
        }
    }

    @Test
    fun aStationOpensItsDetailWithTheOtherStationsInTheCarousel() {
        val main = openMain()
        // Row 4 is the first station card. Its click reaches MainActivity's item listener through
        // the bound view.
        rows(main.findViewById(R.id.recyclerview))[4].performClick()
        // follow checks that the started intent targets the detail screen, then launches the
        // detail with that intent's extras.
        val detail = follow(main, DetailStationActivity::class.java)
        assertEquals("Detalhes da estação", detail.supportActionBar?.title)

        val recycler = detail.findViewById<RecyclerView>(R.id.recyclerview)
        val rows = rows(recycler)
        // The detail rows are the station header, the telemetry title, one row per reading, the
        // stations title and the carousel.
        assertEquals("Estação Ponte Velha", text(rows[0], R.id.stationName))
        assertEquals("Rio Claro", text(rows[0], R.id.stationCity))
        assertEquals("DADOS TELEMÉTRICOS", text(rows[1], R.id.title))
        assertEquals("Chuva", text(rows[2], R.id.info_title))
        assertEquals("12.4 mm", text(rows[2], R.id.info_value))
        assertEquals("3.82 m", text(rows[3], R.id.info_value))
        assertEquals("MINHAS ESTAÇÕES", text(rows[4], R.id.title))
        assertTrue((recycler.adapter as GroupAdapter<*>).getItem(5) is CarouselItem)

        val carousel = rows[5].findViewById<RecyclerView>(R.id.recyclerview)
        val cards = rows(carousel)
        // The carousel lists the other two stations but not the one being shown.
        assertEquals(listOf("Estação Barramento", "Estação Jusante"), cards.map { text(it, R.id.stationName) })

        cards[1].performClick()
        // A carousel card opens another detail screen for that card's station.
        val other = follow(detail, DetailStationActivity::class.java)
        assertEquals("Estação Jusante", text(rows(other.findViewById(R.id.recyclerview))[0], R.id.stationName))
    }

    @Test
    fun theDetailWithoutExtrasShowsInvalidParametersAndCloses() {
        // Launched without extras, the detail shows a toast and finishes itself.
        val detail = launch(DetailStationActivity::class.java)
        assertEquals("Parâmetros inválidos", ShadowToast.getTextOfLatestToast())
        assertTrue(detail.isFinishing)
    }

    @Test
    fun exitAsksAndLogsOutOnlyWhenConfirmed() {
        val main = openMain()
        // The token before exit is kept so the test can show that the negative button changes
        // nothing.
        val token = Telemetria.pegarToken(main)

        main.findViewById<View>(R.id.exit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(token, Telemetria.pegarToken(main))
        assertNull(nextStarted(main))

        main.findViewById<View>(R.id.exit).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Logout empties the token after an API answer, so the test waits for it. The login screen
        // then opens in a cleared task.
        waitUntil { Telemetria.pegarToken(main) == "" }
        val next = nextStarted(main)
        assertEquals(LoginActivity::class.java.name, next?.component?.className)
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
