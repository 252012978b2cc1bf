package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.ports.GuestSoundNotice
import now.getlinked.devicesharing.ports.GuestSoundNotices
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.sound.domain.PhoneSoundChange

/**
 * Raises a notice when sound changes arrive from a peer on a hosted Phone share.
 */
class GuestSoundChanges(
    private val owned: () -> List<DeviceShare>,
    private val notices: GuestSoundNotices,
) {
    /**
     * Reports [changes] applied for [peer]. Only a hosted shared session matching an
     * owned Phone share produces a notice; it carries the share's guest name and the
     * last ring mode among the changes, if any. Failures of the notice are ignored.
     */
    fun applied(peer: LinkPeer, changes: List<PhoneSoundChange>) {
        // An empty batch raises no notice.
        if (changes.isEmpty()) return
        val shared = peer.origin as? PeerOrigin.Shared ?: return
        if (!shared.hosted) return
        // Both id and kind must match; a share with this id but another kind gives no notice.
        val share = owned().firstOrNull { it.id.value == shared.scope && it.kind == ShareKind.Phone } ?: return
        // Null when no Ring change is present; with several, the last one's mode wins.
        val ring = changes.filterIsInstance<PhoneSoundChange.Ring>().lastOrNull()?.mode
        // A failing notice is swallowed so it never propagates to the caller reporting the
        // changes.
        runCatching {
            notices.changed(GuestSoundNotice(share.id, share.guestName, ring))
        }
    }

    /** True if the first connected peer with fingerprint [peer] is on a hosted shared session. */
    fun isGuest(peer: Fingerprint, connected: List<LinkPeer>): Boolean =
        connected.firstOrNull { it.fingerprint == peer }
            ?.let { (it.origin as? PeerOrigin.Shared)?.hosted == true } ?: false
}
