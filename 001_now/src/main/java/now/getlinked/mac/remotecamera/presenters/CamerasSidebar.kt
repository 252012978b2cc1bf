package now.getlinked.mac.remotecamera.presenters

import now.getlinked.remotecamera.domain.CameraPeer

// The sidebar shows while it is open, or while any peer can be looked at.
object CamerasSidebar {
    /**
     * Closed with no lookable peers, or no peers at all, hides it.
     */
    fun shown(peers: List<CameraPeer>, open: Boolean): Boolean = open || peers.any { it.lookable }
}
