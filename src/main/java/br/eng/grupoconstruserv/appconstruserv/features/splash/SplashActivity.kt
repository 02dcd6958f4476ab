package br.eng.grupoconstruserv.appconstruserv.features.splash

import android.content.Intent

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity
import br.eng.grupoconstruserv.appconstruserv.base.util.Preferences
import br.eng.grupoconstruserv.appconstruserv.core.toMain
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity
import br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy.NotificationPolicyActivity
import br.eng.grupoconstruserv.appconstruserv.features.notificationPolicy.NotificationPolicyActivity.Companion.NOTIFICATION_REQUEST_CODE

import io.realm.Realm

/**
 * The launcher: routes to the greetings and login, or straight to the main screen when a token is
 * stored.
 */
class SplashActivity : BaseActivity<SplashController>(), SplashView {

    override fun getActivityLayout(): Int = R.layout.activity_splash
    override fun hasToolbar(): Boolean = false

    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}
    override fun createController(): SplashController = SplashController(this)

    override fun initialize() {
        controller?.validateUserFirstTime()
    }

    // The greetings are shown once; after them, or when already seen, the login opens.
    override fun onGreetings() {
        if (Preferences.isGreetings(this)) {
            toLogin()
        } else {
            startActivityForResult(Intent(this, NotificationPolicyActivity::class.java), NOTIFICATION_REQUEST_CODE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != NOTIFICATION_REQUEST_CODE) return
        // Leaving the slides with back closes the app without marking them as seen.
        if (resultCode == NOTIFICATION_REQUEST_CODE) {
            Preferences.putGreetings(this, true)
            toLogin()
        } else {
            finish()
        }
    }

    override fun onLogin() {
        toMain(this, true)
    }

    private fun toLogin() {
        startActivity(LoginActivity.createIntent(this))
        finish()
    }
}
