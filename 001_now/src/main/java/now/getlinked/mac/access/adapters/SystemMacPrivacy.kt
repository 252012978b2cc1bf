package now.getlinked.mac.access.adapters

import now.getlinked.access.domain.MacPermission
import now.getlinked.mac.access.ports.MacPrivacy
import now.getlinked.mac.access.ports.PrivacyAccess
import now.getlinked.mac.dnd.ports.FocusAccess
import now.getlinked.mac.dnd.ports.FocusStatus
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.mac.remotecamera.adapters.MacCaptureAccess

/**
 * Reads and requests the Mac's privacy permissions (microphone, camera, Bluetooth
 * and Focus) as one [MacPrivacy].
 */
class SystemMacPrivacy(
    private val capture: MacCaptureAccess,
    private val focus: FocusStatus,
    private val askBluetooth: (then: () -> Unit) -> Unit,
    private val askFocus: () -> Unit,
    private val explainCamera: (onContinue: () -> Unit) -> Unit,
    private val openSettings: (MacPermission) -> Unit,
    private val log: (String) -> Unit,
    /** Bluetooth's `CBManager.authorization`; off the Mac, the hands-free stand-in's. */
    private val bluetoothAuthorization: () -> Long = CORE_BLUETOOTH,
) : MacPrivacy {

    /**
     * Per instance: each new SystemMacPrivacy logs a Bluetooth failure once more.
     */
    private var bluetoothLogged = false

    override fun read(): Map<MacPermission, PrivacyAccess> = buildMap {
        put(MacPermission.Microphone, avAccess(capture.status(MacCaptureAccess.Kind.Microphone)))
        put(MacPermission.Camera, avAccess(capture.status(MacCaptureAccess.Kind.Camera)))
        // When Bluetooth can't be read its key is left out, so read()[Bluetooth] is null and allow
        // opens System Settings.
        bluetooth()?.let { put(MacPermission.Bluetooth, it) }
        put(
            MacPermission.Focus,
            when (focus.access) {
                FocusAccess.NotAsked -> PrivacyAccess.NotAsked
                FocusAccess.Allowed -> PrivacyAccess.Allowed
                FocusAccess.Denied -> PrivacyAccess.Denied
            },
        )
    }

    override fun allow(permission: MacPermission, then: () -> Unit) {
        // If read throws, for example from a capture status call, current is null, which isn't
        // NotAsked, so settings open.
        val current = runCatching { read()[permission] }.getOrNull()
        // Only a permission never asked gets the system dialog; a grant already held,
        // a refusal, or a state that can't be read opens System Settings instead.
        if (current != PrivacyAccess.NotAsked) {
            openSettings(permission)
            return
        }
        when (permission) {
            // The completion hands the answer back; the new state shows on the next read, which
            // queries afresh.
            MacPermission.Microphone -> capture.ask(MacCaptureAccess.Kind.Microphone, then)
            // The camera is explained before the system dialog appears.
            MacPermission.Camera -> explainCamera { capture.ask(MacCaptureAccess.Kind.Camera, then) }
            MacPermission.Bluetooth -> askBluetooth(then)
            MacPermission.Focus -> askFocus()
            else -> openSettings(permission)
        }
    }

    /** Bluetooth's permission from CoreBluetooth, or null when it can't be read; the failure is logged once. */
    private fun bluetooth(): PrivacyAccess? = runCatching {
        // Loading the framework and looking up CBManager are both inside runCatching, so a failure
        // in either gives null.
        avAccess(bluetoothAuthorization())
    }.onFailure { error ->
        if (!bluetoothLogged) {
            log("Can't read Bluetooth's permission (${error.message})")
            bluetoothLogged = true
        }
    }.getOrNull()

    companion object {
        /** CoreBluetooth's own `CBManager.authorization`. */
        val CORE_BLUETOOTH: () -> Long = {
            ObjC.framework("CoreBluetooth")
            ObjC.msgLong(ObjC.cls("CBManager"), "authorization")
        }

        /** Maps an `authorizationStatus`/`authorization` value: 0 not asked, 3 allowed, anything else denied. */
        private fun avAccess(status: Long): PrivacyAccess = when (status) {
            // For example 3 gives Allowed, while 1, 2 or any unknown value gives Denied.
            0L -> PrivacyAccess.NotAsked
            3L -> PrivacyAccess.Allowed
            else -> PrivacyAccess.Denied
        }
    }
}
