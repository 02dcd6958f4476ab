/*
 * Gson model mapping the JSON field api_token onto apiToken, empty by default.
 */
package br.eng.grupoconstruserv.telemetria.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginResponse {
	@Expose
	@SerializedName("api_token")
	var apiToken: String = ""
}
