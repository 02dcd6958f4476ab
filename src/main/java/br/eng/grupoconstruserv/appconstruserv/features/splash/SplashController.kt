/*
 * Picks the splash screen's next step: a stored token sends the view to login, and no token sends
 * it to greetings.
 */
package br.eng.grupoconstruserv.appconstruserv.features.splash

import br.eng.grupoconstruserv.appconstruserv.base.BaseController
import br.eng.grupoconstruserv.telemetria.Telemetria

class SplashController(view: SplashView) : BaseController<SplashView>(view) {

    fun validateUserFirstTime() {
        // A null token becomes empty, so length 0 covers both null and empty.
        when(Telemetria.pegarToken(view?.context!!).orEmpty().length){
            0->view?.onGreetings()
            else->view?.onLogin()
        }
    }
}
