package now.getlinked.account.domain

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson

/**
 * Codec for the account control messages two devices exchange over a direct link.
 */
public object AccountMessages : MessageCodec<AccountMessages.Deleted> {

    /**
     * A body without v decodes as version 0, which is below VERSION, so decode drops it.
     */
    @Serializable
    public data class Deleted(val v: Int = 0)

    override val types: List<String> = listOf(DELETED)

    override fun encode(message: Deleted): ControlMessage =
        ControlMessage(DELETED, linkJson.encodeToJsonElement(message).jsonObject)

    override fun decode(message: ControlMessage): Deleted? {
        /**
         * Any other message type yields null rather than an error.
         */
        if (message.type != DELETED) return null
        // Drop bodies that fail to parse or carry a version below VERSION.
        return runCatching { linkJson.decodeFromJsonElement<Deleted>(message.body) }
            .getOrNull()
            ?.takeIf { it.v >= VERSION }
    }

    /**
     * Stamps VERSION, because a default Deleted() carries v = 0 and decode would drop it.
     */
    public fun deleted(): Deleted = Deleted(VERSION)

    public const val DELETED: String = "account.deleted"

    public const val VERSION: Int = 1
}
