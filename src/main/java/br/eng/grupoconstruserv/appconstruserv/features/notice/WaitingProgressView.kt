/*
 * Screen contract for resending: error and loading display, plus onSent after a successful resend.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notice

import br.eng.grupoconstruserv.appconstruserv.base.BaseView
import br.eng.grupoconstruserv.appconstruserv.base.ErrorView
import br.eng.grupoconstruserv.appconstruserv.base.LoadingView

interface WaitingProgressView : BaseView, ErrorView, LoadingView {
    fun onSent()
}
