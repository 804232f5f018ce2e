/*
 * Stand-in for the Sentinel server, which cannot be had here. It serves every call of the app's
 * SentinelApi (and the bind-token call of the debug template) from its own state: clients, messages,
 * announcements and one published update come from sentinel-data.json beside this file; bind tokens,
 * bindings and device tokens are issued and kept in memory. Run it with `main` (see README) or start
 * it in process with SentinelStandInServer.start.
 */
package sentinel.standin

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

class SentinelStandInServer private constructor(private var address: InetSocketAddress, data: Map<String, Any?>) {
    private class Binding(
        val bindingId: String,
        val activationCode: String,
        var deviceToken: String,
        var deviceName: String,
        val clientName: String,
        val boundAt: String,
        val accessToken: String,
    )

    private class BindToken(val token: String, val activationCode: String, val expiresAt: Long)

    private val clients: List<Map<String, Any?>> = list(data["clients"])
    private val messages: List<Map<String, Any?>>
    private val announcements = list(data["announcements"]).toMutableList()
    private val update: Map<String, Any?> = map(data["update"])
    private val bindTokens = mutableMapOf<String, BindToken>()
    private val bindings = mutableListOf<Binding>()

    private var http: HttpServer? = null

    /** Base URL with a trailing slash, e.g. http://127.0.0.2:8000/ */
    lateinit var baseUrl: String
        private set

    init {
        // Message times are relative to the start, in the server's zone (UTC+8), so the feed is
        // always recent.
        val now = OffsetDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS)
        messages = list(data["messages"]).map { message ->
            val created = now.minusMinutes((message["age_minutes"] as Number).toLong())
            message - "age_minutes" + mapOf(
                "created_at" to created.format(ISO),
                "published_at" to created.minusMinutes(30).format(ISO),
                "expires_at" to created.plusDays(7).format(ISO),
            )
        }
        listen()
    }

    /** Listens again on the same address after [stop], keeping all state. */
    fun listen() {
        val http = HttpServer.create(address, 0)
        http.createContext("/") { exchange ->
            val (status, body) = try {
                synchronized(this) { route(exchange) }
            } catch (e: Exception) {
                400 to mapOf("ok" to false, "message" to (e.message ?: "bad request"))
            }
            val bytes = anyAdapter.toJson(body).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        this.http = http
        address = http.address
        baseUrl = "http://${http.address.address.hostAddress}:${http.address.port}/"
    }

    fun stop() = http?.stop(0)

    /** Issues a bind token for a known client, as its desktop side does before showing the QR. */
    fun issueBindToken(activationCode: String): String? = synchronized(this) {
        if (clients.none { it["activation_code"] == activationCode }) return null
        val token = UUID.randomUUID().toString()
        bindTokens[token] = BindToken(token, activationCode, System.currentTimeMillis() + BIND_TOKEN_TTL_SECONDS * 1000)
        token
    }

    /** The QR text a client shows for binding a phone to this server. */
    fun bindQrText(activationCode: String = clients.first()["activation_code"] as String): String {
        val client = clients.first { it["activation_code"] == activationCode }
        return jsonAdapter.toJson(
            mapOf(
                "type" to "sentinel_bind",
                "bind_token" to issueBindToken(activationCode),
                "activation_code" to activationCode,
                "server_url" to baseUrl,
                "client_name" to client["client_name"],
                "expires_in" to BIND_TOKEN_TTL_SECONDS,
                "version" to 1,
            ),
        )
    }

    /** Publishes one more announcement, as an operator does. */
    fun announce(announcement: Map<String, Any?>) = synchronized(this) { announcements += announcement }

    /** Drops the binding of a device token, as an operator unbinding the phone on the server does. */
    fun revokeDevice(deviceToken: String) = synchronized(this) { bindings.removeAll { it.deviceToken == deviceToken } }

    private fun route(exchange: HttpExchange): Pair<Int, Any?> {
        val path = exchange.requestURI.path.trimEnd('/')
        val query = parseQuery(exchange.requestURI.rawQuery)
        val body: Map<String, Any?> = if (exchange.requestMethod == "POST") {
            jsonAdapter.fromJson(exchange.requestBody.readBytes().decodeToString().ifBlank { "{}" }) ?: emptyMap()
        } else {
            emptyMap()
        }
        return when {
            path == "/health" -> 200 to mapOf("status" to "ok", "version" to "stand-in")
            path == "/api/generate_bind_token" -> {
                val token = issueBindToken(body["activation_code"] as? String ?: "")
                if (token == null) 404 to mapOf("ok" to false, "message" to "未知的激活码")
                else 200 to mapOf("ok" to true, "bind_token" to token, "expires_in" to BIND_TOKEN_TTL_SECONDS)
            }
            path == "/api/bind" -> bind(body)
            path == "/api/mobile/binding_status" -> {
                val binding = bindings.find { it.activationCode == query["activation_code"] && it.deviceToken == query["device_token"] }
                200 to if (binding == null) mapOf("is_bound" to false) else mapOf(
                    "is_bound" to true,
                    "binding_id" to binding.bindingId,
                    "client_name" to binding.clientName,
                    "device_name" to binding.deviceName,
                    "bound_at" to binding.boundAt,
                )
            }
            path == "/api/mobile/unbind" -> 200 to mapOf(
                "ok" to bindings.removeAll {
                    it.activationCode == body["activation_code"] && it.deviceToken == body["device_token"] &&
                        it.bindingId == body["binding_id"]
                },
            )
            path == "/api/mobile/refresh_device_token" -> {
                val binding = bindings.find { it.activationCode == body["activation_code"] && it.deviceToken == body["old_device_token"] }
                val newToken = body["new_device_token"] as? String
                if (binding != null && !newToken.isNullOrBlank()) {
                    binding.deviceToken = newToken
                    binding.deviceName = body["device_name"] as? String ?: binding.deviceName
                }
                200 to mapOf("ok" to (binding != null && !newToken.isNullOrBlank()))
            }
            path == "/api/announcements/active" -> 200 to activeAnnouncements(query["platform"] ?: "android")
            path == "/api/update/check" -> 200 to checkUpdate(query)
            path == "/api/intel/list" -> {
                authorizedBinding(exchange, query["device_token"]) ?: return UNAUTHORIZED
                val page = query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
                val pageSize = query["page_size"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
                val level = query["level"]
                val previews = messages
                    .filter { level == null || it["level"] == level }
                    .sortedByDescending { it["created_at"] as String }
                    .drop((page - 1) * pageSize)
                    .take(pageSize)
                    .map { it.filterKeys { key -> key in PREVIEW_FIELDS } + ("is_read" to false) }
                200 to mapOf("ok" to true, "messages" to previews)
            }
            path.startsWith("/api/intel/detail/") -> {
                authorizedBinding(exchange, query["device_token"]) ?: return UNAUTHORIZED
                val id = URLDecoder.decode(path.removePrefix("/api/intel/detail/"), Charsets.UTF_8)
                val message = messages.find { it["id"] == id }
                if (message == null) 404 to mapOf("ok" to false, "message" to null)
                else 200 to mapOf("ok" to true, "message" to message)
            }
            else -> 404 to mapOf("ok" to false, "message" to "not found: $path")
        }
    }

    private fun bind(body: Map<String, Any?>): Pair<Int, Any?> {
        val activationCode = body["activation_code"] as? String
        val deviceToken = body["device_token"] as? String
        val token = bindTokens[body["bind_token"] as? String]
        val refusal = when {
            token == null -> "绑定令牌无效或已使用"
            token.expiresAt < System.currentTimeMillis() -> "绑定令牌已过期"
            token.activationCode != activationCode -> "激活码与绑定令牌不符"
            deviceToken.isNullOrBlank() -> "缺少设备推送标识"
            else -> null
        }
        if (refusal != null) return 200 to mapOf("ok" to false, "message" to refusal)
        bindTokens.remove(token!!.token)
        val client = clients.first { it["activation_code"] == activationCode }
        bindings.removeAll { it.deviceToken == deviceToken }
        val now = OffsetDateTime.now(ZONE).truncatedTo(ChronoUnit.SECONDS).format(ISO)
        val binding = Binding(
            bindingId = "bind-" + UUID.randomUUID().toString().take(8),
            activationCode = activationCode!!,
            deviceToken = deviceToken!!,
            deviceName = body["device_name"] as? String ?: "Android",
            clientName = client["client_name"] as? String ?: "",
            boundAt = now,
            accessToken = UUID.randomUUID().toString(),
        )
        bindings += binding
        return 200 to mapOf(
            "ok" to true,
            "binding_id" to binding.bindingId,
            "activation_code" to binding.activationCode,
            "device_name" to binding.deviceName,
            "client_name" to binding.clientName,
            "server_time" to now,
            "mobile_access_token" to binding.accessToken,
        )
    }

    /** The binding of a device token; a bearer token, when sent, must be that binding's own. */
    private fun authorizedBinding(exchange: HttpExchange, deviceToken: String?): Binding? {
        val binding = bindings.find { it.deviceToken == deviceToken } ?: return null
        val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        return binding.takeIf { bearer == null || bearer == it.accessToken }
    }

    private fun activeAnnouncements(platform: String): List<Map<String, Any?>> {
        val now = OffsetDateTime.now(ZONE)
        return announcements.filter { announcement ->
            announcement["is_active"] != false &&
                (announcement["target_platform"] ?: "all") in listOf("all", platform) &&
                (announcement["start_time"] as? String)?.let { OffsetDateTime.parse(it) <= now } != false &&
                (announcement["end_time"] as? String)?.let { OffsetDateTime.parse(it) >= now } != false
        }
    }

    private fun checkUpdate(query: Map<String, String>): Map<String, Any?> {
        val matches = update["platform"] == (query["platform"] ?: "android") &&
            update["channel"] == (query["channel"] ?: "stable")
        val newer = matches && compareVersions(update["latest_version"] as String, query["current_version"] ?: "0") > 0
        return if (newer) update - "platform" - "channel" + ("has_update" to true)
        else mapOf("has_update" to false, "latest_version" to query["current_version"])
    }

    companion object {
        private val ZONE = ZoneOffset.ofHours(8)
        private val ISO = DateTimeFormatter.ISO_OFFSET_DATE_TIME
        private const val BIND_TOKEN_TTL_SECONDS = 600
        private val PREVIEW_FIELDS = setOf(
            "id", "intel_id", "level", "title", "summary", "category", "source_site", "source_url", "created_at", "expires_at",
        )
        private val UNAUTHORIZED = 401 to mapOf("ok" to false, "message" to "设备未绑定")
        private val moshi = Moshi.Builder().build()
        private val jsonAdapter = moshi
            .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
        private val anyAdapter = moshi.adapter(Any::class.java).serializeNulls()
        val defaultDataFile = File("stubs/server/sentinel-data.json")

        /** Starts a server on [host]:[port] (0 picks a free port) with the data of [dataFile]. */
        fun start(host: String = "127.0.0.2", port: Int = 0, dataFile: File = defaultDataFile): SentinelStandInServer {
            @Suppress("UNCHECKED_CAST")
            val data = wholeNumbers(jsonAdapter.fromJson(dataFile.readText())) as Map<String, Any?>
            return SentinelStandInServer(InetSocketAddress(host, port), data)
        }

        fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(x.size, y.size)) {
                val diff = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }

        /** JSON numbers load as doubles; whole ones are kept as longs so they are written back as such. */
        private fun wholeNumbers(value: Any?): Any? = when (value) {
            is Double -> if (value % 1.0 == 0.0) value.toLong() else value
            is Map<*, *> -> value.mapValues { wholeNumbers(it.value) }
            is List<*> -> value.map(::wholeNumbers)
            else -> value
        }

        @Suppress("UNCHECKED_CAST")
        private fun list(value: Any?) = (value as? List<Map<String, Any?>>).orEmpty()

        @Suppress("UNCHECKED_CAST")
        private fun map(value: Any?) = (value as? Map<String, Any?>).orEmpty()

        private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.contains('=') }
            .associate { part ->
                val (key, value) = part.split('=', limit = 2)
                URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(value, Charsets.UTF_8)
            }
    }
}

/** Serves on 127.0.0.2 (port from the first argument, 8000 when absent) and prints a bind QR text. */
fun main(args: Array<String>) {
    val server = SentinelStandInServer.start(port = args.firstOrNull()?.toIntOrNull() ?: 8000)
    println("Sentinel stand-in serving at ${server.baseUrl}")
    println("Bind QR text: ${server.bindQrText()}")
    Thread.currentThread().join()
}
