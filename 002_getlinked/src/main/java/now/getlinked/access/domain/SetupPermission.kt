package now.getlinked.access.domain

/**
 * One thing the phone or Mac still needs before the app can work, such as the Mac's screen
 * recording or the phone's Accessibility.
 */
enum class SetupPermission {
    ScreenCapture, Camera, NotificationAccess, AllFiles, Accessibility, Phone,
    Texts, DoNotDisturb, Bluetooth, Battery, FullScreen, Microphone, Overlay, Keyboard,
    // Mac ends
    ScreenRecording, MacAccessibility, FileProvider, CameraExtension, MacMicrophone, MacBluetooth, Focus;

    /** The permissions you can only ever grant by flipping a switch in System Settings. */
    val opensSettings: Boolean
        get() = this in setOf(
            NotificationAccess, AllFiles, Accessibility, DoNotDisturb, FullScreen, Overlay, Keyboard,
            ScreenRecording, MacAccessibility, FileProvider, CameraExtension
        )

    /**
     * Both inner whens are expressions without an else, so every PhonePermission and MacPermission
     * value must be mapped here.
     */
    companion object {
        /** The setup permission behind a guide permission — `null` where there is none. */
        fun of(permission: GuidePermission): SetupPermission? = when (permission) {
            is GuidePermission.OnDevice -> when (permission.permission) {
                // Phone notifications have no setup entry, so callers must handle null.
                PhonePermission.Notifications -> null
                // ScreenSharing is the one phone value whose setup entry has a different name.
                PhonePermission.ScreenSharing -> ScreenCapture
                PhonePermission.Camera -> Camera
                PhonePermission.NotificationAccess -> NotificationAccess
                PhonePermission.AllFiles -> AllFiles
                PhonePermission.Accessibility -> Accessibility
                PhonePermission.Phone -> Phone
                PhonePermission.Texts -> Texts
                PhonePermission.DoNotDisturb -> DoNotDisturb
                PhonePermission.Bluetooth -> Bluetooth
                PhonePermission.Battery -> Battery
                PhonePermission.FullScreen -> FullScreen
                PhonePermission.Microphone -> Microphone
                PhonePermission.Overlay -> Overlay
                PhonePermission.Keyboard -> Keyboard
            }
            is GuidePermission.OnMac -> when (permission.permission) {
                MacPermission.Notifications -> null
                // Unlike the phone's Camera, the Mac camera yields null.
                MacPermission.Camera -> null
                MacPermission.ScreenRecording -> SetupPermission.ScreenRecording
                // Kept apart from the phone's Accessibility so each side is tracked separately.
                MacPermission.Accessibility -> MacAccessibility
                // Finder access is tracked as the FileProvider setup entry.
                MacPermission.Finder -> FileProvider
                MacPermission.CameraExtension -> SetupPermission.CameraExtension
                MacPermission.Microphone -> SetupPermission.MacMicrophone
                MacPermission.Bluetooth -> SetupPermission.MacBluetooth
                MacPermission.Focus -> SetupPermission.Focus
            }
        }
    }
}
