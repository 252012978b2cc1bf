package now.getlinked.input.domain

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The wire codec for the input feature, mapping typed [InputMessage]s to and
 * from link envelopes. [types] lists the envelope types this codec handles;
 * any other type decodes to null.
 */
object InputMessages : MessageCodec<InputMessage> {
    override val types = listOf(STATUS, ENTER, LEAVE, RELEASE)

    /**
     * Enter and Leave share this body, so only the envelope type tells them apart. Flags left
     * false are omitted from the JSON, so decoding depends on their defaults.
     */
    @Serializable
    data class Crossing(
        val edge: ScreenEdge,
        /** Position along [edge]. */
        val at: Double,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val mirror: Boolean = false,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val touch: Boolean = false,
    )

    override fun encode(message: InputMessage): ControlMessage = when (message) {
        is InputMessage.Status -> ControlMessage(STATUS, linkJson.encodeToJsonElement(InputMessage.Status.serializer(), message).jsonObject)
        is InputMessage.Enter -> ControlMessage(
            ENTER,
            linkJson.encodeToJsonElement(Crossing.serializer(), message.crossing).jsonObject,
        )
        is InputMessage.Leave -> ControlMessage(
            LEAVE,
            linkJson.encodeToJsonElement(Crossing.serializer(), message.crossing).jsonObject,
        )
        // Release carries no body.
        InputMessage.Release -> ControlMessage(RELEASE)
    }

    override fun decode(message: ControlMessage): InputMessage? = when (message.type) {
        // A body that fails to decode yields null rather than an exception.
        STATUS -> runCatching { linkJson.decodeFromJsonElement(InputMessage.Status.serializer(), message.body) }.getOrNull()
        // A body without edge or at cannot decode, because only the flags have defaults.
        ENTER -> runCatching { linkJson.decodeFromJsonElement(Crossing.serializer(), message.body) }
            .getOrNull()
            ?.let(InputMessage::Enter)
        LEAVE -> runCatching { linkJson.decodeFromJsonElement(Crossing.serializer(), message.body) }
            .getOrNull()
            ?.let(InputMessage::Leave)
        // Any body is ignored, so a release message always decodes.
        RELEASE -> InputMessage.Release
        else -> null
    }

    const val FEATURE = "input"
    const val STATUS = "input.status"
    const val ENTER = "input.enter"
    const val LEAVE = "input.leave"
    const val RELEASE = "input.release"
}
