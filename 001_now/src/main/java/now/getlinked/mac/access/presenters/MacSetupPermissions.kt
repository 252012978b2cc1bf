/*
 * Maps each setup permission to a Mac status check, a request action and a system-settings page.
 * All three methods dispatch the same way: screen recording and accessibility go to
 * ScreenPermissions, the file provider to the Finder lambdas, the camera extension to the webcam
 * lambdas, and microphone, Bluetooth and Focus go through privacy() to MacPrivacy. A permission
 * with none of these mappings gets no status and no action.
 */
package now.getlinked.mac.access.presenters

import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.ports.SetupPermissions
import now.getlinked.camera.ui.WebcamSetup
import now.getlinked.mac.access.ports.MacPrivacy
import now.getlinked.mac.access.ports.PrivacyAccess
import now.getlinked.mac.display.ports.ScreenPermissions

internal class MacSetupPermissions(
    private val screen: ScreenPermissions,
    private val finderEnabled: () -> Boolean,
    private val openFinderSettings: () -> Unit,
    private val openSettings: (MacPermission) -> Unit,
    private val webcam: () -> WebcamSetup = { WebcamSetup.Unsupported },
    private val setUpWebcam: () -> Unit = {},
    private val privacy: () -> MacPrivacy = { MacPrivacy.none },
) : SetupPermissions {
    // Delegates to states with a one-item list, so a permission that states leaves out, such as an
    // unsupported webcam, reads as false here.
    override fun granted(permission: SetupPermission): Boolean = states(listOf(permission))[permission] ?: false

    /** One sweep reads the privacy prefs once, not once per row. */
    override fun states(permissions: List<SetupPermission>): Map<SetupPermission, Boolean> {
        // The privacy prefs are read only when some requested permission maps to a privacy entry;
        // a sweep of only screen, Finder or webcam rows never calls privacy().
        val privacyAccess = if (permissions.any { it.privacy() != null }) privacy().read() else emptyMap()
        return permissions.mapNotNull { permission ->
            val granted = when (permission) {
                SetupPermission.ScreenRecording -> screen.canRecordScreen()
                SetupPermission.MacAccessibility -> screen.canControlMac()
                SetupPermission.FileProvider -> finderEnabled()
                // An Unsupported webcam gives null, which drops the row; any supported state other
                // than Ready counts as not granted.
                SetupPermission.CameraExtension -> webcam().takeIf { it != WebcamSetup.Unsupported }?.let { it == WebcamSetup.Ready }
                else -> permission.privacy()?.let { privacyAccess[it] == PrivacyAccess.Allowed }
            }
            // A null status leaves the permission out of the map rather than reporting false.
            granted?.let { permission to it }
        }.toMap()
    }

    // The then callback is passed only to privacy().allow, so the screen, Finder and webcam
    // branches never invoke it, and unmapped permissions do nothing.
    override fun ask(permission: SetupPermission, then: () -> Unit) {
        when (permission) {
            SetupPermission.ScreenRecording -> screen.requestScreenRecording()
            SetupPermission.MacAccessibility -> screen.requestControl()
            SetupPermission.FileProvider -> openFinderSettings()
            SetupPermission.CameraExtension -> setUpWebcam()
            else -> permission.privacy()?.let { privacy().allow(it, then) }
        }
    }

    // Nothing is revoked directly; each branch opens the matching settings page for the user to
    // turn access off.
    override fun turnOff(permission: SetupPermission) {
        when (permission) {
            SetupPermission.ScreenRecording -> openSettings(MacPermission.ScreenRecording)
            SetupPermission.MacAccessibility -> openSettings(MacPermission.Accessibility)
            SetupPermission.FileProvider -> openSettings(MacPermission.Finder)
            SetupPermission.CameraExtension -> openSettings(MacPermission.CameraExtension)
            else -> permission.privacy()?.let(openSettings)
        }
    }
}

/**
 * Only these three permissions have a privacy entry; any other permission gets null, which states,
 * ask and turnOff treat as having nothing to do.
 */
private fun SetupPermission.privacy(): MacPermission? = when (this) {
    SetupPermission.MacMicrophone -> MacPermission.Microphone
    SetupPermission.MacBluetooth -> MacPermission.Bluetooth
    SetupPermission.Focus -> MacPermission.Focus
    else -> null
}
