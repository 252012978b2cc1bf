package now.getlinked.mac.messages.adapters

import java.util.prefs.Preferences
import now.getlinked.mac.messages.ports.WindowPlace
import now.getlinked.mac.messages.ports.WindowPlaces
import now.getlinked.mac.platform.AppProfile

/**
 * Keeps window places in java.util.prefs, one comma-separated "x,y,width,height" entry per window name.
 */
class PreferencesWindowPlaces(
    private val node: Preferences = Preferences.userRoot().node(NODE),
) : WindowPlaces {

    override fun place(name: String): WindowPlace? {
        val parts = node.get(keyOf(name), null)?.split(',')?.mapNotNull(String::toFloatOrNull)
            ?: return null
        // Parts that don't parse as numbers are dropped, so only four numbers with positive width
        // and height count as a place.
        return if (parts.size != 4 || parts[2] <= 0f || parts[3] <= 0f) {
            null
        } else {
            WindowPlace(parts[0], parts[1], parts[2], parts[3])
        }
    }

    override fun keep(name: String, place: WindowPlace) {
        // Stored as text, e.g. "10.0,20.0,800.0,600.0".
        node.put(keyOf(name), listOf(place.x, place.y, place.width, place.height).joinToString(","))
        runCatching { node.flush() } // a failed flush is ignored
    }

    /** Names longer than MAX_KEY characters are stored under their hash. */
    private fun keyOf(name: String): String =
        if (name.length <= MAX_KEY) {
            name
        } else {
            "w" + name.hashCode().toUInt().toString(16)
        }

    private companion object {
        /**
         * Below the Preferences key limit of 80. Hashed keys are "w" plus at most 8 hex digits,
         * and long names with equal hashes share an entry.
         */
        const val MAX_KEY = 60
        val NODE = AppProfile.named("now/getlinked") + "/windows"
    }
}
