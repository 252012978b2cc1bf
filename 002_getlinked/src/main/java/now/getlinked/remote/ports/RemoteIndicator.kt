/*
 * Shows an indicator for a peer together with a stop callback, and hides it.
 */
package now.getlinked.remote.ports

import now.getlinked.link.domain.LinkPeer

interface RemoteIndicator {
    fun show(device: LinkPeer, stop: () -> Unit)
    fun hide()
}
