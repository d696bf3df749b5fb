// Stand-in for the app's backend, which can't be had here: a small HTTP server on this machine that
// takes the device reports that RequestSender posts, logs them, keeps them per device id, and
// answers with the settings in stubs/backend-settings.json and today's date.
package stubs

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int, private val settings: File = File("stubs/backend-settings.json")) : Closeable {

    val reports = ConcurrentHashMap<String, MutableList<JsonObject>>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    init {
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val report = try {
            JsonParser.parseString(body).asJsonObject
        } catch (e: Exception) {
            null
        }
        val deviceId = report?.get("deviceId")?.takeIf { it.isJsonPrimitive }?.asString
        val answer: JsonObject
        if (report == null || deviceId.isNullOrEmpty()) {
            answer = JsonObject()
            answer.addProperty("response", "0")
            answer.addProperty("message", "Not a device report")
        } else {
            println("Backend: report from $deviceId: $report")
            reports.getOrPut(deviceId) { CopyOnWriteArrayList() }.add(report)
            answer = JsonParser.parseString(settings.readText()).asJsonObject
            answer.addProperty("response", "1")
            answer.addProperty("currentDate", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()))
        }
        val bytes = answer.toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)
}
