/*
 * Fetches stations through EstacaoServiceInterface and takes the stations list out of the
 * StationDataResponse, so callers receive a plain list of StationResponse.
 */
package br.eng.grupoconstruserv.telemetria.services

import android.content.Context

import br.eng.grupoconstruserv.telemetria.models.StationResponse
import br.eng.grupoconstruserv.telemetria.services.retrofit.RestServiceClientRetrofitBase

import io.reactivex.Observable

class EstacaoService(context: Context) : RestServiceClientRetrofitBase(context) {
    /**
     * All three filters are optional, and Retrofit leaves a null one out of the query string.
     */
    fun station(id: Int? = null, latitude: Float? = null, longitude: Float? = null): Observable<List<StationResponse>> {
        return getService(EstacaoServiceInterface::class.java)
                .station(id, latitude, longitude)
                .map { response -> response.stations }
    }
}
