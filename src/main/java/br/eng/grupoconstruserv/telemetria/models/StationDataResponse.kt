/*
 * Gson wrapper for a station list; reading stations before it is assigned throws.
 */
package br.eng.grupoconstruserv.telemetria.models

import com.google.gson.annotations.Expose

class StationDataResponse {
	@Expose
	lateinit var stations: List<StationResponse>
}
