/*
 * Runs each login endpoint call inside a try/catch, so a failure thrown while getting the service
 * or creating the call becomes an Observable from processError instead of an exception. Errors
 * that the returned Observable emits later are not passed through processError here.
 */
package br.eng.grupoconstruserv.telemetria.services

import android.content.Context

import br.eng.grupoconstruserv.telemetria.models.CheckResponse
import br.eng.grupoconstruserv.telemetria.models.LoginResponse
import br.eng.grupoconstruserv.telemetria.services.retrofit.RestServiceClientRetrofitBase

import io.reactivex.Observable

class LoginService(context: Context) : RestServiceClientRetrofitBase(context), LoginServiceInterface {
    override fun login(loginToken: String, fbToken: String?): Observable<LoginResponse> {
        return try {
            getService(LoginServiceInterface::class.java).login(loginToken, fbToken)
        } catch (ex: Exception) {
            // The type arguments fix the domain type of the returned Observable to match the
            // interface method.
            processError<LoginResponse, Exception>(ex)
        }
    }

    override fun check(email: String): Observable<CheckResponse> {
        return try {
            getService(LoginServiceInterface::class.java).check(email)
        } catch (ex: Exception) {
            processError<CheckResponse, Exception>(ex)
        }
    }

    /**
     * Either argument may be null, in which case Retrofit drops that query parameter.
     */
    override fun requestNewToken(email: String?, userId: String?): Observable<Unit> {
        return try {
            getService(LoginServiceInterface::class.java).requestNewToken(email, userId)
        } catch (ex: Exception) {
            processError<Unit, Exception>(ex)
        }
    }
}
