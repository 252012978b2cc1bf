package now.getlinked.access.domain

/**
 * A capability the app needs from the phone.
 */
enum class PhonePermission {
    /**
     * Each new value needs a branch in SetupPermission.of, whose when has no else, or that file
     * stops compiling.
     */
    Notifications, NotificationAccess, Phone, Texts, AllFiles, Camera, ScreenSharing, Accessibility,
    Battery, FullScreen, DoNotDisturb, Bluetooth, Microphone, Overlay, Keyboard
}
