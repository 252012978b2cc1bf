package now.getlinked.tvremote.domain

/** Why the TV takes fewer keys than the remote has: only focus moves, or its pointer service is off. */
enum class TvKeysLimit(val wire: String) {
    FocusOnly("focus-only"),
    PointerOff("pointer-off");

    companion object {
        /** Null for no limit and for a limit this build doesn't know. */
        fun fromWire(wire: String?): TvKeysLimit? = entries.firstOrNull { it.wire == wire }
    }
}
