/*
 * Declares the single factory for Retrofit service implementations; @Throws makes Java callers
 * treat ApiBaseUrlNotValidException as a checked exception.
 */
package br.eng.grupoconstruserv.telemetria.services.retrofit

import br.eng.grupoconstruserv.telemetria.exception.ApiBaseUrlNotValidException

interface RestServiceClientRetrofitInterface {
  @Throws(ApiBaseUrlNotValidException::class)
  fun <T> getService(serviceClass: Class<T>): T
}
