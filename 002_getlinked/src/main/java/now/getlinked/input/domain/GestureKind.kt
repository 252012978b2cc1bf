package now.getlinked.input.domain

/**
 * A gesture, identified on the wire by [wire].
 */
enum class GestureKind(val wire: String) {
    Pinch("pinch"),

    SwipeUp("swipe3-up"),

    SwipeDown("swipe3-down");

    companion object {
        /**
         * Needs an exact wire match; unknown strings give null.
         */
        fun fromWire(wire: String): GestureKind? = entries.firstOrNull { it.wire == wire }
    }
}
