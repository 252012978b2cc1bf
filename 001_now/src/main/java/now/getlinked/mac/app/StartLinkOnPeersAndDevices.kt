/*
 * Holds a private suspending handler taking link peers and account devices and returning Unit.
 */
package now.getlinked.mac.app

import now.getlinked.account.domain.AccountDevice
import now.getlinked.link.domain.LinkPeer

private val startLinkOnPeersAndDevices: suspend (
    List<LinkPeer>,
    List<AccountDevice>,
) -> Unit = { peers, devices ->
}
