package br.eng.grupoconstruserv.appconstruserv.base.util.dialog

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

}
