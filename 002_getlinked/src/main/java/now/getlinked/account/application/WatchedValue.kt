package now.getlinked.account.application

import java.util.concurrent.CancellationException
import kotlin.ranges.coerceAtMost
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.DatabaseChange
import now.getlinked.account.ports.RealtimeDatabase

/** How long a dropped cloud connection waits before coming back. */
internal val WATCH_RETRY: Duration = 2.seconds

/** The longest gap between attempts, however long the outage. */
internal val WATCH_RETRY_LAST: Duration = 2.minutes

/**
 * The live value at [path], watched again whenever the cloud drops it.
 *
 * Between attempts the wait doubles, up to [retryLast]; any change received
 * sets it back to [retry]. Null means there is nothing there.
 */
fun watchValue(
    database: RealtimeDatabase,
    credentials: CloudCredentials,
    path: String,
    retry: Duration = WATCH_RETRY,
    retryLast: Duration = WATCH_RETRY_LAST,
): Flow<JsonElement?> = flow {
    var wait = retry
    // Kept across reconnects; the first root Put after a reconnect replaces it whole.
    var value: JsonElement? = null
    while (true) {
        val token = credentials.idToken()
        if (token == null) {
            // No token yet: wait and ask again.
            delay(wait)
            continue
        }
        // A revoke skips the wait below and leaves the backoff as it was.
        var revoked = false
        database.watch(path, token)
            .catch { e ->
                if (e !is Exception || e is CancellationException) throw e
                // lenient: a dropped connection is what this loop retries.
            }
            .collect { change ->
                when (change) {
                    is DatabaseChange.Put -> {
                        // An empty path, as from "/", replaces the whole value.
                        value = value.putAt(change.path.segments(), change.data)
                        wait = retry
                        emit(value)
                    }
                    is DatabaseChange.Patch -> {
                        val at = change.path.segments()
                        val data = change.data
                        if (data is JsonObject) for ((key, child) in data) {
                            // A key may itself hold slashes and so reach deeper than one level.
                            value = value.putAt(at + key.segments(), child)
                        }
                        wait = retry
                        emit(value)
                    }
                    // The grant is gone: watch again at once with a fresh token.
                    DatabaseChange.Revoked -> revoked = true
                    // The server ended the watch: the value is gone.
                    DatabaseChange.Cancelled -> {
                        // The loop still goes on: once the watch ends, it waits and watches again.
                        value = null
                        emit(null)
                    }
                }
            }
        if (!revoked) {
            delay(wait)
            // With the defaults the waits run 2s, 4s, 8s … 64s, then stay at 2 minutes.
            wait = (wait * 2).coerceAtMost(retryLast)
        }
    }
}.distinctUntilChanged()

/**
 * "/a//b/" gives [a, b]; "/" gives an empty list, meaning the root.
 */
private fun String.segments() = split('/').filter(String::isNotEmpty)

/**
 * This element with [data] hung at [path] beneath it. Nulls and empty objects
 * are dropped, and so are objects left empty by that.
 */
private fun JsonElement?.putAt(path: List<String>, data: JsonElement?): JsonElement? {
    if (path.isEmpty()) return when (data) {
        null, is JsonNull -> null
        is JsonObject -> data.takeIf { it.isNotEmpty() }
        else -> data
    }
    // A non-object here is replaced by an object holding only the new child.
    val children = (this as? JsonObject)?.toMutableMap() ?: mutableMapOf()
    val child = children[path.first()].putAt(path.drop(1), data)
    if (child == null) {
        children.remove(path.first())
    } else {
        children[path.first()] = child
    }
    // An emptied parent turns to null, so a removal prunes upward: putting null at a/b in
    // {a:{b:1}} leaves null.
    return if (children.isEmpty()) null else JsonObject(children)
}
