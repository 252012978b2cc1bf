package now.getlinked.link.domain

import kotlinx.serialization.json.jsonObject

/**
 * The USB messaging surface: each [UsbMessage] crosses as a [ControlMessage] tagged with its type,
 * and a tag this build does not know is ignored rather than treated as an error.
 */
object UsbMessages : MessageCodec<UsbMessage> {

    /** The version a [UsbMessage.Hi] must carry to be read. */
    const val VERSION = 1

    /**
     * These tag strings are what crosses the wire, so changing one makes the other side ignore
     * that message.
     */
    const val HI = "usb.hi"
    const val CONNECT = "usb.connect"
    const val ANSWER = "usb.answer"
    const val CALL = "usb.call"

    override val types = listOf(HI, CONNECT, ANSWER, CALL)

    override fun encode(message: UsbMessage): ControlMessage = when (message) {
        is UsbMessage.Hi -> ControlMessage(type = HI, body = linkJson.encodeToJsonElement(UsbMessage.Hi.serializer(), message).jsonObject)
        is UsbMessage.Connect -> ControlMessage(type = CONNECT, body = linkJson.encodeToJsonElement(UsbMessage.Connect.serializer(), message).jsonObject)
        is UsbMessage.Answer -> ControlMessage(type = ANSWER, body = linkJson.encodeToJsonElement(UsbMessage.Answer.serializer(), message).jsonObject)
        is UsbMessage.Call -> ControlMessage(type = CALL, body = linkJson.encodeToJsonElement(UsbMessage.Call.serializer(), message).jsonObject)
    }

    /**
     * decode never throws: a body that fails to parse gives null, the same as an unknown tag.
     */
    override fun decode(message: ControlMessage): UsbMessage? = when (message.type) {
        // An unknown version is an envelope this build cannot read, not one it failed to parse.
        HI -> runCatching { linkJson.decodeFromJsonElement(UsbMessage.Hi.serializer(), message.body) }
            .getOrNull()?.takeIf { it.v == VERSION }
        CONNECT -> runCatching { linkJson.decodeFromJsonElement(UsbMessage.Connect.serializer(), message.body) }.getOrNull()
        ANSWER -> runCatching { linkJson.decodeFromJsonElement(UsbMessage.Answer.serializer(), message.body) }.getOrNull()
        CALL -> runCatching { linkJson.decodeFromJsonElement(UsbMessage.Call.serializer(), message.body) }.getOrNull()
        // A tag this build does not know is a newer message, and is ignored.
        else -> null
    }

    /** The largest payload [read] will parse. */
    const val MAX_SIZE = 512

    /** A [UsbMessage] out of a payload, or null when the payload is not one. */
    fun read(payload: ByteArray): UsbMessage? {
        // Cheap checks run before any parsing. A payload that is empty, over 512 bytes, or not
        // starting with '{' is dropped, even one with leading whitespace.
        if (payload.isEmpty() || payload.size > MAX_SIZE || payload[0] != '{'.code.toByte()) return null
        val message = ControlMessage.decode(payload) ?: return null
        return decode(message)
    }

    fun write(message: UsbMessage): ByteArray = encode(message).encode()
}
