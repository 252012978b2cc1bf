package now.getlinked.display.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * The JSON codec for display control — the [MessageCodec] that turns a [DisplayMessage] into a
 * [ControlMessage] and back, and decides which peers may negotiate this feature.
 *
 * Messages without a body carry only their type; the others carry their JSON-encoded payload.
 * A body that fails to decode yields null rather than an exception.
 */
object DisplayMessages : MessageCodec<DisplayMessage> {

    /** The feature name a peer offers when it supports display control. */
    const val FEATURE = "display"

    /** Display control's `type` strings on the wire. */
    const val START = "display.start"
    const val STOP = "display.stop"
    const val REQUEST = "display.request"
    const val SHOWING = "display.showing"
    const val SHOW = "display.show"
    const val BRIGHTNESS = "display.brightness"
    const val ORIENTATION = "display.orientation"
    const val TOUCH = "display.touch"
    const val AWAKE = "display.awake"

    /**
     * Lists exactly the strings decode recognises; decode returns null for any other type.
     */
    override val types: List<String> = listOf(
        START, STOP, REQUEST, SHOWING, SHOW, BRIGHTNESS, ORIENTATION, TOUCH, AWAKE,
    )

    /**
     * Start's body is the bare DisplaySize rather than the whole message, so decode rebuilds Start
     * from the size alone.
     */
    override fun encode(message: DisplayMessage): ControlMessage = when (message) {
        is DisplayMessage.Start -> ControlMessage(
            START,
            linkJson.encodeToJsonElement(DisplaySize.serializer(), message.size).jsonObject,
        )
        DisplayMessage.Stop -> ControlMessage(STOP)
        DisplayMessage.Request -> ControlMessage(REQUEST)
        is DisplayMessage.Showing -> ControlMessage(
            SHOWING,
            linkJson.encodeToJsonElement(DisplayMessage.Showing.serializer(), message).jsonObject,
        )
        DisplayMessage.Show -> ControlMessage(SHOW)
        is DisplayMessage.Brightness -> ControlMessage(
            BRIGHTNESS,
            linkJson.encodeToJsonElement(DisplayMessage.Brightness.serializer(), message).jsonObject,
        )
        is DisplayMessage.Orientation -> ControlMessage(
            ORIENTATION,
            linkJson.encodeToJsonElement(DisplayMessage.Orientation.serializer(), message).jsonObject,
        )
        is DisplayMessage.Touch -> ControlMessage(
            TOUCH,
            linkJson.encodeToJsonElement(DisplayMessage.Touch.serializer(), message).jsonObject,
        )
        is DisplayMessage.Awake -> ControlMessage(
            AWAKE,
            linkJson.encodeToJsonElement(DisplayMessage.Awake.serializer(), message).jsonObject,
        )
    }

    /**
     * A malformed body and an unknown type both yield null, so callers cannot tell them apart.
     */
    override fun decode(message: ControlMessage): DisplayMessage? = when (message.type) {
        // Decodes the body as DisplaySize, mirroring encode, which sends only the size.
        START -> runCatching {
            val size = linkJson.decodeFromJsonElement(DisplaySize.serializer(), message.body)
            DisplayMessage.Start(size = size)
        }.getOrNull()
        // Body-less types ignore whatever body arrives, so they never fail to decode.
        STOP -> DisplayMessage.Stop
        REQUEST -> DisplayMessage.Request
        SHOWING -> runCatching {
            linkJson.decodeFromJsonElement(DisplayMessage.Showing.serializer(), message.body)
        }.getOrNull()
        SHOW -> DisplayMessage.Show
        BRIGHTNESS -> runCatching {
            linkJson.decodeFromJsonElement(DisplayMessage.Brightness.serializer(), message.body)
        }.getOrNull()
        ORIENTATION -> runCatching {
            linkJson.decodeFromJsonElement(DisplayMessage.Orientation.serializer(), message.body)
        }.getOrNull()
        TOUCH -> runCatching {
            linkJson.decodeFromJsonElement(DisplayMessage.Touch.serializer(), message.body)
        }.getOrNull()
        AWAKE -> runCatching {
            linkJson.decodeFromJsonElement(DisplayMessage.Awake.serializer(), message.body)
        }.getOrNull()
        else -> null
    }

    /** A [LinkPeer] may negotiate display only if it offers [FEATURE]. */
    fun canExtendTo(peer: LinkPeer): Boolean = peer.offers(FEATURE)
}
