/*
 * Declares error reporting by message, plus an overload resolving string resources through
 * context.
 */
package br.eng.grupoconstruserv.appconstruserv.base

import androidx.annotation.StringRes

interface ErrorView : BaseView {
    fun showError(msg: String)
}

fun ErrorView.showError(@StringRes msgId: Int) {
    context?.let { showError(it.getString(msgId)) }
}
