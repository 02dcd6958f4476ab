/*
 * Logs a user in with e-mail and password in two steps: loadToken turns loading on, fetches the
 * Firebase instance token into fbToken, and then hands the e-mail and password back to the view's
 * onToken, so the view can call login with the token already in place. login sends the encoded
 * credentials and that token through LoginService on an io thread. LoginObserver gets the reply on
 * the main thread, hides loading, and either stores the API token and reports success or shows the
 * error message.
 */
package br.eng.grupoconstruserv.appconstruserv.features.loginPassword

import android.util.Base64

import br.eng.grupoconstruserv.appconstruserv.base.BaseController
import br.eng.grupoconstruserv.appconstruserv.base.setLoading
import br.eng.grupoconstruserv.telemetria.Telemetria
import br.eng.grupoconstruserv.telemetria.models.LoginResponse
import br.eng.grupoconstruserv.telemetria.services.LoginService

import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginPasswordController(view: LoginPasswordView) : BaseController<LoginPasswordView>(view) {
    /**
     * Stays an empty string if the token task fails, and becomes null if the task succeeds without
     * a result.
     */
    private var fbToken: String? = ""

    fun login(email: String, password: String) {
        // The password is encoded on its own, then joined with the e-mail and encoded again
        val passwordEncoded = Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        // Base64.DEFAULT appends a newline, so "pw" becomes "cHc=\n" and that newline is carried
        // inside the second encoding.
        val base64Encoded = Base64.encodeToString("$email:$passwordEncoded".toByteArray(Charsets.UTF_8), Base64.DEFAULT)

        LoginService(view?.context!!)
                .login(base64Encoded, fbToken)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(LoginObserver())
    }

    fun loadToken(email: String, password: String) {
        view?.setLoading(true)
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val result = task.result
                fbToken = result?.token
            }
            view?.onToken(email, password)
        }
    }

    private inner class LoginObserver : Observer<LoginResponse> {
        override fun onComplete() {
            view?.setLoading(false)
        }

        override fun onNext(t: LoginResponse) {
            view?.setLoading(false)
            Telemetria.definirToken(view?.context!!, t.apiToken)
            view?.onLoginSuccess()
        }

        override fun onError(e: Throwable) {
            view?.setLoading(false)
            view?.showError(e.message ?: "")
        }

        override fun onSubscribe(d: Disposable) { }

    }

}
