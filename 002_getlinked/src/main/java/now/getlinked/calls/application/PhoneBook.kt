/*
 * Groups recent calls and contacts. Each list defaults to null, which is distinct from an empty
 * list.
 */
package now.getlinked.calls.application

import now.getlinked.calls.domain.Contact
import now.getlinked.calls.domain.RecentCall

data class PhoneBook(
    val recents: List<RecentCall>? = null,
    val contacts: List<Contact>? = null,
)
