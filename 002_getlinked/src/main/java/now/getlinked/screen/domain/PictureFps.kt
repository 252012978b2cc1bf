package now.getlinked.screen.domain

/** Frame rate; `Auto` has no fixed value. */
enum class PictureFps(val wire: String, val value: Int?) {
    Auto("auto", null),
    F24("24", 24),
    F30("30", 30),
    F60("60", 60),
    ;

    companion object {
        /**
         * Exact, case-sensitive match. Unknown or null text gives null, not Auto.
         */
        fun fromWire(wire: String?): PictureFps? = entries.firstOrNull { it.wire == wire }
    }
}
