/*
 * Contract the login screen fulfils for its controller: error and loading display plus the status
 * callback.
 */
package br.eng.grupoconstruserv.appconstruserv.features.login

import br.eng.grupoconstruserv.appconstruserv.base.BaseView
import br.eng.grupoconstruserv.appconstruserv.base.ErrorView
import br.eng.grupoconstruserv.appconstruserv.base.LoadingView
import br.eng.grupoconstruserv.telemetria.models.LoginStatus

interface LoginView : BaseView, ErrorView, LoadingView {
    fun onCheckSuccess(status: LoginStatus)
}
