/*
 * Checks four pieces of the telemetry library under Robolectric: the token, held in a field and in
 * storage; the Gson adapter that unwraps a "data" envelope; processError, which turns a failure
 * into an Rx result according to its cause and HTTP body; and the Parcelable form of a station.
 * Each test stands alone, and the token test nulls the field to force a read from storage.
 */
package br.eng.grupoconstruserv.telemetria

import android.os.Parcel

import br.eng.grupoconstruserv.telemetria.models.Classification
import br.eng.grupoconstruserv.telemetria.models.Position
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.models.StationInfoResponse
import br.eng.grupoconstruserv.telemetria.models.StationResponse
import br.eng.grupoconstruserv.telemetria.services.retrofit.RestServiceClientRetrofitBase.Companion.processError
import br.eng.grupoconstruserv.telemetria.services.retrofit.ServiceResponseTypeAdapter

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.util.Date

import okhttp3.MediaType
import okhttp3.ResponseBody

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import retrofit2.HttpException
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class TelemetriaTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun theTokenIsStoredAndClearedBackToEmpty() {
        // Nulling the field drops the held token, so pegarToken must read storage; with nothing
        // stored it gives an empty string, not null.
        Telemetria.token = null
        assertEquals("", Telemetria.pegarToken(context))
        Telemetria.definirToken(context, "abc")
        // Nulled again after definirToken, so getting "abc" back shows the token reached storage
        // and not only the field.
        Telemetria.token = null
        assertEquals("abc", Telemetria.pegarToken(context))
        Telemetria.clearToken(context)
        assertEquals("", Telemetria.pegarToken(context))
    }

    @Test
    fun theDataEnvelopeIsUnwrappedWhenItHoldsAValue() {
        // Only fields marked @Expose are read by this Gson.
        val gson = GsonBuilder().registerTypeAdapterFactory(ServiceResponseTypeAdapter()).excludeFieldsWithoutExposeAnnotation().create()
        // The list type is asked for directly: the adapter reads the array inside "data" and
        // leaves "status" aside.
        val plants: List<SonoroResponse> = gson.fromJson("""{"data": [{"name": "A", "status": "3"}], "status": true}""",
            object : TypeToken<List<SonoroResponse>>() {}.type)
        assertEquals("A", plants.single().name)
        // A field absent from the JSON stays null.
        assertNull(plants.single().meetCoords)
        // A null "data" leaves the envelope itself to be read.
        assertEquals("B", gson.fromJson("""{"data": null, "name": "B"}""", SonoroResponse::class.java).name)
    }

    /**
     * The HttpException is wrapped so that it is the cause, which processError inspects; its error
     * body carries the JSON message.
     */
    private fun httpError(code: Int, body: String) =
        Exception(HttpException(Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body))))

    @Test
    fun processErrorFollowsTheCause() {
        val io = IOException("offline")
        // An IOException cause is emitted as itself, without its wrapper.
        assertSame(io, processError<Any, Exception>(Exception(io)).test().errors().single())
        // A 500 completes the stream without an error.
        processError<Any, Exception>(httpError(500, "{}")).test().assertNoErrors().assertComplete()

        val notFound = httpError(400, """{"message": "Usuário não encontrado"}""")
        // The message "Usuário não encontrado" makes processError pass the given error on
        // unchanged.
        assertSame(notFound, processError<Any, Exception>(notFound).test().errors().single())
        // Any other message becomes a new error with that text, keeping the HttpException as its
        // cause.
        val other = processError<Any, Exception>(httpError(400, """{"message": "Dados inválidos"}""")).test().errors().single()
        assertEquals("Dados inválidos", other.message)
        assertTrue(other.cause is HttpException)
        // A body that is not JSON gives a fixed message.
        assertEquals("Impossível obter o erro.", processError<Any, Exception>(httpError(400, "<html>")).test().errors().single().message)

        // An error without a cause is handled as itself.
        val offline = IOException("offline")
        assertSame(offline, processError<Any, Exception>(offline).test().errors().single())
        // Here the HttpException is passed bare, with no wrapper, and its body's message is still
        // read.
        val bare = httpError(400, """{"message": "Dados inválidos"}""").cause as HttpException
        assertEquals("Dados inválidos", processError<Any, HttpException>(bare).test().errors().single().message)
    }

    @Test
    fun aStationCrossesAParcelWhole() {
        val station = StationResponse().apply {
            id = "7"; name = "Estação"; city = "Cidade"; position = Position.JUSANTE; classification = Classification.QUALIDADE_AGUA
            updatedAt = Date(1700000000000)
            info = arrayOf(StationInfoResponse().apply { identifier = "level"; value = "2.5"; unit = "m" })
        }
        val parcel = Parcel.obtain()
        // writeParcelable stores the class along with the contents; the position is rewound to 0
        // before reading, and the class loader lets readParcelable find StationResponse's creator.
        parcel.writeParcelable(station, 0)
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<StationResponse>(StationResponse::class.java.classLoader)!!
        assertEquals("Cidade", copy.city)
        assertEquals(Position.JUSANTE, copy.position)
        assertEquals(Classification.QUALIDADE_AGUA, copy.classification)
        // The date comes back with the same millisecond count, and the info array crosses with its
        // element.
        assertEquals(Date(1700000000000), copy.updatedAt)
        assertEquals("2.5", copy.info!!.single().value)

        // A fresh StationResponse has no date; it must come back null after the parcel, not as
        // some timestamp.
        val noDate = Parcel.obtain()
        noDate.writeParcelable(StationResponse(), 0)
        noDate.setDataPosition(0)
        assertNull(noDate.readParcelable<StationResponse>(StationResponse::class.java.classLoader)!!.updatedAt)
    }
}
