/*
 * Syncs this device's app-permission states to each connected peer and collects each peer's mac
 * permission states into macs, keyed by fingerprint. Incoming messages either replace that peer's
 * mac map or may trigger the ask callback. Opening a session forces a send, and closing it drops
 * both the cached and the received state for that peer. Call changed() after local states change,
 * which re-sends only to peers whose last sent map differs; close() cancels both registrations.
 */
package now.getlinked.access.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PermissionMessage
import now.getlinked.access.domain.PermissionMessages
import now.getlinked.access.domain.PermissionState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

class DevicePermissionSync(
    private val link: LinkChannel,
    private val states: () -> Map<DeviceAppPermission, PermissionState>,
    private val ask: (macName: String, permission: DeviceAppPermission) -> Unit,
    private val macName: (LinkPeer) -> String = LinkPeer::name,
) {
    /**
     * Holds, per peer, the last map that send accepted. It is written only when send returns true,
     * so a failed send is retried on the next changed().
     */
    private val lastSent = linkedMapOf<Fingerprint, Map<DeviceAppPermission, PermissionState>>()
    private val mutableMacs = MutableStateFlow<Map<Fingerprint, Map<MacPermission, PermissionState>>>(emptyMap())
    val macs: StateFlow<Map<Fingerprint, Map<MacPermission, PermissionState>>> = mutableMacs.asStateFlow()
    private val registrations =
        listOf(
            link.handle(PermissionMessages) { peer, message ->
                when (message) {
                    is PermissionMessage.Mac -> mutableMacs.update { it + (peer.fingerprint to PermissionMessages.macStates(message)) }
                    is PermissionMessage.DeviceAsk ->
                        DeviceAppPermission.fromWire(message.permission)?.takeIf {
                            // A DeviceAsk with an unknown wire value or an already allowed
                            // permission is dropped, and only other states reach ask.
                            states()[it] != PermissionState.Allowed
                        }?.let { ask(macName(peer), it) }
                    is PermissionMessage.MacFix, is PermissionMessage.Device -> Unit
                }
            },
            link.observeSessions(
                object : SessionListener {
                    // force skips the lastSent comparison, so a newly opened session always
                    // receives the full current map.
                    override fun opened(peer: LinkPeer) =
                        sendStates(peer.fingerprint, force = true)

                    override fun closed(peer: LinkPeer) {
                        lastSent -= peer.fingerprint
                        mutableMacs.update { it - peer.fingerprint }
                    }
                },
            ),
        )

    fun fixOnMac(fingerprint: Fingerprint, permission: MacPermission): Boolean =
        link.send(fingerprint, PermissionMessages, PermissionMessage.MacFix(permission.wire))

    fun changed() =
        link.connected.value.forEach { sendStates(it.fingerprint, force = false) }

    fun close() =
        registrations.forEach(LinkRegistration::cancel)

    private fun sendStates(fingerprint: Fingerprint, force: Boolean) {
        val current = states()
        // For example, if states() equals the map last sent to this fingerprint, a non-forced call
        // sends nothing.
        if (!force && lastSent[fingerprint] == current) return
        if (
            link.send(
                fingerprint,
                PermissionMessages,
                PermissionMessages.device(current),
            )
        ) {
            lastSent[fingerprint] = current
        }
    }
}
