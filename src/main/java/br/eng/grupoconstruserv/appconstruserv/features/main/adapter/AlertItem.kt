/*
 * Renders one alert card in a Groupie list: the status code picks the icon, label and card colour,
 * and an osmdroid map shows a pin for each meeting point. bind resumes the map, configures it,
 * swaps its overlays for fresh markers and fits the view to the pins' bounding box. unbind pauses
 * the map, so the two calls bracket each use of a recycled view. Tapping a pin once opens its info
 * window, and tapping it again hands the point to an external map app.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main.adapter

import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.extensions.px
import br.eng.grupoconstruserv.telemetria.models.SonoroResponse

import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

import org.osmdroid.tileprovider.tilesource.TileSourceFactory
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

class AlertItem(var model: SonoroResponse) : Item<ViewHolder>() {

    private var onResume = false

    override fun bind(viewHolder: ViewHolder, position: Int) {
        println("bind")
        // Paired with onPause in unbind, so a recycled card's map is paused while off screen and
        // resumed each time it is bound again.
        viewHolder.itemView.findViewById<MapView>(R.id.map).onResume()


        viewHolder.itemView.findViewById<TextView>(R.id.nomeUsina).text = model.name
        // Status "2" gives yellow, "3" gives red, and any other value, null included, gives green;
        // the label below uses the same mapping.
        viewHolder.itemView.findViewById<ImageView>(R.id.imagemStatus).setImageResource(
            when (model.status) {
                "2" -> R.drawable.ic_amarelo
                "3" -> R.drawable.ic_vermelho
                else -> R.drawable.ic_verde
            }
        )
        viewHolder.itemView.findViewById<TextView>(R.id.statusBarragem).setText(
            when (model.status) {
                "2" -> R.string.alert_yellow
                "3" -> R.string.alert_red
                else -> R.string.alert_green
            }
        )
        // Only status "3" switches to the danger colour; yellow and green share the normal
        // background.
        viewHolder.itemView.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(
            ContextCompat.getColor(
                viewHolder.itemView.context,
                when (model.status) {
                    "3" -> R.color.alert_danger
                    else -> R.color.alert_background
                }
            )
        )
        //FIllMap
        viewHolder.itemView.findViewById<TextView>(R.id.pontoEncontro).text =
            viewHolder.itemView.context.getString(R.string.alert_no_meetpoints)
        // Views are recycled, so markers left by the item previously bound here are removed first;
        // the no-meeting-points text set just above is reset for the same reason.
        viewHolder.itemView.findViewById<MapView>(R.id.map).overlays.clear()
        setupMap(viewHolder.itemView.findViewById(R.id.map))
        if (model.meetCoords?.isNotEmpty() == true) {
            // The singular word is used for exactly one point and the plural otherwise; for
            // example, 3 points fill the string with 3 and the plural.
            val pointString = if (model.meetCoords?.size == 1) "ponto" else "pontos"
            viewHolder.itemView.findViewById<TextView>(R.id.pontoEncontro).text =
                viewHolder.itemView.context.getString(
                    R.string.alert_meetpoints,
                    model.meetCoords?.size,
                    pointString
                )
            val coordenadas = arrayListOf<GeoPoint>()
            model.meetCoords?.forEach {
                val marker = Marker(
                    viewHolder.itemView.findViewById(R.id.map),
                    viewHolder.itemView.context
                )
                marker.position = GeoPoint(it.latitude, it.longitude)
                marker.title = it.name
                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
                marker.icon =
                    ContextCompat.getDrawable(viewHolder.itemView.context, R.drawable.ic_mappin)
                // A first tap opens the pin's info window; a tap while the window is already open
                // launches the external map for that point.
                marker.setOnMarkerClickListener { _marker, _mapView ->
                    if (!_marker.isInfoWindowShown) {
                        _marker.showInfoWindow()
                    } else {
                        showMap(viewHolder, _marker)
                    }
                    false
                }
                coordenadas.add(marker.position)
                viewHolder.itemView.findViewById<MapView>(R.id.map).overlays.add(marker)
            }
            // The box spans every pin, so a single pin yields a zero-size box centred on it.
            val box = computeArea(coordenadas)
            val map: MapView = viewHolder.itemView.findViewById(R.id.map)
            zoomToBounds(map, box)
        }

    }

    /**
     * The edges are passed in BoundingBox's north, east, south, west order. For example,
     * (-10, -40) and (-12, -38) give north -10, east -38, south -12, west -40. An empty list gives
     * an all-zero box; bind only calls this with at least one point.
     */
    fun computeArea(points: ArrayList<GeoPoint>): BoundingBox {
        var north = 0.0
        var west = 0.0
        var south = 0.0
        var east = 0.0
        for (i in points.indices) {
            val lat = points[i].latitude
            val lon = points[i].longitude
            // The i == 0 test seeds all four edges from the first point, so negative coordinates
            // such as southern latitudes are not clamped by the 0.0 starting values.
            if (i == 0 || lat > north) {
                north = lat
            }
            if (i == 0 || lat < south) {
                south = lat
            }
            if (i == 0 || lon < west) {
                west = lon
            }
            if (i == 0 || lon > east) {
                east = lon
            }
        }
        return BoundingBox(north, east, south, west)
    }


    fun zoomToBounds(map: MapView, box: BoundingBox) {
        // The fit depends on the map's size, and the height is 0 before the first layout, so the
        // same centring and zoom is deferred to a one-time layout listener.
        if (map.height > 0) {
            map.controller.setCenter(box.centerWithDateLine)
            map.zoomToBoundingBox(box, false, 64.px)
        } else {
            map.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    map.controller.setCenter(box.centerWithDateLine)
                    map.zoomToBoundingBox(box, false, 64.px)
                    // The listener is removed after its first run so later layouts don't re-zoom
                    // over the user's panning.
                    map.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }


    private fun setupMap(map: MapView) {
        map.zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
        map.setMultiTouchControls(true)
        // Keeps the map from tearing itself down on detach, because the same view is reused when
        // the card is rebound.
        map.setDestroyMode(false)
        map.setTileSource(TileSourceFactory.MAPNIK)
        map.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // While dragging, the parent list is told not to steal the gesture, so the map can
                // pan; UP and CANCEL give control back.
                when (event.action) {
                    MotionEvent.ACTION_MOVE ->
                        map.parent.requestDisallowInterceptTouchEvent(true)

                    MotionEvent.ACTION_UP ->
                        // Allow the parent to intercept touch events once again.
                        map.parent.requestDisallowInterceptTouchEvent(false)
                    MotionEvent.ACTION_CANCEL ->
                        map.parent.requestDisallowInterceptTouchEvent(false)
                }

                // The event still goes to the map itself, which does the actual panning and
                // zooming.
                return map.onTouchEvent(event)
            }
        })

    }

    private fun showMap(viewHolder: ViewHolder, marker: Marker) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The query is latitude,longitude followed by the URI-encoded marker title in parentheses,
        // e.g. loc:-10.0,-40.0(Name).
        intent.data = Uri.parse("http://maps.google.com/maps?q=loc:${marker.position.latitude},${marker.position.longitude}(${Uri.encode(marker.title)})")
        // The intent starts only when an installed activity can handle it; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(viewHolder.itemView.context.packageManager) != null) {
            ContextCompat.startActivity(viewHolder.itemView.context, intent, null)
        }
    }

    override fun unbind(holder: ViewHolder) {
        println("unbind")
        onResume = false
        holder.itemView.findViewById<MapView>(R.id.map).onPause()
        super.unbind(holder)
    }

    override fun getLayout(): Int = R.layout.alert_card


}
