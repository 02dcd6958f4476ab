/*
 * Positive button of the exit dialog: calls logout on the activity's controller, reached through
 * the ExitClickListener, and skips the call when the controller is null.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import android.content.DialogInterface

class LogoutClickListener(private val listener: ExitClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        listener.activity.controller?.logout()
    }

}
