/*
 * Drives the two login steps against the API replacement. The first screen takes a login and
 * routes the account to the password step, the waiting screen or an error. The password screen
 * stores the token and opens the main screen. check and password launch a screen, fill its field
 * and submit it. waitUntil then runs the main looper until a result shows, because the API answers
 * on other threads. The expected routes depend on the accounts and answers in the data file.
 */
package br.eng.grupoconstruserv.appconstruserv.features

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import br.eng.grupoconstruserv.appconstruserv.AppTestSupport
import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity
import br.eng.grupoconstruserv.appconstruserv.features.loginPassword.LoginPasswordActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.MainActivity
import br.eng.grupoconstruserv.appconstruserv.features.notice.WaitingProgressActivity
import br.eng.grupoconstruserv.telemetria.Telemetria

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTestSupport() {

    /**
     * With send set, the keyboard's send action submits instead of the button, so both ways of
     * submitting are exercised.
     */
    private fun check(login: String, send: Boolean = false): LoginActivity {
        val activity = launch(LoginActivity::class.java)
        val field = activity.findViewById<EditText>(R.id.email)
        field.setText(login)
        if (send) field.onEditorAction(EditorInfo.IME_ACTION_SEND) else click(activity, R.id.btnVerify)
        return activity
    }

    private fun password(login: String, password: String): LoginPasswordActivity {
        // The password screen is opened directly with the login in its intent, skipping the first
        // step.
        val activity = launch(LoginPasswordActivity::class.java, LoginPasswordActivity.createIntent(app, login))
        activity.findViewById<EditText>(R.id.password).setText(password)
        click(activity, R.id.btnSignin)
        return activity
    }

    @Test
    fun anActiveAccountGoesToThePasswordStepWithTheTypedText() {
        val login = check("ana@barragem.com.br", send = true)
        var next: Intent? = null
        // The intent is saved inside the lambda because nextStarted takes it from the queue, and a
        // second call would return null.
        waitUntil { next = nextStarted(login); next != null }
        assertEquals(LoginPasswordActivity::class.java.name, next!!.component?.className)
        assertEquals("ana@barragem.com.br", next!!.getStringExtra("email"))
        // The password step opens on top of the login screen without clear-task, so Back returns
        // to it.
        assertEquals(0, next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    @Test
    fun aUserNameWithoutAtIsCheckedAsTyped() {
        val login = check("ana")
        // Text with no at sign is sent unchanged as a user name and is passed on as the email
        // extra.
        waitUntil { nextStarted(login)?.getStringExtra("email") == "ana" }
    }

    @Test
    fun waitingVerifiedAndPasswordAccountsGoToTheWaitingScreen() {
        // Three account states in the data file all lead to the same waiting screen.
        for (account in listOf("bruno", "elis", "davi")) {
            val login = check(account)
            waitUntil { nextStarted(login)?.component?.className == WaitingProgressActivity::class.java.name }
        }
    }

    @Test
    fun deniedAndUnknownAccountsShowTheirErrors() {
        val denied = check("carla")
        // contains is used because the denied message can have more text after its start.
        waitUntil { dialogMessage(denied)?.contains("Acesso negado") == true }
        val unknown = check("ninguem")
        waitUntil { dialogMessage(unknown) == "Usuário não encontrado." }
        // An unknown account starts no screen and stays on the login step.
        assertNull(nextStarted(unknown))
    }

    @Test
    fun anInvalidEmailShowsTheFieldErrorAndSendsNothing() {
        val login = check("ana@")
        assertEquals("Informe um e-mail válido", login.findViewById<EditText>(R.id.email).error)
        // The sleep and idle give any request time to answer, so the null checks that follow show
        // that nothing was sent.
        Thread.sleep(300)
        idle()
        assertNull(nextStarted(login))
        assertNull(dialogMessage(login))
    }

    @Test
    fun theRightPasswordStoresTheTokenAndOpensTheMainScreen() {
        val activity = password("ana@barragem.com.br", "senha123")
        var next: Intent? = null
        waitUntil { next = nextStarted(activity); next != null }
        assertEquals(MainActivity::class.java.name, next!!.component?.className)
        // The main screen opens in a cleared task, so Back cannot return to the login steps.
        assertTrue(next!!.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(Telemetria.pegarToken(app)!!.isNotEmpty())
    }

    @Test
    fun aWrongOrEmptyPasswordIsRefused() {
        val wrong = password("ana", "errada")
        waitUntil { dialogMessage(wrong) == "Usuário ou senha inválidos." }
        // A refused password leaves the stored token as an empty string, not null.
        assertEquals("", Telemetria.pegarToken(app))

        val empty = password("ana", "")
        // An empty password fails the local field check with its own error, before any request is
        // made.
        assertEquals("Informe sua senha para continuar", empty.findViewById<EditText>(R.id.password).error)
    }

    @Test
    fun forgotPasswordIsOfferedForEmailsOnlyAndOpensTheWaitingScreen() {
        val byName = launch(LoginPasswordActivity::class.java, LoginPasswordActivity.createIntent(app, "ana"))
        // For a user name, both the forgot button and its spacer are hidden.
        assertEquals(View.GONE, byName.findViewById<View>(R.id.btnForgotPassword).visibility)
        assertEquals(View.GONE, byName.findViewById<View>(R.id.btnSigninSpacer).visibility)

        val byEmail = launch(LoginPasswordActivity::class.java, LoginPasswordActivity.createIntent(app, "ana@barragem.com.br"))
        click(byEmail, R.id.btnForgotPassword)
        // The forgot button opens the waiting screen at once, with no API answer to wait for.
        val next = nextStarted(byEmail)
        assertEquals(WaitingProgressActivity::class.java.name, next?.component?.className)
    }

    @Test
    fun theWaitingScreenResendsTheToken() {
        val waiting = launch(WaitingProgressActivity::class.java, WaitingProgressActivity.createIntent(app, "bruno@barragem.com.br"))
        // A successful resend shows the waiting_sent string. The unknown address below shows the
        // API's error instead.
        click(waiting, R.id.btnResend)
        waitUntil { dialogMessage(waiting) == app.getString(R.string.waiting_sent) }

        val unknown = launch(WaitingProgressActivity::class.java, WaitingProgressActivity.createIntent(app, "ninguem@barragem.com.br"))
        click(unknown, R.id.btnResend)
        waitUntil { dialogMessage(unknown) == "Usuário não encontrado." }
    }
}
