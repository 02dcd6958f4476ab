/*
 * Controller for the station detail screen, adding nothing to BaseController.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station

import br.eng.grupoconstruserv.appconstruserv.base.BaseController

class DetailStationController(view: DetailStationView) : BaseController<DetailStationView>(view)
