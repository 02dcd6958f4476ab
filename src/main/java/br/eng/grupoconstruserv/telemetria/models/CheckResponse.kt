/*
 * Gson model holding a single check string, empty until deserialized.
 */
package br.eng.grupoconstruserv.telemetria.models

import com.google.gson.annotations.Expose

class CheckResponse {
	@Expose
	var check: String = ""
}
