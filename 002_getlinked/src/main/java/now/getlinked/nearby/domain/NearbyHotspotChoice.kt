package now.getlinked.nearby.domain

/**
 * The answer to joining another phone's hotspot: ask each time, always, or never.
 */
enum class NearbyHotspotChoice(val wire: String) {
    /**
     * Changing a wire string makes values stored under the old string read as Ask.
     */
    Ask("ask"),
    Always("always"),
    Never("never"),
    ;

    companion object {
        /** An unknown or missing value reads as [Ask]. */
        fun of(wire: String?) = entries.firstOrNull { it.wire == wire } ?: Ask
    }
}
