/*
 * Converts camera-watching messages between typed RemoteCameraMessage values and generic
 * ControlMessage envelopes, and holds the string and timing constants both sides of a camera
 * session share. Each message kind is tied to one type string from the constant block. encode
 * picks that string per subclass and serializes the body with linkJson. decode switches on the
 * type string and parses the body back, so the two methods must stay mirror images. The three pin
 * messages carry a RemoteMessage payload rather than their own fields.
 */
package now.getlinked.remotecamera.domain

import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson
import now.getlinked.remote.domain.RemoteMessage

/**
 * Message codec and shared constants for watching another device's cameras.
 */
object RemoteCameraMessages : MessageCodec<RemoteCameraMessage> {

    const val FEATURE = "cameras"

    const val WATCHABLE = "cameras-watch"

    /**
     * Each wire type name here must appear in types, in an encode branch and in a decode branch; a
     * name missing from decode makes messages of that type decode to null.
     */
    const val LIST = "cameras.list"
    const val INFO = "cameras.info"
    const val START = "cameras.start"
    const val UPDATE = "cameras.update"
    const val STOP = "cameras.stop"
    const val STATE = "cameras.state"
    const val TALK = "cameras.talk"
    const val SIGNAL = "cameras.signal"
    const val PIN_ASK = "cameras.pinAsk"
    const val PIN = "cameras.pin"
    const val PIN_RESULT = "cameras.pinResult"
    const val FORGET = "cameras.forget"

    const val ACCESS_NOBODY = "nobody"
    const val ACCESS_PIN = "pin"

    const val FACING_BACK = "back"
    const val FACING_FRONT = "front"
    const val FACING_EXTERNAL = "external"

    const val PHASE_OPENING = "opening"
    const val PHASE_LIVE = "live"
    const val PHASE_ENDED = "ended"

    const val SIGNAL_OFFER = "offer"
    const val SIGNAL_ANSWER = "answer"
    const val SIGNAL_ICE = "ice"

    /** Which side of the channel sent something. */
    const val FROM_VIEWER = "viewer"
    const val FROM_WATCHED = "watched"

    /**
     * REASON_VIEWER and REASON_WATCHED hold the same strings as FROM_VIEWER and FROM_WATCHED.
     */
    const val REASON_VIEWER = "viewer"
    const val REASON_WATCHED = "watched"
    const val REASON_OFF = "off"
    const val REASON_NOT_INCLUDED = "not-included"
    const val REASON_NO_PIN = "no-pin"
    const val REASON_BUSY = "busy"
    /** The camera cannot be used right now. */
    const val REASON_CAMERA_OFF = "camera-off"
    /** The microphone cannot be used. */
    const val REASON_MIC_OFF = "mic-off"
    /** The watched side turned camera sharing off. */
    const val REASON_CAMERA_MODE_OFF = "camera-mode-off"
    /** The device's battery is low. */
    const val REASON_BATTERY = "battery"
    /** The link dropped. */
    const val REASON_LINK = "link"
    const val REASON_FAILED = "failed"
    /** A required permission is missing. */
    const val REASON_PERMISSION = "permission"
    const val REASON_INTERNET_OFF = "internet-off"
    const val REASON_NOT_SHOWN = "not-shown"
    /** The time window is over. */
    const val REASON_TIME = "time"
    /** No compatible network path exists. */
    const val REASON_NO_PATH = "no-path"

    const val MIN_BATTERY: Int = 15

    /**
     * 10 * 60 * 1000 gives 600,000 ms, ten minutes; the L suffix makes the product a Long.
     */
    const val SESSION_MS: Long = 10 * 60 * 1000L
    /**
     * 60 * 1000 gives 60,000 ms, one minute.
     */
    const val KEEP_GOING_MS: Long = 60 * 1000L
    /**
     * 30 * 1000 gives 30,000 ms, thirty seconds.
     */
    const val CONNECT_MS: Long = 30 * 1000L

    /**
     * Lists the same twelve type names that decode handles; any other type decodes to null.
     */
    override val types: List<String> = listOf(
        LIST, INFO, START, UPDATE, STOP, STATE, TALK, SIGNAL, PIN_ASK, PIN, PIN_RESULT, FORGET,
    )

    /**
     * The when has no else branch, so the compiler requires every RemoteCameraMessage subclass to
     * be covered here. Info, Start, Update, State, Talk and Signal serialize whole. The pin
     * messages serialize only their inner ask, pin or result, so the body has that payload's
     * shape. Listing, Stop and Forget send an envelope with no body.
     */
    override fun encode(message: RemoteCameraMessage): ControlMessage = when (message) {
        is RemoteCameraMessage.Info -> ControlMessage(type = INFO, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.Start -> ControlMessage(type = START, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.Update -> ControlMessage(type = UPDATE, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.State -> ControlMessage(type = STATE, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.Talk -> ControlMessage(type = TALK, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.Signal -> ControlMessage(type = SIGNAL, body = linkJson.encodeToJsonElement(message).jsonObject)
        is RemoteCameraMessage.PinAsk -> ControlMessage(type = PIN_ASK, body = linkJson.encodeToJsonElement(message.ask).jsonObject)
        is RemoteCameraMessage.Pin -> ControlMessage(type = PIN, body = linkJson.encodeToJsonElement(message.pin).jsonObject)
        is RemoteCameraMessage.PinResult -> ControlMessage(type = PIN_RESULT, body = linkJson.encodeToJsonElement(message.result).jsonObject)
        is RemoteCameraMessage.Listing -> ControlMessage(type = LIST)
        is RemoteCameraMessage.Stop -> ControlMessage(type = STOP)
        is RemoteCameraMessage.Forget -> ControlMessage(type = FORGET)
    }

    /**
     * Returns null for an unknown type, or when bodyOrNull yields null for a type that needs a
     * body. Listing, Stop and Forget are returned without reading the body, so any body they carry
     * is ignored.
     */
    override fun decode(message: ControlMessage): RemoteCameraMessage? = when (message.type) {
        LIST -> RemoteCameraMessage.Listing
        INFO -> message.bodyOrNull<RemoteCameraMessage.Info>()
        START -> message.bodyOrNull<RemoteCameraMessage.Start>()
        UPDATE -> message.bodyOrNull<RemoteCameraMessage.Update>()
        STOP -> RemoteCameraMessage.Stop
        STATE -> message.bodyOrNull<RemoteCameraMessage.State>()
        TALK -> message.bodyOrNull<RemoteCameraMessage.Talk>()
        SIGNAL -> message.bodyOrNull<RemoteCameraMessage.Signal>()
        // Parses the shared RemoteMessage payload and then wraps it, undoing encode's unwrapping
        // of ask, pin and result.
        PIN_ASK -> message.bodyOrNull<RemoteMessage.PinAsk>()?.let(RemoteCameraMessage::PinAsk)
        PIN -> message.bodyOrNull<RemoteMessage.Pin>()?.let(RemoteCameraMessage::Pin)
        PIN_RESULT -> message.bodyOrNull<RemoteMessage.PinResult>()?.let(RemoteCameraMessage::PinResult)
        FORGET -> RemoteCameraMessage.Forget
        else -> null
    }
}
