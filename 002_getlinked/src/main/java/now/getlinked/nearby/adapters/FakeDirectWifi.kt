package now.getlinked.nearby.adapters

import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.ports.DirectWifi

/**
 * One device sharing a [FakeDirectWifiAir]. Hosting puts its credentials on the
 * air; another device joins only with credentials that are still hosted there and
 * whose kind the air does not mark as failing. Stopping a hosted network takes
 * its credentials off the air again.
 */
class FakeDirectWifi(
    private val air: FakeDirectWifiAir,
    kinds: List<DirectWifiKind>,
    hosts: List<DirectWifiKind>,
    private val n: Int,
) : DirectWifi {
    private val kinds = kinds
    private val hosts = hosts

    /** The network this device is on: hosted, or joined on someone else's credentials. */
    var on: DirectWifiCredentials? = null
        private set
    private var hosting = false
    private val mutableHistory = mutableListOf<DirectWifiCredentials>()
    val history: List<DirectWifiCredentials> get() = mutableHistory

    override fun kinds(): List<DirectWifiKind> = kinds

    override fun hosts(): List<DirectWifiKind> = hosts

    override suspend fun host(kind: DirectWifiKind): DirectWifiCredentials? {
        // A kind this device cannot host yields null and leaves the air, the current network and
        // the history untouched.
        if (kind !in hosts) return null
        // The name and passphrase come from n, so device 2 always hosts "DIRECT-2-Link". Hosting
        // again replaces this device's own entry on the air.
        val made = DirectWifiCredentials(kind, "DIRECT-$n-Link", "passphrase-$n")
        air.hosted[made.name] = made
        on = made
        hosting = true
        mutableHistory += made
        return made
    }

    override suspend fun join(credentials: DirectWifiCredentials): Boolean {
        // Credentials must equal the entry hosted under the same name. Once the host stops, the
        // entry is gone and a retry with the same credentials fails.
        if (credentials.kind in air.failing || air.hosted[credentials.name] != credentials) return false
        on = credentials
        hosting = false
        mutableHistory += credentials
        return true
    }

    override suspend fun stop() {
        // Only a host takes its entry off the air. A joiner that stops leaves the host's network
        // joinable by others.
        if (hosting) on?.let { air.hosted.remove(it.name) }
        on = null
        hosting = false
    }

    override fun isDirect(address: String): Boolean =
        on != null && address.startsWith("192.168.49.")
}
