package now.getlinked.access.domain

/** The device permissions features can need, each with its wire name. */
enum class DevicePermission(val wire: String) {
    ScreenCapture("screen-capture"),
    Camera("camera"),
    NotificationAccess("notification-access"),
    DoNotDisturb("do-not-disturb"),
    AllFiles("all-files"),
    Accessibility("accessibility"),

    /** Phone calls. */
    Phone("phone"),

    /** Bluetooth. */
    Bluetooth("bluetooth");

    companion object {
        /**
         * Accepts null. Null and any unknown name match no entry, so both return null.
         */
        fun fromWire(wire: String?): DevicePermission? = entries.find { it.wire == wire }
    }
}
