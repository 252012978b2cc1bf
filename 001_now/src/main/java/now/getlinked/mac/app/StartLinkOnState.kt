/*
 * Holds a private suspending handler taking account devices, a set of string ids, an entitlement
 * and link peers, returning Unit.
 */
package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.link.domain.LinkPeer
import now.getlinked.store.domain.Entitlement

private val startLinkOnState: suspend (
    List<AccountDevice>,
    Set<String>,
    Entitlement,
    List<LinkPeer>,
) -> Unit = { devices, fileIds, entitlement, peers ->
}
