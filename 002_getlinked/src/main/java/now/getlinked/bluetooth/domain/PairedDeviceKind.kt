package now.getlinked.bluetooth.domain

/**
 * What a paired device is.
 */
enum class PairedDeviceKind(val wire: String) {
    Headphones("headphones"),
    Speaker("speaker"),
    Keyboard("keyboard"),
    Mouse("mouse"),
    Other("other");

    /** Whether this kind of device plays sound. */
    val playsSound: Boolean get() = this == Headphones || this == Speaker

    /**
     * Matching is exact and case-sensitive; unknown values become Other, so playsSound is false
     * for them.
     */
    companion object {
        /** Unknown wire values map to [Other]. */
        fun of(wire: String): PairedDeviceKind = entries.firstOrNull { it.wire == wire } ?: Other
    }
}
