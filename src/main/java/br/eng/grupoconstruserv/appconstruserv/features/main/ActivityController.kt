/*
 * Loads the alarm and station lists for the main screen and logs out. getAlarm and getStations
 * each start a request on an io thread and pass the list to the view on the main thread through
 * their own observer. sync starts both at once without waiting for either. Each observer hides
 * loading on a result, on completion or on an error, and on failure shows the error message, or an
 * empty string when there is none.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import br.eng.grupoconstruserv.appconstruserv.base.BaseController
import br.eng.grupoconstruserv.appconstruserv.base.setLoading
import br.eng.grupoconstruserv.telemetria.Telemetria
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.models.StationResponse
import br.eng.grupoconstruserv.telemetria.services.EstacaoService
import br.eng.grupoconstruserv.telemetria.services.UsinaService

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ActivityController(view: MainView) : BaseController<MainView>(view) {

    fun getAlarm() {
        // Requires an attached view with a context, otherwise the !! throws NullPointerException;
        // subscribeOn applies upstream wherever it sits in the chain, so the request runs on io.
        UsinaService(view?.context!!)
                .sonoro()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(SonoroObserver())
    }

    fun getStations() {
        EstacaoService(view?.context!!)
                .station()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(EstacaoObserver())
    }

    fun sync() {
        // The two replies can arrive in either order, and the first one to arrive already hides
        // loading.
        getAlarm()
        getStations()
    }

    fun logout() {
        if (isViewAttached) {
            Telemetria.clearToken(view!!.context!!)
            view?.onLogoutSuccess()
        }
    }

    private inner class SonoroObserver : Observer<List<SonoroResponse>> {
        override fun onNext(t: List<SonoroResponse>) {
            view?.setLoading(false)
            view?.onSonoroSuccess(t)
        }

        override fun onComplete() {
            view?.setLoading(false)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            view?.setLoading(false)
            view?.showError(e.message ?: "")
        }

        override fun onSubscribe(d: Disposable) { }

    }

    private inner class EstacaoObserver : Observer<List<StationResponse>> {

        override fun onNext(t: List<StationResponse>) {
            view?.setLoading(false)
            view?.onStationSuccess(t)
        }

        override fun onComplete() {
            view?.setLoading(false)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
            view?.setLoading(false)
            view?.showError(e.message ?: "")
        }

        override fun onSubscribe(d: Disposable) { }

    }

}
