package now.getlinked.googlehome.domain

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The speaker's shareable state: level and mute, and what the playback is doing,
 * so another device can mirror them.
 */
data class HomeState(
    val level: Int,
    val muted: Boolean,
    val playback: HomePlayback,
) {
    /** The wire shape of this state, stamped with [atMs]; the level is clamped to 0..100. */
    fun json(atMs: Long): JsonElement = JsonObject(
        mapOf(
            "level" to JsonPrimitive(level.coerceIn(0, 100)),
            "muted" to JsonPrimitive(muted),
            "playback" to JsonPrimitive(playback.wire),
            "at" to JsonPrimitive(atMs),
        ),
    )

    companion object {
        /** Reads a state back from its wire shape, or null when any field is missing or malformed. */
        fun of(json: JsonElement?): HomeState? {
            val obj = json as? JsonObject ?: return null
            // Content is read without regard to quoting, so both 50 and "50" parse; the level is
            // kept as read, not clamped.
            val level = (obj["level"] as? JsonPrimitive)?.content?.toIntOrNull() ?: return null
            // Only the exact strings true and false are accepted; anything else rejects the whole
            // state.
            val muted = (obj["muted"] as? JsonPrimitive)?.content?.toBooleanStrictOrNull()
                ?: return null
            // An unrecognised playback wire value yields null rather than a fallback entry.
            val playback = HomePlayback.entries
                .firstOrNull { it.wire == (obj["playback"] as? JsonPrimitive)?.content }
                ?: return null
            return HomeState(level, muted, playback)
        }

        /** The path this home state lives at: users/{uid}/devices/{fingerprint}/home. */
        fun pathOf(uid: String, fingerprint: String): String =
            "users/$uid/devices/$fingerprint/home"
    }
}
