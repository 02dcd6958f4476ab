/*
 * Shows one station passed in the launching intent, with its telemetry readings and a horizontal
 * carousel of the other stations from the list passed with it. initialize reads both extras and
 * builds one vertical GroupAdapter holding the name row, an info section and a station section. It
 * then fills the info section from the station's info array and the carousel adapter from the
 * remaining stations. The carousel has its own GroupAdapter, held inside a CarouselItem. Tapping a
 * card reopens this screen for that station with the same full list. Without a station extra, the
 * screen shows an error toast and finishes.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station

import android.os.Parcelable
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseActivity
import br.eng.grupoconstruserv.appconstruserv.base.util.SpacesItemDecoration
import br.eng.grupoconstruserv.appconstruserv.core.toStationDetail
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.CarouselCardItem
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.CarouselItem
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.DetailStationInfoItem
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.HeaderItem
import br.eng.grupoconstruserv.appconstruserv.features.station.adapter.StationNameItem
import br.eng.grupoconstruserv.telemetria.models.StationInfoResponse
import br.eng.grupoconstruserv.telemetria.models.StationResponse

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.OnItemClickListener
import com.xwray.groupie.Section
import com.xwray.groupie.ViewHolder

import io.realm.Realm

import kotlinx.android.synthetic.main.activity_station_detail.*

class DetailStationActivity : BaseActivity<DetailStationController>(), DetailStationView {

    private var station: StationResponse? = null

    // Full station list from the intent, kept whole so a tapped card can pass it on unchanged.
    private var dataStation: ArrayList<StationResponse>? = null

    private var groupAdapter = GroupAdapter<ViewHolder>()

    // Feeds the inner horizontal carousel, not the main list, and is refilled by prepareStations.
    private var groupAdapterStation = GroupAdapter<ViewHolder>()

    private var infoSection = Section()

    private var stationSection = Section()

    private var infoItems = arrayListOf<DetailStationInfoItem>()

    private val carouselItemClickListener = OnItemClickListener { item, _ ->
        if (item is CarouselCardItem) {
            toStationDetail(this@DetailStationActivity, item.model, dataStation)
        }
    }

    override fun getActivityLayout(): Int = R.layout.activity_station_detail

    override fun bindModel(realm: Realm) {
    }

    override fun unbindModel(realm: Realm) {
    }

    override fun createController(): DetailStationController = DetailStationController(this)

    override fun initialize() {
        toolbarTitle = "Detalhes da estação"
        with(intent.extras) {
            if (this != null) {
                val parcelable = this.getParcelable<Parcelable>(EXTRA_STATION)
                // A parcelable of another type becomes null here and leads to the
                // invalid-parameters path.
                station = parcelable as? StationResponse
                dataStation = this.getParcelableArrayList(EXTRA_DATA)
            }
        }
        station?.let {
            with(groupAdapter) {
                add(StationNameItem(it))
                add(infoSection)
                add(stationSection)
            }
            with(infoSection) {
                setHeader(HeaderItem("DADOS TELEMÉTRICOS"))
                setHideWhenEmpty(true)
            }
            groupAdapterStation.setOnItemClickListener(carouselItemClickListener)
            with(stationSection) {
                add(CarouselItem(groupAdapterStation))
                setHideWhenEmpty(true)
            }
            with(recyclerview) {
                setHasFixedSize(true)
                adapter = groupAdapter
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                addItemDecoration(SpacesItemDecoration(left = 12, right = 12))
            }
            // Drops the shown station by id; for example, ids 1, 2 and 3 with station 2 leave
            // cards 1 and 3.
            val list = dataStation?.filter { i -> i.id != station?.id }
            val listStations = list as? ArrayList<StationResponse>
            val info = station?.info ?: emptyArray()
            prepareInfo(info)
            // A null list, from a missing extra or a failed cast, becomes an empty carousel.
            prepareStations(listStations ?: arrayListOf())
            // Returning here skips the error toast and finish below.
            return
        }
        Toast.makeText(context, "Parâmetros inválidos", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun prepareInfo(info: Array<StationInfoResponse>){
        // Cleared first, so repeated calls replace the readings instead of appending to them.
        infoItems.clear()
        info.forEach {
            infoItems.add(DetailStationInfoItem(it))
        }
        // update compares the new items with the current ones through
        // DetailStationInfoItem.isSameAs.
        infoSection.update(infoItems)
    }

    private fun prepareStations(stations: ArrayList<StationResponse>){
        with(stationSection){
            // Removed first, so a call with no stations leaves no header from an earlier fill.
            this.removeHeader()
        }
        with(groupAdapterStation){
            this.clear()
            stations.forEach {
                this.add(CarouselCardItem(it))
            }
        }
        with(stationSection) {
            // The header appears only when at least one other station exists, so an empty carousel
            // has no title.
            if (stations.isNotEmpty()){
                this.setHeader(HeaderItem("MINHAS ESTAÇÕES"))
            }
        }
    }

    companion object {
        const val EXTRA_STATION = "EXTRA_STATION"
        const val EXTRA_DATA = "EXTRA_DATA"
    }

}
