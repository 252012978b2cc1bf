/*
 * Defines the messages exchanged about call history, contacts and dialing: a bare sync request,
 * snapshot replies, and a dial request paired with its result through a shared nonce.
 */
package now.getlinked.calls.domain

import kotlinx.serialization.Serializable

/**
 * Sealed, so a `when` over these five cases is exhaustive. Contacts' first and last flags both
 * default to true.
 */
sealed interface CallBookMessage {
    /** Requests a snapshot of the call history and contacts. */
    data object Sync : CallBookMessage

    /** A snapshot of the phone-call history. */
    @Serializable
    data class Recents(val calls: List<RecentCall>) : CallBookMessage

    /** A snapshot of the contacts book. */
    @Serializable
    data class Contacts(
        val contacts: List<Contact>,
        val first: Boolean = true,
        val last: Boolean = true,
    ) : CallBookMessage

    /** Asks to dial a number. */
    @Serializable
    data class Dial(val number: String, val nonce: String) : CallBookMessage

    /** Result of a [Dial] request. */
    @Serializable
    data class Dialed(val nonce: String, val ok: Boolean, val reason: String? = null) : CallBookMessage
}
