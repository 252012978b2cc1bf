package now.getlinked.tvremote.domain

/**
 * Why the TV takes fewer keys than the remote has: only focus moves, or its pointer service is off;
 * [keysOff] when the d-pad, Back and Home reach nothing.
 */
enum class TvKeysLimit(val wire: String, val keysOff: Boolean) {
    FocusOnly("focus-only", false),
    PointerOff("pointer-off", true);

    companion object {
        /** Null for no limit and for a limit this build doesn't know. */
        fun fromWire(wire: String?): TvKeysLimit? = entries.firstOrNull { it.wire == wire }
    }
}
