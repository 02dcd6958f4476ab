/*
 * Controller for MainFragment that adds nothing to BaseController.
 */
package br.eng.grupoconstruserv.appconstruserv.features.main

import br.eng.grupoconstruserv.appconstruserv.base.BaseController

class MainFragmentController(view: MainFragmentView) : BaseController<MainFragmentView>(view)
