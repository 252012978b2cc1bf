/*
 * Converts camera messages to and from the link's generic control messages, keyed by type string.
 * encode serializes the Start, Started and Stopped bodies with linkJson, and sends Stop as its
 * type alone. decode picks the class from the type, and returns null for types outside this
 * feature or for an unreadable Start or Started body.
 */
package now.getlinked.camera.domain

import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The messages the camera feature speaks over the link.
 */
object CameraMessages : MessageCodec<CameraMessage> {
    const val FEATURE = "camera"
    const val START = "camera.start"
    const val STARTED = "camera.started"
    const val STOPPED = "camera.stopped"
    const val STOP = "camera.stop"
    const val REASON_USER = "user"
    const val REASON_BUSY = "busy"
    const val REASON_UNAVAILABLE = "unavailable"
    const val REASON_DISCONNECTED = "disconnected"

    /**
     * The type strings this codec handles; each one has a branch in both encode and decode.
     */
    override val types: List<String> = listOf(START, STARTED, STOPPED, STOP)

    override fun encode(message: CameraMessage): ControlMessage = when (message) {
        is CameraMessage.Start -> ControlMessage(
            START,
            linkJson.encodeToJsonElement(CameraMessage.Start.serializer(), message).jsonObject,
        )
        is CameraMessage.Started -> ControlMessage(
            STARTED,
            linkJson.encodeToJsonElement(CameraMessage.Started.serializer(), message).jsonObject,
        )
        is CameraMessage.Stopped -> ControlMessage(
            STOPPED,
            linkJson.encodeToJsonElement(CameraMessage.Stopped.serializer(), message).jsonObject,
        )
        // Stop is a single object with no fields, so only its type is sent.
        CameraMessage.Stop -> ControlMessage(STOP)
    }

    override fun decode(message: ControlMessage): CameraMessage? = when (message.type) {
        // A Start or Started body that fails to decode drops the whole message as null.
        START -> runCatching { linkJson.decodeFromJsonElement<CameraMessage.Start>(message.body) }.getOrNull()
        STARTED -> runCatching { linkJson.decodeFromJsonElement<CameraMessage.Started>(message.body) }.getOrNull()
        // A bare stop is still a stop, so an unreadable body costs the
        // reason rather than the message itself.
        STOPPED -> runCatching { linkJson.decodeFromJsonElement<CameraMessage.Stopped>(message.body) }
            .getOrNull() ?: CameraMessage.Stopped()
        // Any body sent with a stop is ignored.
        STOP -> CameraMessage.Stop
        else -> null
    }
}
