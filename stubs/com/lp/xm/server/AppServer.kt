// Stand-in for the app's server, which can't be had here: answers areas, stations, weather and this
// device's city from server-data.json beside it, and keeps the reports it receives.
package com.lp.xm.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class AppServer(dataFile: File = File("stubs/com/lp/xm/server/server-data.json")) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val areas = data["areas"].asJsonObject
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)

    /** The reports received: their kind ("launch", "detection") and body. */
    val reports = CopyOnWriteArrayList<Pair<String, JsonObject>>()

    val baseUrl get() = "http://localhost:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val path = exchange.requestURI.path
            val answer: JsonElement? = when (path) {
                "/area" -> names(query["province"]?.let { areas[it]?.asJsonObject?.keySet() }
                    ?: query["city"]?.let { city -> areas.keySet().firstNotNullOfOrNull { areas[it].asJsonObject[city] }?.asJsonArray?.map { it.asString } }
                    ?: areas.keySet())
                "/station" -> stations(query)
                "/weather" -> data["weather"].asJsonObject[query["city"]]
                "/city" -> data["city"]
                else -> if (path.startsWith("/report/")) {
                    reports.add(path.removePrefix("/report/") to JsonParser.parseReader(exchange.requestBody.reader()).asJsonObject)
                    JsonObject()
                } else null
            }
            val bytes = Gson().toJson(answer).toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun names(names: Collection<String>) = JsonArray().apply {
        names.forEach { add(JsonObject().apply { addProperty("name", it) }) }
    }

    /** Page `page` (from 1) of 10 of the area's stations, each given as [name, address]. */
    private fun stations(query: Map<String, String>): JsonArray {
        val all = data["stations"].asJsonObject[query["city"] + query["district"]]?.asJsonArray?.toList().orEmpty()
        val page = query["page"]!!.toInt()
        return JsonArray().apply {
            all.drop((page - 1) * 10).take(10).forEach {
                add(JsonObject().apply {
                    addProperty("cdz_name", it.asJsonArray[0].asString)
                    addProperty("cdz_addr", it.asJsonArray[1].asString)
                })
            }
        }
    }
}
