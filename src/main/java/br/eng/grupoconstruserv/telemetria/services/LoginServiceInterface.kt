/*
 * Declares the login endpoints: two form-encoded POSTs that send fields in the body, and one GET
 * that sends its arguments as query parameters.
 */
package br.eng.grupoconstruserv.telemetria.services

import br.eng.grupoconstruserv.telemetria.models.CheckResponse
import br.eng.grupoconstruserv.telemetria.models.LoginResponse

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LoginServiceInterface {
    /**
     * The token is sent as field token and the optional fbToken as ftoken; Retrofit omits a null
     * field.
     */
    @FormUrlEncoded @POST("/v1/login")
    fun login(
            @Field("token") loginToken: String,
            @Field("ftoken") fbToken: String?
    ): Observable<LoginResponse>

    @FormUrlEncoded @POST("/v1/login/check")
    fun check(
            @Field("email") email: String
    ): Observable<CheckResponse>

    /**
     * The email and user id are sent under the short names e and u.
     */
    @GET("/v1/requestnewtoken")
    fun requestNewToken (
            @Query("e") email: String?,
            @Query("u") userId: String?
    ) : Observable<Unit>
}
