/*
 * Runs the sign-in check for an identifier on the IO scheduler and delivers the result to
 * LoginView on the main thread. Loading is switched on before the request and switched off in
 * onNext, onError and onComplete. A response is turned into a LoginStatus and handed to
 * onCheckSuccess; a failure goes to showError.
 */
package br.eng.grupoconstruserv.appconstruserv.features.login

import br.eng.grupoconstruserv.appconstruserv.base.BaseController
import br.eng.grupoconstruserv.appconstruserv.base.setLoading
import br.eng.grupoconstruserv.telemetria.models.CheckResponse
import br.eng.grupoconstruserv.telemetria.models.LoginStatus
import br.eng.grupoconstruserv.telemetria.services.LoginService
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoginController(view: LoginView) : BaseController<LoginView>(view) {

    fun verify(email: String) {
        view?.setLoading(true)
        // The view must be non-null here, because the !! throws before any request starts.
        LoginService(view?.context!!)
                .check(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<CheckResponse> {
                    override fun onComplete() {
                        view?.setLoading(false)
                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: CheckResponse) {
                        view?.setLoading(false)
                        // valueOf needs the exact name of a LoginStatus constant, case included;
                        // any other string throws IllegalArgumentException inside onNext.
                        view?.onCheckSuccess(LoginStatus.valueOf(t.check))
                    }

                    override fun onError(e: Throwable) {
                        view?.setLoading(false)
                        // A failure without a message shows an empty string.
                        view?.showError(e.message ?: "")
                    }

                })
    }
}
