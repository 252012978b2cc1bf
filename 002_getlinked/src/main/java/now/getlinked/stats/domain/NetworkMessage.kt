package now.getlinked.stats.domain

import kotlinx.serialization.Serializable

/** The statistics layer's wire messages. */
sealed interface NetworkMessage {
    /**
     * The phone's current network type in its wire form, the hotspot role when there is one,
     * and [name], the network's display name when known, else `null`.
     */
    @Serializable
    data class State(
        val network: String,
        val hotspot: String? = null,
        val name: String? = null,
    ) : NetworkMessage
}
