package now.getlinked.input.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Codec for the *input.mode* control message, which carries a peer's presentation mode
 * as a JSON body.
 */
object InputModeMessages : MessageCodec<InputModeMessages.Mode> {
    const val MODE = "input.mode"

    @Serializable
    data class Mode(
        val mode: InputMode,
        /** local time of the choice. */
        val at: Long,
        /** True for a broadcast of the *session's* shared mode rather than this window's own
         * choice. */
        val session: Boolean = false,
    )

    override val types: List<String> = listOf(MODE)

    override fun encode(message: Mode): ControlMessage = ControlMessage(
        type = MODE,
        body = linkJson.encodeToJsonElement(Mode.serializer(), message).jsonObject,
    )

    override fun decode(message: ControlMessage): Mode? {
        /**
         * Any other message type yields null, the same result as an unreadable body.
         */
        if (message.type != MODE) return null
        /**
         * A malformed or incomplete body decodes to null instead of throwing, so one bad peer
         * message cannot break the receiver.
         */
        return runCatching { linkJson.decodeFromJsonElement(Mode.serializer(), message.body) }.getOrNull()
    }
}
