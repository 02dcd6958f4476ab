/*
 * Shows a blocking, indeterminate progress spinner with a message that cannot be dismissed by the
 * user. The message is stored in the base class, so it survives recreation. The caller must show
 * it and later dismiss it in code.
 */
package br.eng.grupoconstruserv.appconstruserv.base.util.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.KeyEvent
import androidx.fragment.app.FragmentActivity

class SimpleProgressDialog: SimpleDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(activity)
        dialog.apply {
            this.setMessage(alertMessage)
            this.isIndeterminate = true
            this.setCancelable(false)
            // Together with setCancelable(false), this keeps both outside touches and back presses
            // from closing the dialog.
            this.setCanceledOnTouchOutside(false)
            disableBackButton(this)
        }

        return dialog
    }

    // Consumes the back key so the dialog cannot be dismissed with it
    private fun disableBackButton(dialog: ProgressDialog) {
        dialog.apply {
            // Returning true marks the key as handled, so the back key is consumed while any other
            // key is passed on to the dialog.
            setOnKeyListener { dialogInterface, keyCode, keyEvent ->
                keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }

    companion object {
        /**
         * Generates a Java overload without the message, which then defaults to "Please wait...".
         */
        @JvmOverloads
        fun build(activity: FragmentActivity, message: String = "Please wait...") = SimpleProgressDialog().apply {
            alertMessage = message
        }
    }
}
