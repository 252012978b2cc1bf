package now.getlinked.nearby.domain

import kotlinx.serialization.Serializable

/**
 * The credentials a phone needs to join a direct Wi‑Fi network.
 *
 * Example:
 *   val creds = DirectWifiCredentials(DirectWifiKind.Direct, "DIRECT-…", "…")
 */
@Serializable
data class DirectWifiCredentials(
    val kind: DirectWifiKind,
    /** The network name. */
    val name: String,
    /** The network passphrase. */
    val passphrase: String,
    /**
     * The frequency (MHz) the network was created on, or null when not reported. Optional, so
     * it may be absent from the serialized form.
     */
    val frequencyMhz: Int? = null,
)
