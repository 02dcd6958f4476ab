/*
 * Resends a token for an email through LoginService and reports the outcome to a
 * WaitingProgressView. The request runs on the io scheduler and the inner LoginObserver gets its
 * results on the main thread. Each emitted value clears loading and calls onSent, and an error
 * clears loading and shows the message.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notice

import br.eng.grupoconstruserv.appconstruserv.base.BaseController
import br.eng.grupoconstruserv.appconstruserv.base.setLoading
import br.eng.grupoconstruserv.telemetria.services.LoginService

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WaitingProgressController(view: WaitingProgressView) : BaseController<WaitingProgressView>(view) {

    fun reenviar(email: String){
        // Throws before any request is made if the view or its context is null.
        LoginService(view?.context ?: throw NullPointerException())
            .requestNewToken(email,null)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(LoginObserver())
    }

    private inner class LoginObserver : Observer<Unit> {
        override fun onComplete() {
            view?.setLoading(false)
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onNext(t: Unit) {
            view?.setLoading(false)
            view?.onSent()
        }

        override fun onError(e: Throwable) {
            view?.setLoading(false)
            view?.showError(e.message ?: "")
        }
    }

}
