package now.getlinked.devicesharing.domain

enum class ShareNoticeKind(val wire: String) {
    Joined("joined"),
    Left("left"),
    Removed("removed"),
    Declined("declined");

    companion object {
        /** Null for a kind this build does not know. */
        fun of(w: String?): ShareNoticeKind? = entries.firstOrNull { it.wire == w }
    }
}
