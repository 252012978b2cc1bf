package now.getlinked.googlehome.application

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.application.watchValue
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.googlehome.domain.HomeCommand
import now.getlinked.link.domain.Fingerprint

/**
 * Picks up what Google Home asked this Link to do. ONLY EVER FROM THIS
 * `uid`'s node — the watched path is keyed by it, so another household's
 * queue is unreachable.
 */
public class HomeCommandWatcher(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val own: () -> Fingerprint?,
    private val commands: HomeCommands,
    private val nowMs: () -> Long,
    private val log: (String) -> Unit = {},
) {
    /** Follows [active]'s `uid`, restarting the watch whenever it changes. */
    public suspend fun follow(active: Flow<String?>) {
        // Equal uids in a row don't restart the watch. A new uid cancels the old watch, so only
        // one path is watched.
        active.distinctUntilChanged().collectLatest { uid ->
            if (uid == null) return@collectLatest
            // Without this Link's fingerprint nothing is watched until another uid arrives.
            val device = own() ?: return@collectLatest
            val path = pathOf(uid, device)
            // Remembered where a snapshot already covered, and anything new
            // arriving on top of it is taken rather than swallowed.
            val taken = mutableSetOf<String>()
            watchValue(database, credentials, path).collect { snapshot ->
                // Only what THIS snapshot holds is remembered: a snapshot that
                // stopped covering one forgets it, so the watch cannot grow.
                val unread = (snapshot as? JsonObject).orEmpty()
                taken.retainAll(unread.keys)
                for ((id, fields) in unread) {
                    // Each snapshot repeats the whole queue, so only ids not yet taken are acted
                    // on.
                    if (taken.add(id)) take(path, id, fields)
                }
            }
        }
    }

    internal suspend fun take(path: String, id: String, fields: JsonElement) {
        val raw = (fields as? JsonObject).orEmpty().mapNotNull { (key, value) ->
            (value as? JsonPrimitive)?.contentOrNull?.let { key to it }
        }.toMap()
        // A fractional value is truncated, e.g. "1500.9" becomes 1500. A missing or unparsable one
        // gives null.
        val at = raw["at"]?.let { it.toLongOrNull() ?: it.toDoubleOrNull()?.toLong() }
        // A stale command is dropped, not run; otherwise it is parsed and
        // applied.
        when {
            HomeCommand.stale(at, nowMs()) ->
                log("Google Home: a command left since ${at}ms removed unread")
            else -> {
                val command = HomeCommand.parse(raw)
                if (command == null) log("Google Home: a command this Link doesn't know (${raw["t"]}) removed")
                else commands.apply(command)
            }
        }
        // Removed or not, it is read; leaving it would apply it again at the
        // next reconnect.
        try {
            // Without a token the command stays queued. It remains in taken, so only a restarted
            // watch would run it again.
            val token = credentials.idToken() ?: return
            database.delete("$path/$id", token)
        } catch (e: CloudException) {
            log("Google Home: couldn't remove a command: ${e.message}")
        }
    }

    public companion object {
        public fun pathOf(uid: String, device: Fingerprint): String = "users/$uid/commands/${device.value}"
    }
}
