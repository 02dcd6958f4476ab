/*
 * Holds the view and its own default Realm instance, which only close() releases.
 */
package br.eng.grupoconstruserv.appconstruserv.base

import io.realm.Realm

abstract class BaseController<V : BaseView>(view: V) {

    protected var realm: Realm = Realm.getDefaultInstance()
    var view: V? = view
    val isViewAttached get() = view != null

    fun close() {
        realm.close()
    }

}
