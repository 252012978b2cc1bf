package now.getlinked.remotecamera.domain

import now.getlinked.account.domain.AccountDevice
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.InstallType
import now.getlinked.link.domain.LinkPeer

// A device on your account whose camera may be viewed, combined from the account
// roster and the peers connected right now.
data class CameraPeer(
    val fingerprint: Fingerprint,
    val name: String,
    val mac: Boolean,
    val connected: Boolean,
    val reachable: Boolean,
    val capable: Boolean = true,
    val play: Boolean = false,
    val apk: Boolean = false,
    val open: Boolean = false,
) {
    // Can the camera be looked at: not a Play build, offers cameras, and is a Mac
    // or openly offers "cameras-watch".
    val lookable: Boolean
        get() = !play && capable && (mac || open)

    companion object {
        // The live session's install type wins over the one reported in the installs map.
        private fun install(device: AccountDevice, session: LinkPeer?, installs: Map<String, String>): InstallType? =
            InstallType.fromWire(session?.install ?: installs[device.fingerprint.value])

        fun of(account: List<AccountDevice>, connected: List<LinkPeer>, installs: Map<String, String> = emptyMap()): List<CameraPeer> {
            // A session is the first connected peer with the same fingerprint; null means not
            // connected now.
            fun camera(device: AccountDevice, session: LinkPeer?): CameraPeer {
                // Exact, case-sensitive match on the device kind.
                val mac = device.kind == "mac"
                // A Mac is never marked play, apk or open, and counts as reachable even when not
                // wakeable; lookable rests on mac alone.
                return CameraPeer(
                    fingerprint = device.fingerprint,
                    name = device.name,
                    mac = mac,
                    connected = session != null,
                    reachable = device.wakeable || mac,
                    // Unknown until it connects, so a disconnected device counts as capable.
                    capable = session == null || session.isMac || session.offers("cameras"),
                    play = !mac && install(device, session, installs) == InstallType.Play,
                    apk = !mac && install(device, session, installs) == InstallType.Apk,
                    open = !mac && (device.offers.contains("cameras-watch") || session?.offers("cameras-watch") == true),
                )
            }
            // Keeps the account's order; a connected peer not on the account never appears.
            return account
                // Only linked devices are listed.
                .filter { it.state == AccountDevice.State.Linked }
                // Never TVs.
                .filter { !it.tv }
                .map { device -> camera(device, connected.firstOrNull { it.fingerprint == device.fingerprint }) }
        }
    }
}
