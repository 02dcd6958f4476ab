/*
 * Builds and caches the Retrofit client that every service class uses, with Gson set up for the
 * response envelope and two OkHttp interceptors. getService reads the client through the retrofit
 * property; each read compares the cached base URL with the api_url string resource and rebuilds
 * the client when they differ. processError is a shared mapper that turns exceptions into
 * Observables for callers that catch them.
 */
package br.eng.grupoconstruserv.telemetria.services.retrofit

import android.content.Context

import br.eng.grupoconstruserv.telemetria.R
import br.eng.grupoconstruserv.telemetria.models.BaseResponseModel

import com.google.gson.GsonBuilder

import io.reactivex.Observable

import java.net.HttpURLConnection

import okhttp3.OkHttpClient

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class RestServiceClientRetrofitBase (var context: Context) : RestServiceClientRetrofitInterface {
  /**
   * Backing field; read it through retrofit so that the base URL check runs.
   */
  private var _retrofit: Retrofit? = null

  // Rebuilds the client whenever the configured base URL changes
  private var retrofit: Retrofit?
    get () {
        if (_retrofit != null) {
            // The comparison is between plain strings, so any difference in the text of the two
            // URLs causes a rebuild.
            if (apiBaseUrl != _retrofit!!.baseUrl().url().toString()) {
                createRetrofit()
            }
        } else {
            createRetrofit()
        }
        return _retrofit
    }
    set(value) {
        _retrofit = value
    }

    private fun createRetrofit() {
        // Model fields without @Expose are neither read nor written, and dates use a space between
        // the date and the time.
        val gson = GsonBuilder()
                .registerTypeAdapterFactory(ServiceResponseTypeAdapter())
                .excludeFieldsWithoutExposeAnnotation()
                .setDateFormat("yyyy-MM-dd' 'HH:mm:ss")
                .create()

        // LogInterceptor runs first, so it logs the request before MyInterceptor adds
        // authorization, and it gets the response only after MyInterceptor has let it through.
        val client = OkHttpClient.Builder()
                .addInterceptor(LogInterceptor())
                .addInterceptor(MyInterceptor(context))
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
    }

  private val apiBaseUrl: String
    get() {
      val _apiBaseUrl = this.context.getString(R.string.api_url)
      // An empty resource yields an empty base URL, and Retrofit.Builder rejects that URL by
      // throwing while the client is being built.
      if (_apiBaseUrl == null || _apiBaseUrl.isEmpty()) {
        return ""
      }
      return _apiBaseUrl
    }

    /**
     * Any exception from building the client propagates from here; LoginService catches it, but
     * the other services do not.
     */
    override fun <T> getService(serviceClass: Class<T>): T {
        return retrofit!!.create(serviceClass)
    }

  companion object {
      /** Shown when an error response carries no message that can be read. */
      const val UNREADABLE_ERROR = "Impossível obter o erro."

      /**
       * The outcome depends on the cause, or on the error itself when it has none: non-HTTP errors
       * are re-emitted, statuses other than 400 complete without emitting, and 400 bodies are
       * parsed for a message.
       */
      fun <TDomain, TException : Exception> processError(error: TException): Observable<TDomain> {
          // Only one level of cause is unwrapped.
          val exception = error.cause ?: error
          if (exception !is HttpException) {
              return Observable.error(exception)
          }

          if (exception.code() != HttpURLConnection.HTTP_BAD_REQUEST) {
              // For example, a 401 or a 500 completes the stream with no items and no error.
              return Observable.empty()
          }

          try {
              val response = exception.response()!!
              val responseError = BaseResponseModel.prepareError(response)

              // A 400 whose body prepareError marks as not found is passed on as the original
              // error; any other 400 carries the parsed message, with the HttpException as cause.
              return if (responseError.isNotFoundError()) {
                  Observable.error(error)
              } else {
                  Observable.error(Throwable(responseError.message, exception))
              }

          } catch (e: Exception) {
              // Covers a missing response and a body that prepareError cannot handle.
              return Observable.error(Throwable(UNREADABLE_ERROR, exception))
          }
      }
  }
}
