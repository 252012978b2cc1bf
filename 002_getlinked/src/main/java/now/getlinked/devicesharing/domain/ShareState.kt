package now.getlinked.devicesharing.domain

/** Whether a share is in force or paused by its owner. */
enum class ShareState(val wire: String) {
    Active("active"),
    Paused("paused");

    companion object {
        /** Only "paused" pauses; an absent or unknown state reads as [Active]. */
        fun of(w: String?): ShareState = entries.firstOrNull { it.wire == w } ?: Active
    }
}
