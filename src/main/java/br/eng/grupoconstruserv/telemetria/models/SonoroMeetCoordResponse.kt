package br.eng.grupoconstruserv.telemetria.models

import com.google.gson.annotations.Expose

/**
 * A meeting point of a plant's siren area.
 */
class SonoroMeetCoordResponse {
	@Expose
	var name: String = ""
	@Expose
	var latitude: Double = 0.0
	@Expose
	var longitude: Double = 0.0
}
