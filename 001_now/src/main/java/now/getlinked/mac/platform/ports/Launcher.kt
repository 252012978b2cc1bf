/*
 * Declares the launcher port: open takes a single string target and reveal takes a list of paths,
 * while the companion gathers constant targets of each kind open's contract names, namely web
 * URLs, System Settings deep links and one app path.
 */
package now.getlinked.mac.platform.ports

/** Opens system apps, URLs and Finder selections on the OS's behalf. */
interface Launcher {
    /** [target] is a URL, a settings deep link or an app path. */
    fun open(target: String)

    /** Selects [paths] in a Finder window. */
    fun reveal(paths: List<String>)

    companion object {
        // Plain https addresses; these are the URL kind of open target.
        const val WEBSITE = "https://vendor.example"
        const val NOTICES = "https://vendor.example/notices"

        // Deep links use the x-apple.systempreferences scheme, which macOS routes to System
        // Settings.
        const val DISPLAYS_SETTINGS = "x-apple.systempreferences:com.apple.Displays-Settings.extension"
        // The query after ? picks a privacy pane inside the security preference.
        const val SCREEN_RECORDING_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_ScreenCapture"
        const val FOCUS_SETTINGS = "x-apple.systempreferences:com.apple.preference.security?Privacy_Focus"
        const val LOGIN_ITEMS_SETTINGS = "x-apple.systempreferences:com.apple.LoginItems-Settings.extension"
        const val NOTIFICATIONS_SETTINGS =
            "x-apple.systempreferences:com.apple.Notifications-Settings.extension"
        // A file-system app path, the third kind of target open accepts.
        const val FINDER = "/System/Library/CoreServices/Finder.app"

        const val ACCESSIBILITY_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_Accessibility"
        const val BLUETOOTH_SETTINGS = "x-apple.systempreferences:com.apple.BluetoothSettings"
        const val BLUETOOTH_PRIVACY_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_Bluetooth"
        const val MICROPHONE_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_Microphone"
        const val FULL_DISK_ACCESS_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_AllFiles"
        const val CAMERA_SETTINGS =
            "x-apple.systempreferences:com.apple.preference.security?Privacy_Camera"
    }
}
