/*
 * Carousel card that shows one other station's name. The detail activity's click listener reads
 * its public model to open that station.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station.adapter

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.telemetria.models.StationResponse

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.station_carousel_card.view.*

class CarouselCardItem(var model: StationResponse) : Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.stationName.text = model.name
    }

    override fun getLayout(): Int = R.layout.station_carousel_card
}
