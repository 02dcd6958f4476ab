/*
 * Replacement for the telemetry API (stubs/), which can't be had here. It serves the five calls
 * that the telemetria service interfaces declare, in the API's envelope (data, status, message,
 * errorCode), from a JSON data file (accounts, plants, stations) and its own state: the API tokens
 * that it issues and the confirmation tokens that it records. Run alone:
 * TelemetryApiStub.main([data file, port]); the app finds it at R.string.api_url.
 */
package stubs.telemetria

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class TelemetryApiStub(dataFile: File, port: Int) {

    class Account(val email: String, val user: String, val password: String, val status: String) {
        var confirmationToken: String? = null
    }

    class Data(val accounts: List<Account>, val plants: JsonElement, val stations: JsonElement)

    private class ApiError(val code: Int, message: String) : Exception(message)

    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), Data::class.java)
    private val apiTokens = ConcurrentHashMap<String, Account>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/v1/") { exchange -> answer(exchange) }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** The account whose e-mail or user name this is. */
    private fun account(login: String?): Account =
        data.accounts.find { login != null && (it.email.equals(login, true) || it.user == login) }
            ?: throw ApiError(404, "Usuário não encontrado.")

    private fun authorize(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Basic ")
        if (token.isNullOrBlank() || !apiTokens.containsKey(token)) throw ApiError(401, "Sessão inválida. Entre novamente.")
    }

    private fun params(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.contains('=') }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    // The login token is base64 of "<e-mail or user name>:<base64 of the password>".
    private fun login(form: Map<String, String>): JsonElement {
        val decoded = String(Base64.getMimeDecoder().decode(form["token"].orEmpty()))
        val account = account(decoded.substringBeforeLast(':'))
        val password = String(Base64.getMimeDecoder().decode(decoded.substringAfterLast(':')))
        if (password != account.password) throw ApiError(401, "Usuário ou senha inválidos.")
        val apiToken = UUID.randomUUID().toString()
        apiTokens[apiToken] = account
        return JsonObject().apply { addProperty("api_token", apiToken) }
    }

    private fun route(exchange: HttpExchange): JsonElement? {
        val path = exchange.requestURI.path
        val query = params(exchange.requestURI.rawQuery)
        val form = if (exchange.requestMethod == "POST") params(exchange.requestBody.readBytes().toString(Charsets.UTF_8)) else emptyMap()
        return when ("${exchange.requestMethod} $path") {
            "POST /v1/login/check" -> JsonObject().apply { addProperty("check", account(form["email"]).status) }
            "POST /v1/login" -> login(form)
            "GET /v1/requestnewtoken" -> {
                (if (query["e"] != null) account(query["e"]) else account(query["u"])).confirmationToken = UUID.randomUUID().toString()
                null
            }
            "GET /v1/usina/sonoro" -> data.plants.also { authorize(exchange) }
            "GET /v1/station" -> JsonObject().apply { authorize(exchange); add("stations", data.stations) }
            else -> throw ApiError(404, "Recurso não encontrado.")
        }
    }

    private fun answer(exchange: HttpExchange) {
        val (code, body) = try {
            route(exchange)?.let { 200 to envelope(it, true, "", 0) } ?: (200 to null)
        } catch (e: ApiError) {
            e.code to envelope(null, false, e.message.orEmpty(), e.code)
        } catch (e: IllegalArgumentException) {
            400 to envelope(null, false, "Requisição inválida.", 400)
        }
        val bytes = body?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(data: JsonElement?, status: Boolean, message: String, errorCode: Int): String =
        gson.toJson(JsonObject().apply {
            add("data", data)
            addProperty("status", status)
            addProperty("message", message)
            addProperty("errorCode", errorCode)
        })

    companion object {
        const val DEFAULT_PORT = 8089

        @JvmStatic
        fun main(args: Array<String>) {
            val file = File(args.getOrElse(0) { "stubs/telemetry-data.json" })
            val port = args.getOrNull(1)?.toInt() ?: DEFAULT_PORT
            TelemetryApiStub(file, port).start()
            println("Telemetry API replacement on http://127.0.0.1:$port/ with $file")
        }
    }
}
