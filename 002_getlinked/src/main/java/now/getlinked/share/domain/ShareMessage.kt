package now.getlinked.share.domain

import kotlinx.serialization.Serializable

/** The share control messages; [id] is the sender's transfer id, echoed by every reply. */
sealed interface ShareMessage {
    val id: Int

    @Serializable
    data class Offer(override val id: Int, val items: List<ShareItem>) : ShareMessage

    @Serializable
    data class Accept(override val id: Int) : ShareMessage

    @Serializable
    data class Decline(override val id: Int, val reason: String) : ShareMessage

    /** The receiver has [bytes] of the transfer so far. */
    @Serializable
    data class Ack(override val id: Int, val bytes: Long) : ShareMessage

    @Serializable
    data class Done(override val id: Int) : ShareMessage

    /** The receiver's verdict; [reason] only when not [ok]. */
    @Serializable
    data class Result(override val id: Int, val ok: Boolean, val reason: String? = null) : ShareMessage

    @Serializable
    data class Cancel(override val id: Int) : ShareMessage
}
