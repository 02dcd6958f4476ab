/*
 * Top row of the detail screen, showing the station's name, city and formatted update time.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station.adapter

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.extensions.stringValue
import br.eng.grupoconstruserv.telemetria.models.StationResponse

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.station_name_card.view.*

class StationNameItem(private val model: StationResponse) : Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView) {
            stationName.text = model.name
            stationCity.text = model.city
            // A missing update time sets empty text, so a recycled view never keeps the previous
            // station's time.
            stationUpdated.text = model.updatedAt?.stringValue() ?: ""
        }
    }

    override fun getLayout(): Int = R.layout.station_name_card
}
