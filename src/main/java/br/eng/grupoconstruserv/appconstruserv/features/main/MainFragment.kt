/*
 * Fragment with no model binding or setup of its own: it only shows R.layout.fragment_base and
 * creates a MainFragmentController for itself, while the empty hooks satisfy BaseFragment.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import br.eng.grupoconstruserv.appconstruserv.R
import br.eng.grupoconstruserv.appconstruserv.base.BaseFragment

import io.realm.Realm

class MainFragment : BaseFragment<MainFragmentController>(), MainFragmentView {

    override fun createController(): MainFragmentController = MainFragmentController(this)

    override fun bindModel(realm: Realm) { }

    override fun unbindModel(realm: Realm) { }

    override fun initialize() { }

    override fun getFragmentLayout(): Int = R.layout.fragment_base

}
