/*
 * Builds the list shown after login: a fixed tips card, then a section of siren cards and a
 * section of station cards. The two sections are filled when the controller calls onSonoroSuccess
 * and onStationSuccess. initialize sets up the adapter, turns loading on and asks the controller
 * to sync. The exit button and onLogoutSuccess lead back to the login screen in a cleared task.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity
import br.eng.grupoconstruserv.appconstruserv.core.toStationDetail
import br.eng.grupoconstruserv.appconstruserv.features.login.LoginActivity
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.AlertItem
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.StationItem
import br.eng.grupoconstruserv.appconstruserv.features.main.adapter.TipsItem
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse
import br.eng.grupoconstruserv.telemetria.models.StationResponse

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_main.*

/**
 * The root screen after login: emergency tips, one card per plant siren and one per station.
 */
class MainActivity : BaseActivity<ActivityController>(), MainView {

    // A single adapter holds the tips card and both sections in the order they are added. Each
    // section keeps its position while its cards are replaced.
    private val groupAdapter = GroupAdapter<ViewHolder>()

    // Each answer replaces only its own section's cards.
    private val alertSection = Section()

    private val stationSection = Section()

    // Replaced by each station answer, so that a tap can pass the full list to the detail screen.
    // It stays empty until that answer arrives.
    private var stations = arrayListOf<StationResponse>()

    override var showHomeAsUpEnabled = false

    override fun getActivityLayout(): Int = R.layout.activity_main

    override fun bindModel(realm: Realm) {}
    override fun unbindModel(realm: Realm) {}
    override fun createController(): ActivityController = ActivityController(this)

    override fun initialize() {
        exit.setOnClickListener(ExitClickListener(this))
        with(groupAdapter) {
            add(TipsItem())
            add(alertSection)
            add(stationSection)
            // Only station cards react to taps. Tips and siren cards are ignored.
            setOnItemClickListener { item, _ ->
                if (item is StationItem) toStationDetail(this@MainActivity, item.model, stations)
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = groupAdapter

        // Loading is turned on before sync, so the user sees progress while the answers are
        // pending.
        isLoading = true
        controller?.sync()
    }

    override fun onSonoroSuccess(alarmes: List<SonoroResponse>) {
        alertSection.update(alarmes.map { AlertItem(it) })
    }

    override fun onStationSuccess(stations: List<StationResponse>) {
        // Copied into an ArrayList because the detail intent takes a parcelable ArrayList, not any
        // List.
        this.stations = ArrayList(stations)
        stationSection.update(stations.map { StationItem(it) })
    }

    override fun onLogoutSuccess() {
        // The login screen opens in a cleared task and this screen finishes, so Back cannot return
        // to the main screen after logout.
        startActivity(LoginActivity.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
