package now.getlinked.link.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.jsonObject

/**
 * Typed message carried over [ControlMessage]. Each case corresponds to one string
 * `type` and decodes its payload, so consumers can switch exhaustively.
 */
sealed interface TransportMessage {

    /** Encode as a [ControlMessage]. The inverse of [from]. */
    fun toControl(): ControlMessage

    @Serializable
    data class Trust(val linked: Boolean) : TransportMessage {
        /**
         * The body is this object's serialized fields, which from decodes back.
         */
        override fun toControl(): ControlMessage =
            ControlMessage(TYPE, linkJson.encodeToJsonElement(serializer(), this).jsonObject)

        companion object {
            // Each TYPE must be distinct, because from matches in order and a duplicate would make
            // the later case unreachable.
            const val TYPE = "trust"
        }
    }

    data object Unlink : TransportMessage {
        const val TYPE = "unlink"

        override fun toControl(): ControlMessage = ControlMessage(TYPE)
    }

    @Serializable
    data class Bye(val reason: String) : TransportMessage {
        override fun toControl(): ControlMessage =
            ControlMessage(TYPE, linkJson.encodeToJsonElement(serializer(), this).jsonObject)

        companion object {
            const val TYPE = "bye"
        }
    }

    data object Ping : TransportMessage {
        const val TYPE = "ping"

        override fun toControl(): ControlMessage = ControlMessage(TYPE)
    }

    data object Pong : TransportMessage {
        const val TYPE = "pong"

        override fun toControl(): ControlMessage = ControlMessage(TYPE)
    }

    companion object {
        /**
         * Decode a [ControlMessage] into its typed variant. Returns `null` for an
         * unknown `type` or a missing or undecodable payload.
         */
        fun from(msg: ControlMessage): TransportMessage? = when (msg.type) {
            // A missing body makes `!!` throw inside runCatching, so it yields null just like a
            // malformed payload.
            Trust.TYPE -> runCatching { linkJson.decodeFromJsonElement(Trust.serializer(), msg.body!!) }.getOrNull()
            // Payload-free cases return the singleton and ignore any body that arrived with the
            // message.
            Unlink.TYPE -> Unlink
            Bye.TYPE -> runCatching { linkJson.decodeFromJsonElement(Bye.serializer(), msg.body!!) }.getOrNull()
            Ping.TYPE -> Ping
            Pong.TYPE -> Pong
            else -> null
        }
    }
}
