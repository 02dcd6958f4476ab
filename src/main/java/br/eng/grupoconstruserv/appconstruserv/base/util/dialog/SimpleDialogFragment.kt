package br.eng.grupoconstruserv.appconstruserv.base.util.dialog

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base for dialogs whose message is set through alertMessage by their builders.
 */
abstract class SimpleDialogFragment : DialogFragment() {
    protected var alertMessage: String? = null

    /**
     * Throws if the fragment is not attached to an activity.
     */
    protected val supportFragmentManager: FragmentManager
        get() = activity!!.supportFragmentManager

    // The message is saved with the fragment, so a dialog recreated after a configuration change
    // shows it again.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let { alertMessage = it.getString(ALERT_MESSAGE) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ALERT_MESSAGE, alertMessage)
    }

    private companion object {
        const val ALERT_MESSAGE = "alertMessage"
    }
}
