package now.getlinked.sound.domain

/** The volume streams.  [wire] is the value used in the protocol. */
enum class PhoneStream(val wire: String) {
    Media("media"),
    Call("call"),
    Ring("ring"),
    Notification("notification"),
    Alarm("alarm");

    /**
     * Whether this stream's audibility is set by the ringer mode rather than independently.
     */
    val followsRingMode: Boolean get() = this == Ring || this == Notification

    companion object {
        /**
         * A null or unknown value gives null rather than throwing; matching is case-sensitive.
         */
        fun of(wire: String?): PhoneStream? = entries.firstOrNull { it.wire == wire }
    }
}
