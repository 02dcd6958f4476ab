/*
 * Fragment counterpart of the activity base. The view is inflated from getFragmentLayout. Once the
 * host activity exists, the controller is created, a default Realm is opened, and bindModel and
 * initialize run. onDestroyView unbinds and closes both Realms, so this cycle repeats for each new
 * view. Loading and error dialogs are shown through the child fragment manager.
 */
package br.eng.grupoconstruserv.appconstruserv.base

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.util.dialog.SimpleAlertDialog
import br.eng.grupoconstruserv.appconstruserv.base.util.dialog.SimpleProgressDialog

import io.realm.Realm

abstract class BaseFragment<C : BaseController<out BaseView>> : Fragment(), BaseView, ErrorView, LoadingView {

    @LayoutRes protected abstract fun getFragmentLayout() : Int

    protected abstract fun createController(): C
    protected abstract fun bindModel(realm: Realm)
    protected abstract fun unbindModel(realm: Realm)
    protected abstract fun initialize()

    /**
     * Replaced each time onActivityCreated runs.
     */
    protected var controller: C? = null
        private set
    protected var realm: Realm? = null

    /**
     * Requires an attached activity whose layout has R.id.coordinator_layout; activity!! throws
     * once the fragment is detached.
     */
    protected val activityRootView: View
        get() = this.activity!!.findViewById(R.id.coordinator_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, so onCreate runs once while the view
        // callbacks below run again for each recreated view.
        retainInstance = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(getFragmentLayout(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The Realm opened here, and the controller's own, are closed in onDestroyView, so each open
        // is paired with one close per view.
        controller = createController()
        realm = Realm.getDefaultInstance()
        bindModel(realm!!)
        initialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (realm != null) {
            unbindModel(realm!!)
            realm!!.close()
        }
        controller?.close()
    }

    private var progressDialog: SimpleProgressDialog? = null
    override var isLoading : Boolean
        get() = progressDialog != null
        set(loading) {
            // Unlike the activity version, this does not post to the UI thread, so callers must
            // set it from the main thread.
            if(loading) {
                if (progressDialog == null) {
                    progressDialog = SimpleProgressDialog
                        .build(activity!!, "Carregando...")
                } else {
                    (progressDialog?.dialog as ProgressDialog)
                        .setMessage("Carregando...")
                }
                // This is false only when the dialog is not yet added, so a dialog that is already
                // shown is not shown twice.
                if (progressDialog?.isAdded == false)
                    progressDialog?.show(childFragmentManager, null)
            } else {
                if (progressDialog != null) {
                    progressDialog!!.dismiss()
                    progressDialog = null
                }
            }
        }

    override fun showError(msg: String) {
        SimpleAlertDialog.build(activity!!, msg, object : SimpleAlertDialog.SimpleAlertListener {
            override fun onPositive() {}
            override fun onNegative() {}
        }).show(childFragmentManager, null)
    }

}
