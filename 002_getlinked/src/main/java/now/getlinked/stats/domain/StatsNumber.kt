/*
 * Lists the selectable statistics by stored string key; fromKey returns null for unknown or null
 * keys.
 */
package now.getlinked.stats.domain

enum class StatsNumber(val key: String) {
    RoundTrip("roundTrip"),
    Bitrate("bitrate"),
    FrameRate("frameRate"),
    Network("network"),
    ;

    companion object {
        val DEFAULT = RoundTrip

        fun fromKey(key: String?): StatsNumber? = entries.firstOrNull { it.key == key }
    }
}
