package now.getlinked.nearby.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Messages exchanged between two peers, carried as JSON with a `t` class
 * discriminator. Unknown keys are ignored when decoding.
 */
@Serializable
sealed interface NearbyMessage {

    /** Announces which kinds this device supports. */
    @Serializable
    @SerialName("hello")
    data class Hello(
        /** Kinds this device can join. */
        val kinds: List<DirectWifiKind>,
        /** Kinds this device can host; null when the peer did not send them. */
        val hosts: List<DirectWifiKind>? = null,
    ) : NearbyMessage

    /** Asks the peer to join the network described by [credentials]. */
    @Serializable
    @SerialName("join")
    data class Join(val credentials: DirectWifiCredentials) : NearbyMessage

    /** Reports whether joining a network of [kind] succeeded. */
    @Serializable
    @SerialName("joined")
    data class Joined(val kind: DirectWifiKind, val ok: Boolean) : NearbyMessage

    /**
     * The sender's LAN address; [lan] is null when it has none.
     * [ask] requests the peer's address in return.
     */
    @Serializable
    @SerialName("lan")
    data class OnNetwork(val lan: String?, val ask: Boolean = false) : NearbyMessage

    /** Asks the peer which network it is on. */
    @Serializable
    @SerialName("lan?")
    data object WhichNetwork : NearbyMessage

    /** The answer to [WhichNetwork]. */
    @Serializable
    @SerialName("lan=")
    data class NetworkIs(val lan: String?) : NearbyMessage

    /** Ends the session. */
    @Serializable
    @SerialName("bye")
    data object Bye : NearbyMessage

    /** One opaque signaling message. */
    @Serializable
    @SerialName("signal")
    data class Signal(val text: String) : NearbyMessage

    /**
     * Both directions share this one configuration, so a peer's bytes only decode when it uses the
     * same discriminator key and the same serial names.
     */
    companion object {
        private val json = Json {
            // Extra fields from a peer are skipped rather than failing. An unknown `t` value still
            // fails, and decode then returns null.
            ignoreUnknownKeys = true
            classDiscriminator = "t"
        }

        /**
         * Produces UTF-8 JSON. For example, Bye becomes {"t":"bye"}, and Signal("x") becomes
         * {"t":"signal","text":"x"}.
         */
        fun encode(message: NearbyMessage): ByteArray =
            json.encodeToString(serializer(), message).encodeToByteArray()

        /** Null for anything that cannot be decoded as a message. */
        fun decode(bytes: ByteArray): NearbyMessage? =
            runCatching { json.decodeFromString(serializer(), bytes.decodeToString()) }.getOrNull()
    }
}
