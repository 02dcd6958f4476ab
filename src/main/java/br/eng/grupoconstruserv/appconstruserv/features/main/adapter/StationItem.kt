/*
 * Fills a station card from a StationResponse: name, city, update time, one highlighted reading
 * with its label, and a tinted flood icon. isSameAs makes the list treat two items with the same
 * station id as the same row, so the row is rebound in place.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main.adapter

import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.extensions.stringValue
import br.eng.grupoconstruserv.telemetria.models.StationInfoIdentifier
import br.eng.grupoconstruserv.telemetria.models.StationResponse

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

class StationItem(
    var model: StationResponse
) : Item<ViewHolder>() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        viewHolder.itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context, R.color.colorAccent
            )
        )

        viewHolder.itemView.findViewById<TextView>(R.id.stationName).text = model.name
        // A null city shows as empty text, while a missing updatedAt passes null to the label
        // below.
        viewHolder.itemView.findViewById<TextView>(R.id.city).text = model.city ?: ""
        viewHolder.itemView.findViewById<TextView>(R.id.updatedLabel).text =
            model.updatedAt?.stringValue()
        // Prefer the level reading, otherwise fall back to the first one
        val infoSelected =
            model.info?.find { it.identifier == StationInfoIdentifier.LEVEL.tag } ?: model.info?.firstOrNull()
        // infoSelected is null only when info is null or empty; both value fields are then cleared
        // so a recycled card shows no stale reading.
        if (infoSelected != null) {
            // Value and unit are joined with a space, e.g. 2.5 and m give "2.5 m".
            viewHolder.itemView.findViewById<TextView>(R.id.lastValue).text =
                "${infoSelected.value} ${infoSelected.unit}"
            // The label comes from the enum entry whose tag matches the identifier, falling back
            // to the reading's own title when no entry matches.
            viewHolder.itemView.findViewById<TextView>(R.id.lastValueMeasure).text =
                StationInfoIdentifier.values().find { it.tag == infoSelected.identifier }?.title
                    ?: infoSelected.title
        } else {
            viewHolder.itemView.findViewById<TextView>(R.id.lastValue).text = ""
            viewHolder.itemView.findViewById<TextView>(R.id.lastValueMeasure).text = ""
        }

        val icon = ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_flood)
        // The !! throws if the drawable can't be loaded; otherwise it is tinted with the light
        // icon colour.
        DrawableCompat.setTint(
            icon!!,
            ContextCompat.getColor(viewHolder.itemView.context, R.color.iconLight)
        )
        viewHolder.itemView.findViewById<ImageView>(R.id.icon).setImageDrawable(icon)

    }

    override fun getLayout(): Int = R.layout.station_card

    override fun isSameAs(other: Item<*>): Boolean {
        if (other is StationItem) {
            // Rows match on station id alone, so new readings for the same station count as
            // changed content of an existing row.
            return model.id == other.model.id
        }

        // Items of other types fall back to the base comparison.
        return super.isSameAs(other)
    }

}
