/*
 * Shows a non-cancelable alert whose title, message and one or two button labels are set by the
 * companion build methods. The label and title fields are restored from the saved bundle in
 * onCreate, and the message is restored by the base class. onCreateDialog then adds a button only
 * for each non-null label and forwards clicks to the listener if one was set. The build methods
 * return the fragment without showing it, so the caller must show it with a FragmentManager.
 */
package br.eng.grupoconstruserv.appconstruserv.base.util.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

class SimpleAlertDialog: SimpleDialogFragment() {
    private var mTitle: String = DEFAULT_TITLE
    /**
     * A null label means that button is left out of the dialog.
     */
    internal var positiveText: String? = null
    internal var negativeText: String? = null
    /**
     * Not kept when the dialog is recreated from saved state; its buttons then only close it.
     */
    internal lateinit var listener: SimpleAlertListener

    interface SimpleAlertListener {
        fun onPositive()
        fun onNegative()
    }
    fun setAlertButtonText(positiveText: String, negativeText: String?) {
        this.positiveText = positiveText
        this.negativeText = negativeText
    }

    fun setTitle(value: String) { mTitle = value }

    /**
     * Protected, so it is reached only from this class and subclasses, such as the companion build
     * methods.
     */
    protected fun setAlertListener(listener: SimpleAlertListener) {
        this.listener = listener
    }

    // The title and button texts are saved with the fragment, like the message.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a non-null bundle, which means the fragment is being recreated, overrides the
        // values set by the build methods.
        savedInstanceState?.let {
            // Falls back to DEFAULT_TITLE if the saved bundle holds no title.
            mTitle = it.getString(TITLE, DEFAULT_TITLE)
            positiveText = it.getString(POSITIVE_TEXT)
            negativeText = it.getString(NEGATIVE_TEXT)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(TITLE, mTitle)
        outState.putString(POSITIVE_TEXT, positiveText)
        outState.putString(NEGATIVE_TEXT, negativeText)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment is not attached to an activity when the dialog is built.
        val activity = activity!!

        val builder = AlertDialog.Builder(activity)
            .setTitle(mTitle)
            .setMessage(alertMessage)
            .setCancelable(false)

        positiveText?.let {
            // Checking the lateinit first stops a click on a recreated dialog from throwing
            // UninitializedPropertyAccessException.
            builder.setPositiveButton(it, DialogInterface.OnClickListener { _, _ ->
                if (::listener.isInitialized) listener.onPositive()
            })
        }

        negativeText?.let {
            builder.setNegativeButton(it, DialogInterface.OnClickListener { _, _ ->
                if (::listener.isInitialized) listener.onNegative()
            })
        }

        return builder.create()
    }

    companion object {
        const val DEFAULT_TITLE = "Atenção"
        private const val TITLE = "title"
        private const val POSITIVE_TEXT = "positiveText"
        private const val NEGATIVE_TEXT = "negativeText"

        /**
         * The most general builder. The other two overloads pass a null negative label, which
         * gives a dialog with one button.
         */
        fun build(
            activity: FragmentActivity,
            body: String,
            positiveText: String,
            negativeText: String?,
            listener: SimpleAlertListener,
            title: String = DEFAULT_TITLE
        ) = SimpleAlertDialog().apply {
            alertMessage = body
            setAlertListener(listener)
            setAlertButtonText(positiveText, negativeText)
            setTitle(title)
        }

        /**
         * Gives a single "OK" button, for example for plain notices.
         */
        fun build(
            activity: FragmentActivity,
            body: String,
            listener: SimpleAlertListener,
            title: String = DEFAULT_TITLE
        ) = build(
            activity,
            body,
            "OK",
            null,
            listener,
            title
        )

        /**
         * Gives a single button with a custom label and no negative button.
         */
        fun build(
            activity: FragmentActivity,
            body: String,
            positiveText: String,
            listener: SimpleAlertListener,
            title: String = DEFAULT_TITLE
        ) = build(
            activity,
            body,
            positiveText,
            null,
            listener,
            title
        )
    }
}
