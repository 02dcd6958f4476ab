/*
 * Second login step: asks for the password of the identifier passed in the intent, then signs in.
 * createIntent stores the identifier under EMAIL, and initialize reads it back. Sign-in is two
 * calls in order: doCheck asks the controller for loadToken, the controller calls back onToken,
 * and only then is login requested. A successful login arrives in onLoginSuccess, which opens the
 * main screen.
 */
package br.eng.grupoconstruserv.appconstruserv.features.loginPassword

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validate
import br.eng.grupoconstruserv.appconstruserv.base.extensions.validateFields
import br.eng.grupoconstruserv.appconstruserv.core.toMain
import br.eng.grupoconstruserv.appconstruserv.core.toWaitingProgress
import io.realm.Realm
import kotlinx.android.synthetic.main.activity_login_password.*

class LoginPasswordActivity : BaseActivity<LoginPasswordController>(), LoginPasswordView {

    companion object {
        /**
         * Extra key shared by createIntent and initialize; both must use the same value.
         */
        private const val EMAIL = "email"
        fun createIntent(context: Context, email: String): Intent {
            val intent = Intent(context, LoginPasswordActivity::class.java)
            intent.putExtra(EMAIL, email)
            return intent
        }
    }

    override fun getActivityLayout() = R.layout.activity_login_password

    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}
    override fun createController(): LoginPasswordController {
        return LoginPasswordController(this)
    }

    override fun initialize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.backgroundDark)
        }

        // Stays empty when the activity is started without the extra, and the empty value is then
        // used for recovery and sign-in.
        var email = ""
        if (intent != null && intent.hasExtra(EMAIL)) {
            email = intent.getStringExtra(EMAIL)
        }

        // Password recovery is only offered for e-mail logins, not for user names
        btnForgotPassword.visibility = View.VISIBLE
        if (email.isNotEmpty() && !email.contains("@")) btnForgotPassword.visibility = View.GONE
        // The spacer follows the button's visibility, so both appear and disappear together.
        btnSigninSpacer.visibility = btnForgotPassword.visibility
        // Recovery goes to the waiting screen with the same identifier, which may be empty.
        btnForgotPassword.setOnClickListener { toWaitingProgress(this, email) }


        this.password.imeOptions = EditorInfo.IME_ACTION_SEND
        // Same send-key handling as the login screen: only IME_ACTION_SEND is consumed.
        this.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                doCheck(email, password.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }

        btnSignin.setOnClickListener {
            doCheck(email, password.text.toString())
        }
    }

    private fun doCheck(email: String, password: String) {
        hideKeyboard()
        // Only the password field can fail validation: it must be non-empty, and every other field
        // returns true.
        if (coordinatorLayout!!.validateFields { editText ->
                    if (editText.id == R.id.password) {
                        editText.validate("Informe sua senha para continuar") { it.isNotEmpty() }
                    } else {
                        true
                    }
                }) {
            // This first step sends the identifier read from the intent, not text typed on this
            // screen.
            controller?.loadToken(email, password)
        }
    }

    override fun onLoginSuccess() {
        toMain(this, true)
    }

    // The credentials passed to login come back from the controller rather than being read from
    // the screen again.
    override fun onToken(email: String, password: String) {
        controller?.login(email, password)
    }
}
