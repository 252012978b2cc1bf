package now.getlinked.calls.ports

import now.getlinked.calls.domain.Contact
import now.getlinked.calls.domain.RecentCall

/**
 * Read access to the phone's call log and contacts, and a way to start a phone call.
 */
interface CallBook {
    /** Recent calls, at most [limit] of them. */
    suspend fun recents(limit: Int): List<RecentCall>
    /** The phone's contacts. */
    suspend fun contacts(): List<Contact>
    /** Hands the number to the phone to dial. */
    fun dial(number: String): Boolean
}
