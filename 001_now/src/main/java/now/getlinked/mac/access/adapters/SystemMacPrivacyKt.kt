/*
 * Gives each MacPermission the System Settings URL of the pane where it is granted; the when has
 * no else branch, so a new MacPermission value needs its own case here before this compiles.
 */
@file:JvmName("SystemMacPrivacyKt")

package now.getlinked.mac.access.adapters

import now.getlinked.access.domain.MacPermission

/** The System Settings page where this permission is granted. */
val MacPermission.settingsPage: String
    get() = when (this) {
        // These two URLs equal DisclosedLauncher's constants, so opening them through that
        // launcher shows the disclosure first.
        MacPermission.ScreenRecording -> "x-apple.systempreferences:com.apple.preference.security?Privacy_ScreenCapture"
        MacPermission.Accessibility -> "x-apple.systempreferences:com.apple.preference.security?Privacy_Accessibility"
        MacPermission.Notifications -> "x-apple.systempreferences:com.apple.Notifications-Settings.extension"
        // Both permissions share the Login Items pane.
        MacPermission.CameraExtension, MacPermission.Finder -> "x-apple.systempreferences:com.apple.LoginItems-Settings.extension"
        MacPermission.Microphone -> "x-apple.systempreferences:com.apple.preference.security?Privacy_Microphone"
        MacPermission.Camera -> "x-apple.systempreferences:com.apple.preference.security?Privacy_Camera"
        MacPermission.Bluetooth -> "x-apple.systempreferences:com.apple.preference.security?Privacy_Bluetooth"
        MacPermission.Focus -> "x-apple.systempreferences:com.apple.preference.security?Privacy_Focus"
    }
