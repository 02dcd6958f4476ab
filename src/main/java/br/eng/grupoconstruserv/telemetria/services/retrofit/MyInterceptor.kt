/*
 * Adds a Basic Authorization header built from the stored token to every request. It turns any
 * response with status 300 or above into a thrown DefaultServiceError, so error responses become
 * exceptions before Retrofit gets a Response. The error message comes from the body's message
 * field, or from UNREADABLE_ERROR when that field cannot be read.
 */
package br.eng.grupoconstruserv.telemetria.services.retrofit

import android.content.Context

import br.eng.grupoconstruserv.telemetria.Telemetria
import br.eng.grupoconstruserv.telemetria.exception.DefaultServiceError

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject

import java.io.IOException
import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class MyInterceptor(
        val context: Context
) : Interceptor {
    private val AUTHENTICATION_HEADER = "Authorization"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        // addHeader appends, so an Authorization header already on the request is kept alongside
        // the new one.
        request = changeTokenInRequest(request)

        val response = chain.proceed(request)
        // Any status of 300 or above becomes a DefaultServiceError carrying the body's "message"
        // field instead of a Response; a body without one gives a fixed message.
        if (response.code() >= HttpURLConnection.HTTP_MULT_CHOICE) {

            val message = try {
                // A plain Gson without the data-unwrapping adapter is used, so message is read
                // from the top-level object.
                GsonBuilder()
                    .create()
                    .fromJson(response.body()?.string(), JsonObject::class.java)
                    .get("message").asString
            } catch (e: Exception) {
                RestServiceClientRetrofitBase.UNREADABLE_ERROR
            }
            throw DefaultServiceError(message)
        }
        return response
    }

    fun changeTokenInRequest(request: Request): Request {
        val builder: Request.Builder = request.newBuilder()

        // For a token abc this gives "Basic abc"; a null token is formatted as the text null.
        val auth = String.format("%s %s", "Basic", Telemetria.pegarToken(context))

        builder.addHeader(AUTHENTICATION_HEADER, auth)

        return builder.build()
    }
}
