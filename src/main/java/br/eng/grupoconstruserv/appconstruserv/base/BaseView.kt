package br.eng.grupoconstruserv.appconstruserv.base

import android.content.Context

/**
 * Exposes the Context that controllers and helpers use to reach resources.
 */
interface BaseView {
    val context : Context
}
