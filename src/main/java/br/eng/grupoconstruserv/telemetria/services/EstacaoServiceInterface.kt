/*
 * Declares the GET request for stations, which is resolved against the base URL of the client
 * built in RestServiceClientRetrofitBase.
 */
package br.eng.grupoconstruserv.telemetria.services

import br.eng.grupoconstruserv.telemetria.models.StationDataResponse

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface EstacaoServiceInterface {
    /**
     * Latitude and longitude are sent under the short query names lt and lg.
     */
    @GET("/v1/station")
    fun station(
            @Query("id") id: Int? = null,
            @Query("lt") latitude: Float? = null,
            @Query("lg") longitude: Float? = null
    ) : Observable<StationDataResponse>
}
