/*
 * Reads the e-mail passed by createIntent and shows it in the waiting message. Each tap of the
 * resend button turns loading on and asks the controller to resend with that same e-mail. onSent
 * reports success with a message.
 */
package br.eng.grupoconstruserv.appconstruserv.features.notice

import android.content.Context
import android.content.Intent

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_waiting_progress.*

/**
 * Tells the user that the account waits for the e-mail's confirmation, and resends the token on
 * request.
 */
class WaitingProgressActivity : BaseActivity<WaitingProgressController>(), WaitingProgressView {

    companion object {
        /**
         * The extra key shared by createIntent and initialize. It is private, so only this class
         * reads or writes it.
         */
        private const val EMAIL = "email"
        fun createIntent(context: Context, email: String): Intent =
            Intent(context, WaitingProgressActivity::class.java).putExtra(EMAIL, email)
    }

    override fun getActivityLayout(): Int = R.layout.activity_waiting_progress

    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}
    override fun createController(): WaitingProgressController = WaitingProgressController(this)

    override fun initialize() {
        // A missing extra becomes an empty string, so the message and the resend call still run
        // without it.
        val email = intent.getStringExtra(EMAIL) ?: ""
        message.text = getString(R.string.waiting_message, email)
        btnResend.setOnClickListener {
            isLoading = true
            controller?.reenviar(email)
        }
    }

    override fun onSent() {
        showMessage(getString(R.string.waiting_sent))
    }
}
