/*
 * Base for screens that pair a layout with a controller and a default Realm instance. onCreate
 * applies the saved theme, inflates the layout, creates the controller, sets up the toolbar, opens
 * Realm, then calls bindModel and initialize in that order. onDestroy unbinds the model and closes
 * both this Realm and the controller's. The class also shows a shared loading dialog and alert
 * dialogs, posting them to the UI thread so controllers can trigger them from any thread.
 */
package br.eng.grupoconstruserv.appconstruserv.base

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.util.Preferences
import br.eng.grupoconstruserv.appconstruserv.base.util.dialog.SimpleAlertDialog
import br.eng.grupoconstruserv.appconstruserv.base.util.dialog.SimpleProgressDialog

import com.mikepenz.iconics.context.IconicsContextWrapper

import io.realm.Realm

abstract class BaseActivity<C : BaseController<out BaseView>>: AppCompatActivity(),
    BaseView, ErrorView, LoadingView {

    @LayoutRes protected abstract fun getActivityLayout() : Int
    open fun hasToolbar() = true
    /**
     * Empty means no title was set, and the toolbarTitle getter then falls back to the app name.
     */
    private var mToolbarTitle: String = ""

    lateinit var coordinatorLayout: CoordinatorLayout
    open var showHomeAsUpEnabled = true
    /**
     * Created once in onCreate and closed in onDestroy; it is null only before onCreate runs.
     */
    var controller : C? = null
        private set
    protected var realm: Realm? = null

    protected abstract fun createController(): C
    protected abstract fun bindModel(realm: Realm)
    protected abstract fun unbindModel(realm: Realm)
    protected abstract fun initialize()

    protected val isControllerAttached get() = controller != null

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme has to be set before setContentView inflates the views; a stored value of -1
        // falls back to AppTheme.
        val themeRes = Preferences.getInt(this, Preferences.Keys.KEYS_THEME_DEFAULT)
        if(themeRes != -1) setTheme(themeRes) else setTheme(R.style.AppTheme)

        setContentView(getActivityLayout())
        controller = createController()

        if (hasToolbar()) {
            // Every layout that keeps hasToolbar() true must contain R.id.toolbar and
            // R.id.coordinator_layout, or this lookup fails.
            val toolbar: Toolbar = findViewById(R.id.toolbar)
            setSupportActionBar(toolbar)
            // This reads the toolbarTitle getter, so the app name shows until a title is set.
            supportActionBar?.title = toolbarTitle
            supportActionBar?.setDisplayHomeAsUpEnabled(showHomeAsUpEnabled)
        }

        // This runs even when hasToolbar() is false, so every layout needs
        // R.id.coordinator_layout.
        coordinatorLayout = findViewById(R.id.coordinator_layout)

        // Opened after the controller so subclasses can use both in bindModel and initialize; it
        // is closed in onDestroy after unbindModel.
        realm = Realm.getDefaultInstance()
        bindModel(realm!!)
        initialize()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (realm != null) {
            unbindModel(realm!!)
            realm?.close()
        }
        if (isControllerAttached)
            controller?.close()
    }

    final override fun getContext(): Context = this

    private var progressDialog: SimpleProgressDialog? = null
    /**
     * True while a dialog object exists. The setter posts its work, so a read from a background
     * thread right after setting can still see the old value.
     */
    override var isLoading : Boolean
        get() = progressDialog != null
        set(loading) {
            if(loading) {
                runOnUiThread {
                    if (progressDialog == null) {
                        progressDialog = SimpleProgressDialog.build(this@BaseActivity, "Carregando...")
                    } else {
                        (progressDialog?.dialog as ProgressDialog)
                            .setMessage("Carregando...")
                    }

                    // This guards against showing a dialog that is already added to the fragment
                    // manager.
                    if (progressDialog!!.isAdded.not())
                        progressDialog?.show(supportFragmentManager, null)
                }
            } else {
                runOnUiThread {
                    // Setting false when there is no dialog does nothing.
                    if(progressDialog != null) {
                        progressDialog?.dismiss()
                        progressDialog = null
                    }
                }
            }
        }

    override fun showError(msg: String) {
        runOnUiThread {
            SimpleAlertDialog.build(this@BaseActivity, msg, object : SimpleAlertDialog.SimpleAlertListener {
                override fun onPositive() {}
                override fun onNegative() {}
            }).show(supportFragmentManager, null)
        }
    }

    /**
     * Same as showError, but it passes the alert_information string as an extra argument to the
     * dialog builder.
     */
    fun showMessage(msg: String) {
        runOnUiThread {
            SimpleAlertDialog.build(this@BaseActivity, msg, object : SimpleAlertDialog.SimpleAlertListener {
                override fun onPositive() {}
                override fun onNegative() {}
            }, getString(R.string.alert_information)).show(supportFragmentManager, null)
        }
    }

    var toolbarTitle: String
        get() = if (mToolbarTitle.isEmpty()) getString(R.string.app_name) else mToolbarTitle
        set(toolbarTitle) {
            mToolbarTitle = toolbarTitle
            supportActionBar?.title = toolbarTitle
        }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

}
