/*
 * Negative-button handler that does nothing, so AlertDialog's own dismissal is its only effect.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        //no-op
    }

}
