/*
 * Declares the single GET that returns the sonoro list after ServiceResponseTypeAdapter unwraps
 * data.
 */
package br.eng.grupoconstruserv.telemetria.services

import br.eng.grupoconstruserv.telemetria.models.SonoroResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface UsinaServiceInterface {
    @GET("/v1/usina/sonoro")
    fun sonoro() : Observable<List<SonoroResponse>>
}
