/*
 * One telemetry reading shown as a title and a value with its unit.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station.adapter

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.telemetria.models.StationInfoResponse

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.info_card.view.*

class DetailStationInfoItem(var model: StationInfoResponse) : Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.info_title.text = model.title
        // For example, value 23.5 with unit °C shows "23.5 °C".
        viewHolder.itemView.info_value.text = "${model.value} ${model.unit}"
    }

    // Two info items count as the same row when their models share an identifier, so
    // Section.update can match rows across refreshes. Other item types fall back to the default
    // check.
    override fun isSameAs(other: Item<*>?): Boolean {
        return if (other is DetailStationInfoItem) {
            this.model.identifier == other.model.identifier
        } else super.isSameAs(other)
    }

    override fun getLayout(): Int = R.layout.info_card
}
