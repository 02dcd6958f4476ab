/*
 * Callbacks the splash controller calls to route to greetings or to login.
 */
package br.eng.grupoconstruserv.appconstruserv.features.splash

import br.eng.grupoconstruserv.appconstruserv.base.BaseView

interface SplashView: BaseView {
    fun onGreetings()
    fun onLogin()
}
