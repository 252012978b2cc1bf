package now.getlinked.stats.domain

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

/** Codes the statistics layer's network wire messages to link frames. */
object NetworkMessages : MessageCodec<NetworkMessage> {
    const val STATE = "network.state"

    /** Longest network name kept; longer ones are cut. */
    const val NAME_MAX = 32

    /** The placeholder shown for a hidden SSID; not a network name. */
    private const val HIDDEN_NAME = "<unknown ssid>"

    override val types: List<String> = listOf(STATE)

    override fun encode(message: NetworkMessage): ControlMessage = when (message) {
        is NetworkMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(message).jsonObject)
    }

    override fun decode(message: ControlMessage): NetworkMessage? = when (message.type) {
        // A body that fails to decode as a state gives null instead of throwing, just as an
        // unknown type does.
        STATE -> runCatching { linkJson.decodeFromJsonElement<NetworkMessage.State>(message.body) }.getOrNull()
        else -> null
    }

    /** Builds the state message from its domain form. */
    fun state(network: LinkNetwork, hotspot: HotspotRole? = null, name: String? = null): NetworkMessage.State =
        NetworkMessage.State(WIRE.getValue(network), hotspot?.let { HOTSPOT_WIRE.getValue(it) }, nameOf(name))

    /**
     * Normalises a network name for display: trimmed, stripped of surrounding quotes and
     * length-capped; empty names, the hidden-name placeholder and names with control characters
     * give `null`.
     */
    fun nameOf(name: String?): String? {
        // The name is trimmed both before and after the quotes are removed, so `" Home "` becomes
        // `Home`.
        val cleaned = name?.trim()?.removeSurrounding("\"")?.trim()
        // The checks run on the whole cleaned name, and only then is it cut to NAME_MAX
        // characters.
        return cleaned
            ?.takeIf { it.isNotEmpty() && it != HIDDEN_NAME && it.none(Char::isISOControl) }
            ?.take(NAME_MAX)
    }

    /**
     * A missing or unrecognised hotspot string gives null.
     */
    fun hotspotOf(message: NetworkMessage.State): HotspotRole? =
        HOTSPOT_WIRE.entries.firstOrNull { it.value == message.hotspot }?.key

    /**
     * An unrecognised network string decodes as Unknown rather than failing.
     */
    fun networkOf(message: NetworkMessage.State): LinkNetwork =
        WIRE.entries.firstOrNull { it.value == message.network }?.key ?: LinkNetwork.Unknown

    private val HOTSPOT_WIRE = mapOf(
        HotspotRole.Joined to "joined",
        HotspotRole.Hosting to "hosting",
    )

    /**
     * This map must cover every LinkNetwork because state calls getValue, and its values must stay
     * distinct for the reverse lookups.
     */
    private val WIRE = mapOf(
        LinkNetwork.WiFi to "wifi",
        LinkNetwork.Ethernet to "ethernet",
        LinkNetwork.Cellular to "cellular",
        LinkNetwork.Vpn to "vpn",
        LinkNetwork.Unknown to "unknown",
    )
}
