/*
 * Adds nothing to BaseController. It only ties it to a NotificationPolicyView.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy

import br.eng.grupoconstruserv.appconstruserv.base.BaseController

class NotificationPolicyController(view: NotificationPolicyView) : BaseController<NotificationPolicyView>(view)
