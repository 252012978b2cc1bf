/*
 * Translates between ScreenMessage values and the link's typed ControlMessage envelopes, in both
 * directions. encode serializes variants that carry data to a JSON object through linkJson, while
 * Stop, Offer and Waiting go out as a bare type with no body. decode picks the variant from the
 * type string alone. A body that fails to parse gives null, except for STOPPED and REFUSED, which
 * fall back to default instances. The types list has to name every type string that decode
 * handles.
 */
package now.getlinked.screen.domain

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Wire codec for the screen protocol, riding the link session under the `"screen"` feature.
 */
object ScreenMessages : MessageCodec<ScreenMessage> {

    const val FEATURE = "screen"

    const val START = "screen.start"
    const val STARTED = "screen.started"
    const val STOPPED = "screen.stopped"
    const val STOP = "screen.stop"
    /** Serving screen is available to watch. */
    const val OFFER = "screen.offer"
    /**
     * A share was refused with a stable reason (see the `REFUSED_*` constants). If the body
     * can't be read, a bare [ScreenMessage.Refused] is decoded instead.
     */
    const val REFUSED = "screen.refused"
    /**
     * Refusal reasons are compared as plain strings across the link, so renaming a value breaks
     * any peer that still sends or expects the old one.
     */
    const val REFUSED_NOT_INCLUDED = "not-included"
    const val REFUSED_NOT_ALLOWED = "not-allowed"
    const val REFUSED_BUSY = "busy"
    /**
     * The serving screen is not captured yet; carries no body (see [ScreenMessage.Waiting]).
     */
    const val WAITING = "screen.waiting"
    /**
     * A request to change the stream's quality (see [ScreenMessage.Rate]).
     */
    const val RATE = "screen.rate"

    /** Reasons a stream ended (see [ScreenMessage.Stopped]). */
    const val REASON_USER = "user"
    /**
     * REASON_BUSY has the same text as REFUSED_BUSY, but it belongs to Stopped bodies, not Refused
     * ones.
     */
    const val REASON_BUSY = "busy"
    const val REASON_FAILED = "failed"
    const val REASON_DISCONNECTED = "disconnected"
    const val REASON_WATCHER = "watcher"
    const val REASON_DECLINED = "declined"

    /**
     * These are exactly the type strings that decode recognizes; decode returns null for any other
     * type.
     */
    override val types: List<String> = listOf(START, STARTED, STOPPED, STOP, OFFER, REFUSED, WAITING, RATE)

    /**
     * This when is an expression with no else branch, so adding a ScreenMessage variant will not
     * compile until it gets a branch here.
     */
    override fun encode(message: ScreenMessage): ControlMessage = when (message) {
        is ScreenMessage.Start -> ControlMessage(START, linkJson.encodeToJsonElement(message).jsonObject)
        is ScreenMessage.Started -> ControlMessage(STARTED, linkJson.encodeToJsonElement(message).jsonObject)
        is ScreenMessage.Stopped -> ControlMessage(STOPPED, linkJson.encodeToJsonElement(message).jsonObject)
        // Stop, Offer and Waiting are singletons matched by equality. They are sent with an empty
        // body because there are no fields to carry.
        ScreenMessage.Stop -> ControlMessage(STOP)
        ScreenMessage.Offer -> ControlMessage(OFFER)
        is ScreenMessage.Refused -> ControlMessage(REFUSED, linkJson.encodeToJsonElement(message).jsonObject)
        ScreenMessage.Waiting -> ControlMessage(WAITING)
        is ScreenMessage.Rate -> ControlMessage(RATE, linkJson.encodeToJsonElement(message).jsonObject)
    }

    /**
     * Dispatches on message.type, and the body is read only for types that carry one. A null
     * result means the message is unknown or unreadable and should be ignored.
     */
    override fun decode(message: ControlMessage): ScreenMessage? = when (message.type) {
        // A malformed Start, Started or Rate body gives null through runCatching, which treats it
        // the same as an unknown type.
        START -> runCatching { linkJson.decodeFromJsonElement<ScreenMessage.Start>(message.body) }.getOrNull()
        STARTED -> runCatching { linkJson.decodeFromJsonElement<ScreenMessage.Started>(message.body) }.getOrNull()
        // Envelope-only: never drop a stream-end over a body-mapping hiccup.
        STOPPED -> runCatching { linkJson.decodeFromJsonElement<ScreenMessage.Stopped>(message.body) }.getOrNull()
            ?: ScreenMessage.Stopped()
        STOP -> ScreenMessage.Stop
        OFFER -> ScreenMessage.Offer
        // If the body can't be read, the fallback is a Refused with its default reason, so the
        // refusal itself still reaches the watcher.
        REFUSED -> runCatching { linkJson.decodeFromJsonElement<ScreenMessage.Refused>(message.body) }.getOrNull()
            ?: ScreenMessage.Refused()
        // Nothing to read — the message IS the news (see [ScreenMessage.Waiting]).
        WAITING -> ScreenMessage.Waiting
        RATE -> runCatching { linkJson.decodeFromJsonElement<ScreenMessage.Rate>(message.body) }.getOrNull()
        else -> null
    }
}
