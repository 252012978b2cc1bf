/*
 * Lists macOS permissions with their wire strings. Only entries with forDevices set can be
 * returned by fromWire, and matching is exact.
 */
package now.getlinked.access.domain

/**
 * A macOS permission and its wire string.
 */
enum class MacPermission(val wire: String, val forDevices: Boolean = true) {
    ScreenRecording("screen-recording"),
    Accessibility("accessibility"),
    Notifications("notifications"),
    CameraExtension("camera-extension"),
    Finder("finder"),

    // Not matched by fromWire.
    Microphone("microphone", forDevices = false),
    Camera("camera", forDevices = false),
    Bluetooth("bluetooth", forDevices = false),
    Focus("focus", forDevices = false),
    ;

    companion object {
        /**
         * An unknown string yields null rather than an error, so callers must handle absence.
         */
        fun fromWire(wire: String): MacPermission? = entries.firstOrNull { it.forDevices && it.wire == wire }
    }
}
