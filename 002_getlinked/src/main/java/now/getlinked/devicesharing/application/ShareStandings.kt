package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.share.ports.SharedPeer
import now.getlinked.share.ports.SharedPeers

/**
 * The live [SharedPeers]: tells each peer's standing (a guest of one of my shares, a device shared
 * to me, an unknown share, or my own) along with the saved "ask before saving" choice.
 */
class ShareStandings(
    private val own: () -> Fingerprint?,
    private val owned: () -> List<DeviceShare>,
    private val shared: () -> List<DeviceShare>,
    private val askBeforeSaving: () -> Boolean,
) : SharedPeers {
    override fun of(peer: LinkPeer): SharedPeer {
        // A null own fingerprint leaves the hosted list empty.
        val me = own()
        val device = peer.fingerprint
        val origin = peer.origin as? PeerOrigin.Shared
        // The scope counts as a request only when the origin is marked hosted; any other peer asks
        // for no particular share.
        val asked = origin?.scope.takeIf { origin?.hosted == true }
        // This host's active shares that carry the peer as a guest device.
        val hosted = owned().filter { share ->
            if (me == null || share.device != me || share.state != ShareState.Active) false
            else share.guestDevices.any { guest -> guest.fingerprint == device }
        }
        // Prefer the share the peer asked by; fall back to any hosted share when it did not say.
        hosted.firstOrNull { share -> share.id.value == asked }?.let { share ->
            return SharedPeer.Guest(share.id.value, share.guestName, share.kind != ShareKind.Phone || share.phonePerms.filesAsk)
        }
        // A peer that named a scope matching none of the hosted shares gets no fallback here and
        // is checked against shared-to-me shares instead.
        hosted.takeIf { asked == null }?.firstOrNull()?.let { share ->
            return SharedPeer.Guest(share.id.value, share.guestName, share.kind != ShareKind.Phone || share.phonePerms.filesAsk)
        }
        // A share someone granted me for that exact device — the shared-to-me kind.
        shared().firstOrNull { share -> share.device == device && share.device != me && share.state == ShareState.Active }?.let { share ->
            return SharedPeer.SharedDevice(share.id.value, share.deviceName, askBeforeSaving())
        }
        // Otherwise a shared peer whose share is not known here.
        if (origin != null) return SharedPeer.UnknownShare(origin.scope)
        // Reached only by a peer without a shared origin that matches no active share.
        return SharedPeer.Own
    }
}
