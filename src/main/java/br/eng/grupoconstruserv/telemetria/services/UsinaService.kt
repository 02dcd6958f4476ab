/*
 * Exposes the sonoro endpoint as a list of SonoroResponse and passes the Observable from the
 * Retrofit service through unchanged.
 */
package br.eng.grupoconstruserv.telemetria.services

import android.content.Context

import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.services.retrofit.RestServiceClientRetrofitBase

import io.reactivex.Observable

class UsinaService (context: Context) : RestServiceClientRetrofitBase(context) {
    /**
     * There is no try/catch here, so a failure in getService reaches the caller as an exception.
     */
    fun sonoro(): Observable<List<SonoroResponse>> {
        return getService(UsinaServiceInterface::class.java)
          .sonoro()
    }
}
