package now.getlinked.link.domain

import kotlinx.serialization.json.jsonObject

/**
 * The wire codec for the call signalling messages that ride the control link. Every name shares a
 * single `rtc.` prefix.
 */
object RtcMessages : MessageCodec<Signal> {

    /**
     * Decode matches these exact strings, so renaming one makes messages sent under the old name
     * decode to null.
     */
    const val OFFER = "rtc.offer"
    const val ANSWER = "rtc.answer"
    const val CANDIDATE = "rtc.candidate"
    const val BYE = "rtc.bye"

    /** A call invitation. It is encoded and decoded here but is not listed in [types]. */
    const val CALL = "rtc.call"

    override val types = listOf(OFFER, ANSWER, CANDIDATE, BYE)

    /**
     * There is no else branch, so a new Signal subtype will not compile until it is given a wire
     * name here.
     */
    override fun encode(message: Signal): ControlMessage = when (message) {
        is Signal.Offer -> ControlMessage(OFFER, linkJson.encodeToJsonElement(Signal.Offer.serializer(), message).jsonObject)
        is Signal.Answer -> ControlMessage(ANSWER, linkJson.encodeToJsonElement(Signal.Answer.serializer(), message).jsonObject)
        is Signal.Candidate -> ControlMessage(CANDIDATE, linkJson.encodeToJsonElement(Signal.Candidate.serializer(), message).jsonObject)
        is Signal.Bye -> ControlMessage(BYE, linkJson.encodeToJsonElement(Signal.Bye.serializer(), message).jsonObject)
        is Signal.Call -> ControlMessage(CALL, linkJson.encodeToJsonElement(Signal.Call.serializer(), message).jsonObject)
    }

    /**
     * An unknown type and a body that fails to decode both give null, so callers cannot tell them
     * apart.
     */
    override fun decode(message: ControlMessage): Signal? = runCatching {
        when (message.type) {
            OFFER -> linkJson.decodeFromJsonElement(Signal.Offer.serializer(), message.body)
            ANSWER -> linkJson.decodeFromJsonElement(Signal.Answer.serializer(), message.body)
            CANDIDATE -> linkJson.decodeFromJsonElement(Signal.Candidate.serializer(), message.body)
            BYE -> linkJson.decodeFromJsonElement(Signal.Bye.serializer(), message.body)
            CALL -> linkJson.decodeFromJsonElement(Signal.Call.serializer(), message.body)
            else -> null
        }
    }.getOrNull()
}
