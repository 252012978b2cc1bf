/*
 * Defines the messages of a play exchange as data classes that kotlinx.serialization can encode,
 * each carrying an id. The optional fields use EncodeDefault NEVER, so a field still at its null
 * default is left out of the encoded output.
 */
package now.getlinked.tvplay.domain

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.Serializable

/**
 * Being sealed, an exhaustive when over PlayMessage must cover all seven variants below.
 */
sealed interface PlayMessage {
    val id: Int

    /**
     * Only id and kind are required; for example, Offer(1, kind) encodes without name, mime, size,
     * url or plan.
     */
    @Serializable
    data class Offer(
        override val id: Int,
        val kind: String,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val name: String? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val mime: String? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val size: Long? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val url: String? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val plan: String? = null,
    ) : PlayMessage

    @Serializable
    data class Accept(override val id: Int) : PlayMessage

    @Serializable
    data class Decline(override val id: Int, val reason: String) : PlayMessage

    @Serializable
    data class Ack(override val id: Int, val bytes: Long) : PlayMessage

    @Serializable
    data class Done(override val id: Int) : PlayMessage

    /**
     * When at, length or reason is null it is omitted when encoding and decodes back to null.
     */
    @Serializable
    data class State(
        override val id: Int,
        val state: String,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val at: Long? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val length: Long? = null,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val reason: String? = null,
    ) : PlayMessage

    @Serializable
    data class Control(
        override val id: Int,
        val action: String,
        @EncodeDefault(EncodeDefault.Mode.NEVER)
        val at: Long? = null,
    ) : PlayMessage
}
