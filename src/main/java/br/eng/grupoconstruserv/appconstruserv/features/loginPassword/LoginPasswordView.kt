/*
 * Callbacks the login controller uses: onToken after the Firebase token lookup ends, whether or
 * not it succeeded, and onLoginSuccess after the API token is stored.
 */
package br.eng.grupoconstruserv.appconstruserv.features.loginPassword

import br.eng.grupoconstruserv.appconstruserv.base.BaseView
import br.eng.grupoconstruserv.appconstruserv.base.ErrorView
import br.eng.grupoconstruserv.appconstruserv.base.LoadingView

interface LoginPasswordView : BaseView, ErrorView, LoadingView {

    fun onLoginSuccess()

    fun onToken(email: String, password: String)

}
