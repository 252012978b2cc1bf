/*
 * Answers remote-control consent from the current settings snapshot: a Mac-wide switch, a per-peer
 * switch, and which macOS permission is still lacking.
 */
package now.getlinked.mac.remote.adapters

import now.getlinked.access.domain.MacPermission
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.remote.ports.RemoteAccess
import now.getlinked.settings.domain.DeviceSettings

/** [RemoteAccess] reading the consent from user settings. */
class SettingsRemoteAccess(
    private val settings: MacSettingsStore,
    private val permissions: ScreenPermissions,
    private val kindOf: (Fingerprint) -> DeviceKind,
) : RemoteAccess {

    override val macAllowed: Boolean
        get() = settings.settings.value.remoteControl

    override fun deviceAllowed(peer: LinkPeer) = own(peer).remoteControl

    /**
     * Screen recording is checked first, so when both are lacking only ScreenRecording is
     * reported; null means both checks pass.
     */
    override fun missing(): MacPermission? = when {
        !permissions.canRecordScreen() -> MacPermission.ScreenRecording
        !permissions.canControlMac() -> MacPermission.Accessibility
        else -> null
    }

    /**
     * Rereads the settings value on each call, so consent changes apply at once; the peer is keyed
     * by its fingerprint alone, plus the kind from kindOf.
     */
    private fun own(peer: LinkPeer): DeviceSettings = settings.settings.value.deviceSettingsOf(
        listOf(peer.fingerprint.value),
        kindOf(peer.fingerprint),
    )
}
