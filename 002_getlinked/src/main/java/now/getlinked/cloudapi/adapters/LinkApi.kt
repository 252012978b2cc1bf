package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import now.getlinked.account.adapters.CloudHttp
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials

/**
 * Transport for the link/contact calls: attaches `Authorization: Bearer <idToken>` (and an optional
 * `X-Firebase-AppCheck` proof) per request and returns the raw [JsonElement] from [LinkHttp].
 *
 * The bearer is read from [CloudCredentials] on every request rather than cached.
 */
class LinkApi(baseUrl: String, private val credentials: CloudCredentials, private val http: LinkHttp = network) {
    private val base = baseUrl.trimEnd('/')

    /** The current Firebase ID token, or `null` when signed out. */
    suspend fun idToken(): String? = credentials.idToken()

    suspend fun get(path: String): JsonElement? = call("GET", path, null)

    suspend fun post(path: String, body: JsonObject? = null, appCheck: String? = null): JsonElement? = call("POST", path, body, appCheck)

    suspend fun put(path: String, body: JsonObject? = null): JsonElement? = call("PUT", path, body)

    suspend fun delete(path: String, body: JsonObject? = null, readTimeoutMs: Int = READ_TIMEOUT_MS): JsonElement? =
        call("DELETE", path, body, readTimeoutMs = readTimeoutMs)

    private suspend fun call(method: String, path: String, body: JsonObject?, appCheck: String? = null, readTimeoutMs: Int = READ_TIMEOUT_MS): JsonElement? {
        // A signed-out user fails here, before any request is sent, and is reported as
        // Unreachable.
        val token = credentials.idToken() ?: throw CloudException.Unreachable("not signed in")
        val headers = buildMap {
            put("Authorization", "Bearer $token")
            put("Accept", "application/json")
            // Only post passes an App Check proof, so other methods never send this header.
            if (appCheck != null) put("X-Firebase-AppCheck", appCheck)
        }
        // A null body stays null rather than becoming the text "null".
        return http.send(method, base + path, body?.toString(), headers, readTimeoutMs)
    }

    companion object {
        /** Default read deadline for a request, in milliseconds. */
        const val READ_TIMEOUT_MS: Int = 15_000

        /**
         * This is the default transport; the constructor accepts any other LinkHttp in its place.
         */
        val network: LinkHttp = object : LinkHttp {
            override suspend fun send(method: String, url: String, body: String?, headers: Map<String, String>, readTimeoutMs: Int): JsonElement? =
                CloudHttp.request(method, url, body, headers = headers, readTimeoutMs = readTimeoutMs)
        }

        /** Builds a percent-encoded path from plain segments. */
        fun path(vararg segments: String): String = segments.joinToString("") { "/" + CloudHttp.encode(it).replace("+", "%20") }
    }
}
