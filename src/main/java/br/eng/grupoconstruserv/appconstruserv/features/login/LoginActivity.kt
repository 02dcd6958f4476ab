/*
 * Collects a login identifier and asks whether it may sign in, then sends the user on according to
 * the answer. The keyboard's send action and the verify button both go to doCheck. doCheck hides
 * the keyboard, validates the fields under coordinatorLayout, and calls the controller only if
 * validation passes. The controller answers through onCheckSuccess, which opens the password
 * screen, shows an error or opens the waiting screen.
 */
package br.eng.grupoconstruserv.appconstruserv.features.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity
import br.eng.grupoconstruserv.appconstruserv.base.extensions.isValidEmail
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validate
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validateFields
import br.eng.grupoconstruserv.appconstruserv.core.toLoginPassword
import br.eng.grupoconstruserv.appconstruserv.core.toWaitingProgress
import br.eng.grupoconstruserv.telemetria.models.LoginStatus
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity<LoginController>(), LoginView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }

    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}
    override fun createController(): LoginController {
        return LoginController(this)
    }

    override fun getActivityLayout(): Int = R.layout.activity_login

    override fun hasToolbar(): Boolean {
        return false
    }

    override fun initialize() {
        // statusBarColor exists only from Lollipop on, and the system bar flag must be set for the
        // colour to be drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundDark)
        }

        this.email.imeOptions = EditorInfo.IME_ACTION_SEND
        // Returning true consumes the send action so nothing else handles it; any other action
        // returns false and keeps its default behaviour.
        this.email.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                doCheck(email.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        btnVerify.setOnClickListener {
            doCheck(email.text.toString())
        }
    }

    private fun doCheck(email: String) {
        hideKeyboard()
        // The lambda returns true for every field except email, so only that field can block the
        // check. For example, "joao" passes without an e-mail check, while "joao@x" must satisfy
        // isValidEmail before verify is called.
        if (coordinatorLayout!!.validateFields { editText ->
                    if (editText.id == R.id.email) {
                        // Input without "@" is taken as a user name and skips e-mail validation
                        if (!editText.text.contains("@")) {
                            true
                        } else {
                            editText.validate("Informe um e-mail válido") { it.isValidEmail() }
                        }
                    } else {
                        true
                    }
                }) {
            // If the controller is null, a successful validation does nothing.
            controller?.verify(email)
        }
    }

    override fun onCheckSuccess(status: LoginStatus) {
        // Any status other than active or denied falls through to the waiting screen.
        when (status) {
            LoginStatus.active -> {
                // The field is read again here, so the value passed on is whatever it holds now,
                // which may differ from the text that was verified.
                toLoginPassword(this, email.text.toString(), false)
            }
            LoginStatus.denied -> showError("Acesso negado. Procure o responsável pela barragem.")
            else -> {
                toWaitingProgress(this, email.text.toString())
            }
        }
    }
}
