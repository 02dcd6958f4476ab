/*
 * Logs the outgoing request body and the full response body under LogJson tags when that tag is
 * loggable at DEBUG, and otherwise passes requests through untouched. Reading the response body
 * consumes it, so the text is put back into a new body before the response is returned.
 */
package br.eng.grupoconstruserv.telemetria.services.retrofit

import android.util.Log

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class LogInterceptor : Interceptor {

  /**
   * Writes the body of a rebuilt copy into an in-memory buffer and reads it as UTF-8; a request
   * without a body gives an empty string.
   */
  private fun bodyToString(request: Request): String {
    try {
      val copy = request.newBuilder().build()
      val buffer = Buffer()
      copy.body()?.writeTo(buffer)
      return buffer.readUtf8()
    } catch (e: IOException) {
      return "did not work"
    }
  }

  override fun intercept(chain: Interceptor.Chain): Response {
    val request = chain.request()
    if (!Log.isLoggable("LogJson", Log.DEBUG)) {
      return chain.proceed(request)
    }
    // This interceptor is added before MyInterceptor, so it only sees an Authorization header that
    // was set before the chain; the value is never logged.
    val h = request.header("Authorization")
    if (h != null) {
      Log.e("LogJson::header", "Authorization: <redacted>")
    }
    Log.e("LogJson::request", bodyToString(request))
    val response = chain.proceed(request)
    val responseBodyString = response.body()?.string() ?: "no response"
    Log.e("LogJson::response", responseBodyString)

    // The new body uses the original content type and the text already read, because the old body
    // cannot be read a second time.
    val newResponse = response.newBuilder()
      .body(ResponseBody.create(response.body()?.contentType(), responseBodyString))
      .build()
    return newResponse
  }

}
