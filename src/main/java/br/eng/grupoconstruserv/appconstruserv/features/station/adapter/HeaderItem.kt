/*
 * Section header row that writes a fixed title into its text view. The detail screen uses it for
 * the telemetry and station sections.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station.adapter

import br.eng.grupoconstruserv.appconstruserv.R

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.title_header_card.view.*

class HeaderItem(private val title: String) : Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.title.text = title
    }

    override fun getLayout(): Int = R.layout.title_header_card
}
