/*
 * Notification-policy screen contract: base, error and loading abilities only, with no methods of
 * its own.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy

import br.eng.grupoconstruserv.appconstruserv.base.BaseView
import br.eng.grupoconstruserv.appconstruserv.base.ErrorView
import br.eng.grupoconstruserv.appconstruserv.base.LoadingView

interface NotificationPolicyView : BaseView, ErrorView, LoadingView
