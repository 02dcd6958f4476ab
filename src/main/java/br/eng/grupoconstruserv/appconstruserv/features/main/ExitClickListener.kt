/*
 * Asks for confirmation before leaving the main screen: a click opens an AlertDialog whose
 * positive button passes this listener to LogoutClickListener, which logs out through the
 * activity's controller, and whose negative button does nothing.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import android.view.View

import androidx.appcompat.app.AlertDialog

import br.eng.grupoconstruserv.appconstruserv.R

class ExitClickListener(val activity: MainActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        AlertDialog.Builder(activity).apply {
            setTitle(R.string.dialog_exit_title)
            setMessage(R.string.dialog_exit_message)
            setPositiveButton(R.string.dialog_exit_positive, LogoutClickListener(this@ExitClickListener))
            setNegativeButton(R.string.dialog_exit_negative, CancelClickListener)
        }.show()
    }

}
