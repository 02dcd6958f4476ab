package br.eng.grupoconstruserv.appconstruserv.base.util

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import br.eng.grupoconstruserv.appconstruserv.base.extensions.px

/**
 * Leaves left and right (in dp) free beside each item of the list.
 */
class SpacesItemDecoration(private val left: Int, private val right: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(left.px, 0, right.px, 0)
    }
}
