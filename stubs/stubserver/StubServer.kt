package stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

// Stand-in for the app's servers on this machine's loopback (the port of res/values/strings.xml):
// the config server (update check, feedback) and the weather server, answering from data.json beside it.
object StubServer {
    // configKey -> {configValue, status}; a test may set its own.
    val configs = ConcurrentHashMap<String, JsonElement>()
    val feedbacks = CopyOnWriteArrayList<String>()
    private var server: HttpServer? = null

    @Synchronized
    fun start(port: Int = 18080) {
        if (server != null) return
        val data = JsonParser.parseString(File("stubs/stubserver/data.json").readText()).asJsonObject
        data.getAsJsonObject("config").entrySet().forEach { configs[it.key] = it.value }
        val weather = data.getAsJsonObject("weather")
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/config/getConfig") { answer(it, configs[body(it)["configKey"].asString]) }
            createContext("/config/feedback") {
                feedbacks.add(body(it)["content"].asString)
                answer(it, "ok")
            }
            createContext("/weather/now") { answer(it, weather[it.requestURI.query.substringAfter("cityId=")]) }
            start()
        }
    }

    private fun body(exchange: HttpExchange) =
        JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject

    private fun answer(exchange: HttpExchange, data: Any?) {
        val bytes = Gson().toJson(mapOf("code" to if (data == null) 404 else 200, "data" to data)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
