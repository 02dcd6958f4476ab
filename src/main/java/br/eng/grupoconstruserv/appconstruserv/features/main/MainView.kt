/*
 * Callbacks ActivityController drives: the alarm and station lists from its two requests, each
 * delivered on the main thread, and onLogoutSuccess after the stored token is cleared.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import br.eng.grupoconstruserv.appconstruserv.base.BaseView
import br.eng.grupoconstruserv.appconstruserv.base.ErrorView
import br.eng.grupoconstruserv.appconstruserv.base.LoadingView
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.models.StationResponse

interface MainView : BaseView, ErrorView, LoadingView {

    fun onSonoroSuccess(alarmes: List<SonoroResponse>)

    fun onStationSuccess(stations: List<StationResponse>)

    fun onLogoutSuccess()

}
