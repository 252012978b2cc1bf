/*
 * Converts typed TextMessage values to and from generic ControlMessage envelopes keyed by a type
 * string. encode picks the type constant for the subclass and serializes the body with linkJson
 * into a JSON object. decode switches on the type string and parses the body as the matching
 * subclass. photo calls encode to measure a Photo before returning it.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

object TextMessages : MessageCodec<TextMessage> {

    /**
     * These twelve strings match the twelve decode branches; a new subclass needs a constant here,
     * an encode branch and a decode branch, or decode returns null for it.
     */
    override val types: List<String> = listOf(
        STATE, LIST, PAGE, SEND, SENT, GET_PHOTO, PHOTO,
        DRAFT, DRAFTS, DELETE, TO_FINISH, REMOVED
    )

    /**
     * The when is an expression with no else branch, so it must cover every TextMessage subclass;
     * adding one without a branch fails to compile.
     */
    override fun encode(message: TextMessage): ControlMessage = when (message) {
        is TextMessage.State -> ControlMessage(STATE, linkJson.encodeToJsonElement(TextMessage.State.serializer(), message).jsonObject)
        is TextMessage.List -> ControlMessage(LIST, linkJson.encodeToJsonElement(TextMessage.List.serializer(), message).jsonObject)
        is TextMessage.Page -> ControlMessage(PAGE, linkJson.encodeToJsonElement(TextMessage.Page.serializer(), message).jsonObject)
        is TextMessage.Send -> ControlMessage(SEND, linkJson.encodeToJsonElement(TextMessage.Send.serializer(), message).jsonObject)
        is TextMessage.Sent -> ControlMessage(SENT, linkJson.encodeToJsonElement(TextMessage.Sent.serializer(), message).jsonObject)
        is TextMessage.GetPhoto -> ControlMessage(GET_PHOTO, linkJson.encodeToJsonElement(TextMessage.GetPhoto.serializer(), message).jsonObject)
        is TextMessage.Photo -> ControlMessage(PHOTO, linkJson.encodeToJsonElement(TextMessage.Photo.serializer(), message).jsonObject)
        is TextMessage.Draft -> ControlMessage(DRAFT, linkJson.encodeToJsonElement(TextMessage.Draft.serializer(), message).jsonObject)
        is TextMessage.Drafts -> ControlMessage(DRAFTS, linkJson.encodeToJsonElement(TextMessage.Drafts.serializer(), message).jsonObject)
        is TextMessage.Delete -> ControlMessage(DELETE, linkJson.encodeToJsonElement(TextMessage.Delete.serializer(), message).jsonObject)
        is TextMessage.ToFinishList -> ControlMessage(TO_FINISH, linkJson.encodeToJsonElement(TextMessage.ToFinishList.serializer(), message).jsonObject)
        is TextMessage.Removed -> ControlMessage(REMOVED, linkJson.encodeToJsonElement(TextMessage.Removed.serializer(), message).jsonObject)
    }

    /**
     * A type string not listed here, including SENDING_OFF or NOT_SENT, falls to else and yields
     * null.
     */
    override fun decode(message: ControlMessage): TextMessage? = when (message.type) {
        STATE -> message.bodyOrNull<TextMessage.State>()
        LIST -> message.bodyOrNull<TextMessage.List>()
        PAGE -> message.bodyOrNull<TextMessage.Page>()
        SEND -> message.bodyOrNull<TextMessage.Send>()
        SENT -> message.bodyOrNull<TextMessage.Sent>()
        GET_PHOTO -> message.bodyOrNull<TextMessage.GetPhoto>()
        PHOTO -> message.bodyOrNull<TextMessage.Photo>()
        DRAFT -> message.bodyOrNull<TextMessage.Draft>()
        DRAFTS -> message.bodyOrNull<TextMessage.Drafts>()
        DELETE -> message.bodyOrNull<TextMessage.Delete>()
        TO_FINISH -> message.bodyOrNull<TextMessage.ToFinishList>()
        REMOVED -> message.bodyOrNull<TextMessage.Removed>()
        else -> null
    }

    // Drops the photo when the encoded message would be too large.
    fun photo(id: String, photo: String?): TextMessage.Photo {
        val whole = TextMessage.Photo(id, photo)
        // The full message is encoded once just to measure its byte size; for example, 2,000,000
        // bytes exceeds 1048575, so a Photo with the same id and a null photo is returned.
        return if (encode(whole).encode().size <= 1048575) whole else TextMessage.Photo(id, null)
    }

    /**
     * GET_PHOTO's value is "msg.photo" while PHOTO's is "msg.picture", so the constant names do
     * not match their strings.
     */
    const val STATE = "msg.texts"

    const val LIST = "msg.list"

    const val PAGE = "msg.page"

    const val SEND = "msg.send"

    const val SENT = "msg.sent"

    const val GET_PHOTO = "msg.photo"

    const val PHOTO = "msg.picture"

    const val DRAFT = "msg.draft"

    const val DRAFTS = "msg.drafts"

    const val DELETE = "msg.delete"

    const val TO_FINISH = "msg.tofinish"

    const val REMOVED = "msg.removed"

    const val MAX_PAGE = 100

    const val SENDING_OFF = "sending-off"

    const val NOT_SENT = "not-sent"
}
