package br.eng.grupoconstruserv.appconstruserv.base

/**
 * Setting true shows the loading indicator, and setting false dismisses it.
 */
interface LoadingView  : BaseView {
    var isLoading : Boolean
}

/**
 * The controllers' way to set isLoading.
 */
fun LoadingView.setLoading(loading: Boolean) {
    isLoading = loading
}
