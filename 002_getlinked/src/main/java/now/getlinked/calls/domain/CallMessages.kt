package now.getlinked.calls.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/** Codec for the `calls` feature's four control message kinds. */
object CallMessages : MessageCodec<CallMessage> {

    /**
     * Keep this list in step with the cases handled by encode and decode.
     */
    override val types = listOf(UPDATE, ENDED, COMMAND, PHONE)

    /**
     * Adding a CallMessage case breaks compilation until it is handled here, because this when has
     * no else branch. A Command encodes only its inner command with no wrapper, so decode rebuilds
     * it from the type.
     */
    override fun encode(message: CallMessage) = when (message) {
        is CallMessage.Update -> ControlMessage(
            type = UPDATE,
            body = linkJson.encodeToJsonElement(CallMessage.Update.serializer(), message).jsonObject,
        )

        is CallMessage.Ended -> ControlMessage(
            type = ENDED,
            body = linkJson.encodeToJsonElement(CallMessage.Ended.serializer(), message).jsonObject,
        )

        is CallMessage.Command -> ControlMessage(
            type = COMMAND,
            body = linkJson.encodeToJsonElement(CallCommand.serializer(), message.command).jsonObject,
        )

        is CallMessage.Phone -> ControlMessage(
            type = PHONE,
            body = linkJson.encodeToJsonElement(CallMessage.Phone.serializer(), message).jsonObject,
        )
    }

    /**
     * An unknown type returns null, and so does a body that fails to decode, because each case
     * swallows the exception. Callers cannot tell the two apart.
     */
    override fun decode(message: ControlMessage): CallMessage? = when (message.type) {
        UPDATE -> runCatching {
            linkJson.decodeFromJsonElement(CallMessage.Update.serializer(), message.body)
        }.getOrNull()
        // A command is a bare [CallCommand] body — rebuild the case from the
        // envelope's type rather than decoding the union itself.
        COMMAND -> runCatching {
            linkJson.decodeFromJsonElement(CallCommand.serializer(), message.body)
        }.getOrNull()?.let(CallMessage::Command)
        ENDED -> runCatching {
            linkJson.decodeFromJsonElement(CallMessage.Ended.serializer(), message.body)
        }.getOrNull()
        PHONE -> runCatching {
            linkJson.decodeFromJsonElement(CallMessage.Phone.serializer(), message.body)
        }.getOrNull()
        else -> null
    }

    /**
     * Shrinks [call] until its update envelope fits in a frame, or returns null
     * when even the reduced call can't. Progressively drops
     * [PhoneCall.avatar], then [PhoneCall.icon].
     */
    fun fitting(call: PhoneCall): PhoneCall? = arrayOf(
        call,
        call.copy(avatar = null),
        call.copy(avatar = null, icon = null),
    ).asSequence().firstOrNull { encode(CallMessage.Update(it)).encode().size <= 1048575 }

    const val FEATURE = "calls"
    const val UPDATE = "call.update"
    const val ENDED = "call.ended"

    /** A [CallCommand], sent as a bare body and wrapped in [CallMessage.Command] on decode. */
    const val COMMAND = "call.command"

    const val PHONE = "call.phone"
}
