/*
 * A single row of the vertical list that hosts a horizontal RecyclerView. The row is bound to an
 * adapter supplied from outside, so the owner fills that adapter with carousel cards separately
 * from this row.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station.adapter

import androidx.recyclerview.widget.LinearLayoutManager

import br.eng.grupoconstruserv.appconstruserv.R

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.carousel_card.view.*

class CarouselItem(
    private val carouselAdapter: GroupAdapter<ViewHolder>
) : Item<ViewHolder>() {
    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.recyclerview.apply {
            // Set on every bind, so whichever view this row is bound to scrolls horizontally over
            // the shared adapter.
            layoutManager =
                LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = carouselAdapter
        }
    }

    override fun getLayout(): Int = R.layout.carousel_card
}
