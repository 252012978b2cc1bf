package now.getlinked.account.adapters

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.DatabaseChange
import now.getlinked.account.ports.RealtimeDatabase

/**
 * A [RealtimeDatabase] over the Realtime Database's REST API. The listener behind [watch] is held
 * *open*, and changes arrive down a server-sent event stream rather than being polled.
 *
 * `idToken` rides along as the `auth` query parameter of every request.
 */
class FirebaseRestDatabase(databaseUrl: String) : RealtimeDatabase {

    private val base = databaseUrl.trimEnd('/')

    /**
     * An empty node answers with JSON null; it becomes null so absence has one form.
     */
    override suspend fun get(path: String, idToken: String): JsonElement? =
        CloudHttp.request("GET", url(path, idToken))?.takeUnless { it is JsonNull }

    override suspend fun query(path: String, idToken: String, query: Map<String, String>): JsonElement? {
        // The URL already holds `?auth=`, so every entry is appended with `&`, in the map's
        // iteration order.
        val orderedBy = query.entries.joinToString("") { "&" + CloudHttp.encode(it.key) + "=" + CloudHttp.encode(it.value) }
        return CloudHttp.request("GET", url(path, idToken) + orderedBy)?.takeUnless { it is JsonNull }
    }

    override suspend fun put(path: String, value: JsonElement, idToken: String) {
        CloudHttp.request("PUT", url(path, idToken) + "&print=silent", value.toString())
        // `print=silent` answers with 204 and no body; the status alone says whether it took.
    }

    override suspend fun delete(path: String, idToken: String) {
        CloudHttp.request("DELETE", url(path, idToken) + "&print=silent")
        // `print=silent` answers with 204 and no body; the status alone says whether it took.
    }

    override suspend fun update(path: String, values: Map<String, JsonElement?>, idToken: String) {
        // Every key of the merge is itself a path and is checked like one.
        values.keys.forEach { checkPath(it) }
        // A PATCH carries the fields; HttpURLConnection cannot send one itself, so the override
        // header asks for it.
        CloudHttp.request(
            "POST",
            url(path, idToken) + "&print=silent",
            body = JsonObject(values.mapValues { it.value ?: JsonNull }).toString(),
            headers = mapOf("X-HTTP-Method-Override" to "PATCH"),
        )
        // `print=silent` answers with 204 and no body; the status alone says whether it took.
    }

    override fun watch(path: String, idToken: String): Flow<DatabaseChange> = channelFlow {
        val connection = URL(url(path, idToken)).openConnection() as HttpURLConnection
        connection.setRequestProperty("Accept", "text/event-stream")
        connection.connectTimeout = CONNECT_TIMEOUT_MS
        // The longest the stream may stay silent; a timeout here means a dead stream.
        connection.readTimeout = STREAM_QUIET_MS
        connection.useCaches = false

        // responseCode and readLine block, so they run on the IO pool and leave the flow's own
        // coroutine free to reach awaitClose.
        launch(Dispatchers.IO) {
            try {
                val status = connection.responseCode
                when {
                    // Client errors such as a bad token are told apart from server or network
                    // trouble.
                    status in 400..499 ->
                        throw CloudException.Rejected("watch refused ($status)")
                    status !in 200..299 ->
                        throw CloudException.Unreachable("server error ($status)")
                }
                connection.inputStream.bufferedReader().use { input ->
                    var event: String? = null
                    while (true) {
                        // A watch only finishes through Revoked or Cancelled, so end of input
                        // counts as a lost connection.
                        val line = input.readLine() ?: throw CloudException.Unreachable(
                            "the stream ended",
                        )
                        // Only the first colon splits, so JSON after `data:` keeps its own colons;
                        // "event: put" gives "put".
                        if (line.startsWith("event:")) event = line.substringAfter(':').trim()
                        else if (line.startsWith("data:")) {
                            // Unknown events and unparsable data are skipped; the event name stays
                            // set until the blank line that ends its event.
                            val change = change(event, line.substringAfter(':').trim()) ?: continue
                            send(change)
                            // A revoked or cancelled listener ends the stream.
                            if (change == DatabaseChange.Revoked || change == DatabaseChange.Cancelled) break
                        }
                        // A blank line ends one event.
                        else if (line.isEmpty()) event = null
                    }
                }
                close()
            } catch (failure: CloudException) {
                close(failure)
            } catch (failure: IOException) {
                // This also covers the read timeout, which surfaces as an IOException.
                close(CloudException.Unreachable(failure.message ?: "the stream broke"))
            }
        }

        // When the collector cancels, disconnecting closes the socket, which makes a readLine
        // blocked on the IO coroutine fail and end it.
        awaitClose { connection.disconnect() }
    }

    private fun url(path: String, idToken: String): String {
        checkPath(path)
        return "$base/$path.json?auth=${CloudHttp.encode(idToken)}"
    }

    /**
     * The node's own path, not a URL: rejects empty segments and segments holding a character
     * that a database key may not contain.
     */
    private fun checkPath(path: String) {
        // "users/a" passes; "", "users//a", "a/" and "a.b" fail, since each split segment must be
        // non-empty.
        val clean = path.split('/').none { it.isEmpty() || it.any { c -> c in FORBIDDEN } }
        require(clean) { "not a database path: $path" }
    }

    companion object {
        /** Characters a database key may not contain. */
        const val FORBIDDEN = ".#\$[]"

        const val CONNECT_TIMEOUT_MS = 15_000

        const val STREAM_QUIET_MS = 90_000

        /**
         * One decoded change out of one stream event; null for events we do not know and for
         * data that does not parse.
         */
        fun change(event: String?, data: String): DatabaseChange? {
            when (event) {
                "cancel" -> return DatabaseChange.Cancelled
                "auth_revoked" -> return DatabaseChange.Revoked
                "put", "patch" -> {}
                else -> return null
            }
            val envelope = runCatching { CloudHttp.json.parseToJsonElement(data) }.getOrNull() as? JsonObject
            val path = field(envelope, "path")
            if (envelope == null || path == null) return null
            // A missing "data" field is read as JSON null.
            val value = envelope["data"] ?: JsonNull
            return if (event == "put") DatabaseChange.Put(path, value) else DatabaseChange.Patch(path, value)
        }
    }
}
