package now.getlinked.tvplay.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The `tv-play` codec: one object per message with a `type` wire string.
 * [decode] returns null for unknown types and for bodies that fail to parse.
 */
object PlayMessages : MessageCodec<PlayMessage> {
    /** The Link feature this wrapper is carried on. */
    const val FEATURE = "tv-play"

    /**
     * These strings are the message type on the wire. Encode and decode both switch on them, so a
     * renamed value no longer matches what peers send.
     */
    const val OFFER = "play.offer"
    const val ACCEPT = "play.accept"
    const val DECLINE = "play.decline"
    const val ACK = "play.ack"
    const val DONE = "play.done"
    const val STATE = "play.state"
    const val CONTROL = "play.control"

    /**
     * Keep this list in step with encode and decode. TO_HOST and FROM_HOST split these seven types
     * between them with no overlap.
     */
    override val types: List<String> =
        listOf(OFFER, ACCEPT, DECLINE, ACK, DONE, STATE, CONTROL)

    /** Message types sent to the host. */
    val TO_HOST: Set<String> = setOf(OFFER, DONE, CONTROL)

    /** Message types sent by the host. */
    val FROM_HOST: Set<String> = setOf(ACCEPT, DECLINE, ACK, STATE)

    /** Transfer window size and the interval at which `play.ack` is sent. */
    const val WINDOW: Int = 8
    /**
     * ACK_EVERY is half of WINDOW: 4 of 8.
     */
    const val ACK_EVERY: Int = 4

    /** Largest file accepted: 4 GiB. */
    const val MAX_FILE: Long = 4L shl 30

    // Refusal / end reasons.
    const val NOT_INCLUDED = "not-included"
    /**
     * PlayRules.refusal yields NOT_INCLUDED or RELAY.
     */
    const val RELAY = "relay"
    const val SPACE = "space"
    const val FAILED = "failed"
    const val UNSUPPORTED = "unsupported"
    const val REPLACED = "replaced"
    const val STOPPED_ON_TV = "tv"
    const val STOPPED_BY_SENDER = "sender"
    const val DISCONNECTED = "disconnected"

    /**
     * There is no else branch, so a new PlayMessage subtype will not compile until it gets a case
     * here. The type string comes from the branch, not from the body.
     */
    override fun encode(message: PlayMessage): ControlMessage = when (message) {
        is PlayMessage.Offer -> ControlMessage(OFFER, linkJson.encodeToJsonElement(PlayMessage.Offer.serializer(), message).jsonObject)
        is PlayMessage.Accept -> ControlMessage(ACCEPT, linkJson.encodeToJsonElement(PlayMessage.Accept.serializer(), message).jsonObject)
        is PlayMessage.Decline -> ControlMessage(DECLINE, linkJson.encodeToJsonElement(PlayMessage.Decline.serializer(), message).jsonObject)
        is PlayMessage.Ack -> ControlMessage(ACK, linkJson.encodeToJsonElement(PlayMessage.Ack.serializer(), message).jsonObject)
        is PlayMessage.Done -> ControlMessage(DONE, linkJson.encodeToJsonElement(PlayMessage.Done.serializer(), message).jsonObject)
        is PlayMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(PlayMessage.State.serializer(), message).jsonObject)
        is PlayMessage.Control -> ControlMessage(CONTROL, linkJson.encodeToJsonElement(PlayMessage.Control.serializer(), message).jsonObject)
    }

    /**
     * The type string picks the serializer. A body that fails to parse is caught and gives null,
     * the same as an unknown type, so callers cannot tell the two apart.
     */
    override fun decode(message: ControlMessage): PlayMessage? = when (message.type) {
        OFFER -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Offer.serializer(), message.body) }.getOrNull()
        ACCEPT -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Accept.serializer(), message.body) }.getOrNull()
        DECLINE -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Decline.serializer(), message.body) }.getOrNull()
        ACK -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Ack.serializer(), message.body) }.getOrNull()
        DONE -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Done.serializer(), message.body) }.getOrNull()
        STATE -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.State.serializer(), message.body) }.getOrNull()
        CONTROL -> runCatching { linkJson.decodeFromJsonElement(PlayMessage.Control.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** Whether [peer] is a device this feature offers to: a TV advertising [FEATURE]. */
    fun plays(peer: LinkPeer): Boolean = peer.isTv && peer.offers(FEATURE)
}
