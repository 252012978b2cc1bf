package now.getlinked.account.adapters

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URI
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import now.getlinked.account.domain.CloudException

/**
 * One JSON request to a cloud host. An empty answer is null; a 4xx is [CloudException.Rejected]
 * with the answer's error message, anything else that fails is [CloudException.Unreachable].
 */
object CloudHttp {

    const val CONNECT_TIMEOUT_MS = 15_000

    const val READ_TIMEOUT_MS = 15_000

    val json: Json = Json { ignoreUnknownKeys = true }

    /** [value] percent-encoded for a query or path. */
    fun encode(value: String): String = URLEncoder.encode(value, Charsets.UTF_8)

    suspend fun request(
        method: String,
        url: String,
        body: String? = null,
        headers: Map<String, String> = emptyMap(),
        readTimeoutMs: Int = READ_TIMEOUT_MS,
    ): JsonElement? = withContext(Dispatchers.IO) {
        val connection = URI(url).toURL().openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = CONNECT_TIMEOUT_MS
            connection.readTimeout = readTimeoutMs
            connection.useCaches = false
            if (body != null) connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.encodeToByteArray()) }
            }
            val status = connection.responseCode
            val text = (if (status < 400) connection.inputStream else connection.errorStream)
                ?.use { it.readBytes().decodeToString() }.orEmpty()
            when {
                status in 400..499 -> throw CloudException.Rejected(reason(text) ?: "refused ($status)")
                status !in 200..299 -> throw CloudException.Unreachable("server error ($status)")
            }
            if (text.isBlank()) null
            else runCatching { json.parseToJsonElement(text) }.getOrNull()
                ?: throw CloudException.Unreachable("the answer is not JSON")
        } catch (failure: IOException) {
            throw CloudException.Unreachable(failure.message ?: "no connection")
        } finally {
            connection.disconnect()
        }
    }

    /** The message of `{"error": "…"}` or `{"error": {"message": "…"}}`, null for any other answer. */
    private fun reason(text: String): String? {
        val error = (runCatching { json.parseToJsonElement(text) }.getOrNull() as? JsonObject)?.get("error")
        return field(error as? JsonObject, "message") ?: (error as? JsonPrimitive)?.takeIf { it.isString }?.content
    }
}

/** The string at [name] in [node], null when it is missing or not a string. */
fun field(node: JsonObject?, name: String): String? =
    (node?.get(name) as? JsonPrimitive)?.takeIf { it.isString }?.content
