/*
 * Converts remote-control messages between the typed RemoteMessage forms and the generic
 * ControlMessage carried on the link, keyed by type strings that all start with "remote.". encode
 * picks the type string for each variant and adds a JSON body, serialized with linkJson, only for
 * variants that carry data. decode reverses this by type string and returns null for an unknown
 * type or a body that fails to parse. types lists the strings handled here, and valid checks a
 * decoded start request's limits.
 */
package now.getlinked.remote.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Wire codec for [RemoteMessage].
 */
object RemoteMessages : MessageCodec<RemoteMessage> {
    /**
     * Each message type string below is this value followed by a dot and a name.
     */
    const val FEATURE = "remote"

    /**
     * decode matches these exact strings, so renaming one makes messages sent under the old string
     * decode to null.
     */
    const val AVAILABLE = "remote.available"
    const val DISPLAYS = "remote.displays"
    const val DISPLAY_LIST = "remote.displayList"
    const val START = "remote.start"
    const val STARTED = "remote.started"
    const val STOP = "remote.stop"
    const val STOPPED = "remote.stopped"
    const val ALIVE = "remote.alive"
    const val KEYFRAME = "remote.keyframe"
    const val LOCKED = "remote.locked"
    const val CURSOR = "remote.cursor"
    const val PIN_ASK = "remote.pinAsk"
    const val PIN = "remote.pin"
    const val PIN_RESULT = "remote.pinResult"
    const val FORGET = "remote.forget"

    /** PIN check results. */
    const val PIN_RIGHT = "ok"
    const val PIN_WRONG = "wrong"
    const val PIN_LOCKED = "locked"

    /** Reasons a remote session ends or is refused. */
    const val REASON_USER = "user"
    const val REASON_DEVICE = "device"
    const val REASON_OFF = "off"
    const val REASON_NOT_INCLUDED = "not-included"
    const val REASON_DEVICE_OFF = "device-off"
    const val REASON_BUSY = "busy"

    const val REASON_PERMISSION = "permission"
    const val REASON_FAILED = "failed"
    const val REASON_IDLE = "idle"
    const val REASON_ENDED = "ended"

    const val REASON_NO_PIN = "no-pin"

    /**
     * Inclusive bounds used by valid for both maxWidth and maxHeight: 160 and 7680 pass, while 159
     * and 7681 fail.
     */
    private const val MIN_SIZE = 160
    private const val MAX_SIZE = 7680 // 8K edge
    /**
     * valid accepts fps from 1 to this value inclusive, so 0 and 61 are rejected.
     */
    private const val MAX_FPS = 60

    /**
     * Holds the same fifteen type strings that decode recognizes. FEATURE, the PIN result values
     * and the reason values are not message types and are left out.
     */
    override val types: List<String> = listOf(
        AVAILABLE, DISPLAYS, DISPLAY_LIST, START, STARTED, STOP, STOPPED,
        ALIVE, KEYFRAME, LOCKED, CURSOR, PIN_ASK, PIN, PIN_RESULT, FORGET,
    )

    /**
     * The when has no else branch, so adding a RemoteMessage variant stops this compiling until a
     * branch is added. Data-free variants are sent with only their type. The others go through
     * jsonObject, which throws if the serialized form is not a JSON object.
     */
    override fun encode(message: RemoteMessage): ControlMessage = when (message) {
        RemoteMessage.Displays -> ControlMessage(DISPLAYS)
        RemoteMessage.Stop -> ControlMessage(STOP)
        RemoteMessage.Alive -> ControlMessage(ALIVE)
        RemoteMessage.Keyframe -> ControlMessage(KEYFRAME)
        RemoteMessage.Forget -> ControlMessage(FORGET)
        is RemoteMessage.Available -> ControlMessage(AVAILABLE, linkJson.encodeToJsonElement(RemoteMessage.Available.serializer(), message).jsonObject)
        is RemoteMessage.DisplayList -> ControlMessage(DISPLAY_LIST, linkJson.encodeToJsonElement(RemoteMessage.DisplayList.serializer(), message).jsonObject)
        is RemoteMessage.Start -> ControlMessage(START, linkJson.encodeToJsonElement(RemoteMessage.Start.serializer(), message).jsonObject)
        is RemoteMessage.Started -> ControlMessage(STARTED, linkJson.encodeToJsonElement(RemoteMessage.Started.serializer(), message).jsonObject)
        is RemoteMessage.Stopped -> ControlMessage(STOPPED, linkJson.encodeToJsonElement(RemoteMessage.Stopped.serializer(), message).jsonObject)
        is RemoteMessage.Locked -> ControlMessage(LOCKED, linkJson.encodeToJsonElement(RemoteMessage.Locked.serializer(), message).jsonObject)
        is RemoteMessage.Cursor -> ControlMessage(CURSOR, linkJson.encodeToJsonElement(RemoteMessage.Cursor.serializer(), message).jsonObject)
        is RemoteMessage.PinAsk -> ControlMessage(PIN_ASK, linkJson.encodeToJsonElement(RemoteMessage.PinAsk.serializer(), message).jsonObject)
        is RemoteMessage.Pin -> ControlMessage(PIN, linkJson.encodeToJsonElement(RemoteMessage.Pin.serializer(), message).jsonObject)
        is RemoteMessage.PinResult -> ControlMessage(PIN_RESULT, linkJson.encodeToJsonElement(RemoteMessage.PinResult.serializer(), message).jsonObject)
    }

    /**
     * Data-free types ignore the body entirely. decode never calls valid, so a caller must check a
     * decoded Start itself before acting on it.
     */
    override fun decode(message: ControlMessage): RemoteMessage? = when (message.type) {
        DISPLAYS -> RemoteMessage.Displays
        STOP -> RemoteMessage.Stop
        ALIVE -> RemoteMessage.Alive
        KEYFRAME -> RemoteMessage.Keyframe
        FORGET -> RemoteMessage.Forget
        // runCatching turns any parse exception into null, so a malformed body and an unknown type
        // look the same to the caller.
        AVAILABLE -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Available.serializer(), message.body) }.getOrNull()
        DISPLAY_LIST -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.DisplayList.serializer(), message.body) }.getOrNull()
        START -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Start.serializer(), message.body) }.getOrNull()
        STARTED -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Started.serializer(), message.body) }.getOrNull()
        STOPPED -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Stopped.serializer(), message.body) }.getOrNull()
        LOCKED -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Locked.serializer(), message.body) }.getOrNull()
        CURSOR -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Cursor.serializer(), message.body) }.getOrNull()
        PIN_ASK -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.PinAsk.serializer(), message.body) }.getOrNull()
        PIN -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Pin.serializer(), message.body) }.getOrNull()
        PIN_RESULT -> runCatching { linkJson.decodeFromJsonElement(RemoteMessage.PinResult.serializer(), message.body) }.getOrNull()
        else -> null
    }

    /** True if the start request's frame rate and sizes are within limits. */
    fun valid(start: RemoteMessage.Start): Boolean =
        start.fps in 1..MAX_FPS &&
            start.maxWidth in MIN_SIZE..MAX_SIZE &&
            start.maxHeight in MIN_SIZE..MAX_SIZE
}
