package now.getlinked.access.domain

/**
 * App-level permissions the phone reports, each with its wire name.
 */
enum class DeviceAppPermission(val wire: String) {
    /** Can the app post notifications? */
    Notifications("notifications"),

    /** Is the app exempt from battery restrictions on background work? */
    Battery("battery");

    companion object {
        /**
         * Matches the wire name exactly. A name no entry has gives null.
         */
        fun fromWire(wire: String): DeviceAppPermission? =
            entries.find { it.wire == wire }
    }
}
