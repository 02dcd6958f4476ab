package br.eng.grupoconstruserv.appconstruserv.base.extensions

import android.content.res.Resources

/**
 * Density-independent pixels to pixels, with the screen's density.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
