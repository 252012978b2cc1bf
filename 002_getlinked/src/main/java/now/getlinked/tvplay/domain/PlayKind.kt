package now.getlinked.tvplay.domain

/**
 * what a play message opens in the TV player.
 */
enum class PlayKind(val wire: String) {
    Video("video"),
    Photo("photo"),
    Link("link");

    /** true for every kind except [Link]. */
    val isFile get() = this != Link

    companion object {
        /**
         * exact, case-sensitive match on the wire name; null gives null.
         */
        fun fromWire(wire: String?): PlayKind? = entries.firstOrNull { it.wire == wire }

        /** the player kind for a file of this MIME type, or null if it is neither
         *  a video nor an image. */
        fun ofMime(mime: String): PlayKind? = when {
            // the prefix check ignores case, so "VIDEO/mp4" maps to Video.
            mime.startsWith("video/", ignoreCase = true) -> Video
            mime.startsWith("image/", ignoreCase = true) -> Photo
            else -> null
        }
    }
}
