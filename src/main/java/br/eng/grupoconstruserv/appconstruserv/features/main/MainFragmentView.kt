/*
 * View contract for MainFragment, adding no callbacks to BaseView.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import br.eng.grupoconstruserv.appconstruserv.base.BaseView

interface MainFragmentView : BaseView
