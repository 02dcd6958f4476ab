/*
 * Gson model of a named entry with status text and an optional list of SonoroMeetCoordResponse
 * items.
 */
package br.eng.grupoconstruserv.telemetria.models

import com.google.gson.annotations.Expose

class SonoroResponse {
	@Expose
	var meetCoords: List<SonoroMeetCoordResponse>? = null
	@Expose
	var name: String = ""
	@Expose
	var status: String = ""
}
