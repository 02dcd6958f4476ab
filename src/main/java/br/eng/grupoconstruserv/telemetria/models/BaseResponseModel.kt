/*
 * Generic response envelope filled by Gson, holding a typed payload plus status, message and error
 * code. prepareError parses a Retrofit error body into the same envelope, with no payload type.
 */
package br.eng.grupoconstruserv.telemetria.models

import br.eng.grupoconstruserv.telemetria.exception.DefaultServiceError
import com.google.gson.Gson
import com.google.gson.annotations.Expose
import java.io.IOException
import retrofit2.Response

open class BaseResponseModel<TModel> {
	@Expose
	var data: TModel? = null

	@Expose
	var status: Boolean = false

	@Expose
	var message: String = ""

	@Expose
	var errorCode: Int? = 0

	fun isNotFoundError(): Boolean {
		// Matches Portuguese or English not-found wording anywhere in the lowercased message, so
		// "Item Not Found" counts.
		return  message.toLowerCase().contains("não encontrado") ||
				message.toLowerCase().contains("not found")
	}

	companion object {
		@Throws(DefaultServiceError::class, IOException::class)
		fun prepareError(response: Response<*>): BaseResponseModel<*> {
			val responseBody = response.errorBody()
			// A missing error body passes null to Gson.
			return Gson().fromJson(responseBody?.string(), BaseResponseModel::class.java)
		}
	}
}
