/*
 * View type for the station detail screen, declaring nothing beyond BaseView.
 */
package br.eng.grupoconstruserv.appconstruserv.features.station

import br.eng.grupoconstruserv.appconstruserv.base.BaseView

interface DetailStationView : BaseView
