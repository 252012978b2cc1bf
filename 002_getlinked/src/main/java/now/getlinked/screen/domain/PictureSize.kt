package now.getlinked.screen.domain

/** Picture size in pixels; `Auto` has no fixed value. */
enum class PictureSize(val wire: String, val px: Int?) {
    Auto("auto", null),
    P1280("1280", 1280),
    P1920("1920", 1920),
    P2560("2560", 2560),
    /**
     * On the wire this is "full", not its pixel count, so fromWire("7680") gives null.
     */
    Full("full", 7680),
    ;

    companion object {
        fun fromWire(wire: String?): PictureSize? = entries.firstOrNull { it.wire == wire }
    }
}
