package now.getlinked.share.domain

import java.util.Locale
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MacAway
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/**
 * The peers a phone can offer in the share sheet, built from data already on
 * hand — the account's devices, the routes shared with this phone, and the links
 * open right now.
 *
 * Peers are additionally shown when a link to them is already open, even if they
 * are neither on the account nor shared with this phone.
 */
object ShareTargets {

    /** A listed device — one of this account's, wakeable or not. */
    data class AccountPeer(
        val fingerprint: Fingerprint,
        val name: String,
        val kind: String,
        val wakeable: Boolean,
    ) {
        /**
         * Exact, case-sensitive match on kind; "Mac" does not count.
         */
        val isMac: Boolean get() = kind == "mac"
    }

    /** A route shared with this phone. */
    data class SharedPeer(
        val fingerprint: Fingerprint,
        val name: String,
        /** Display label, not a key or an authority. */
        val owner: String,
        val seen: Seen? = null,
        val kind: String = "phone",
    )

    /**
     * An open link decides first. Otherwise, with link not running nothing is
     * reachable, so we say so rather than leave a sender tapping Send into a
     * silent queue.
     */
    private fun availability(
        peer: AccountPeer,
        session: LinkPeer?,
        away: Map<Fingerprint, MacAway>,
        linkStopped: Boolean,
    ): ShareTarget.Availability {
        if (session != null) return connectedAvailability(session)
        if (linkStopped) return unavailable(ShareTarget.Reason.Disconnected)

        if (peer.isMac) {
            // A Mac says why it is away: quitting or sleeping makes it
            // unavailable, while no report, stepping away by hand or leaving
            // home still count as reachable.
            return when (away[peer.fingerprint]) {
                null -> ShareTarget.Availability.Reachable
                MacAway.Quit -> unavailable(ShareTarget.Reason.Quit)
                MacAway.Asleep -> unavailable(ShareTarget.Reason.Asleep)
                MacAway.ByHand,
                MacAway.AwayFromHome,
                -> ShareTarget.Availability.Reachable
            }
        }

        // A phone is offered only if it can be woken.
        if (!peer.wakeable) return unavailable(ShareTarget.Reason.Unreachable)

        return ShareTarget.Availability.Reachable
    }

    /**
     * Apart from an open link, any sighting or none counts as reachable unless link is stopped.
     */
    fun sharedAvailability(
        session: LinkPeer?,
        seen: Seen?,
        linkStopped: Boolean,
        nowMs: Long,
    ): ShareTarget.Availability {
        // Connectedness comes from the connection itself, everything else from
        // the sighting.
        return when (val presence = DevicePresence.of(session != null, seen, nowMs)) {
            // The !! holds only while Connected comes back solely for a non-null session; any
            // other case throws here.
            DevicePresence.Connected -> connectedAvailability(session!!)
            DevicePresence.Nearby, DevicePresence.Online, is DevicePresence.LastSeen, DevicePresence.Unknown ->
                if (linkStopped) {
                    // With link down our sightings age unread.
                    unavailable(ShareTarget.Reason.Disconnected)
                } else {
                    ShareTarget.Availability.Reachable
                }
        }
    }

    private fun connectedAvailability(peer: LinkPeer): ShareTarget.Availability =
        if (ShareMessages.takesShares(peer)) {
            ShareTarget.Availability.Connected
        } else {
            // Present but not yet able to receive shares.
            unavailable(ShareTarget.Reason.Update)
        }

    private fun unavailable(reason: ShareTarget.Reason): ShareTarget.Availability.Unavailable =
        ShareTarget.Availability.Unavailable(reason)

    /**
     * Each fingerprint is listed under the first group that holds it: account, then shared, then
     * link-only.
     */
    fun of(
        own: Fingerprint?,
        account: List<AccountPeer>,
        shared: List<SharedPeer>,
        connected: List<LinkPeer>,
        away: Map<Fingerprint, MacAway>,
        linkStopped: Boolean,
        nowMs: Long,
    ): List<ShareTarget> {
        // On duplicate fingerprints associateBy keeps the last link in the list.
        val open = connected.associateBy { it.fingerprint }

        // Drops this phone's own entry and keeps the first of any duplicates; with own null
        // nothing is dropped for being ours.
        val listed = account
            .filter { it.fingerprint != own }
            .distinctBy { it.fingerprint }
        val fromAccount = listed.map { peer ->
            ShareTarget(
                peer.fingerprint,
                peer.name,
                peer.kind,
                availability(peer, open[peer.fingerprint], away, linkStopped),
            )
        }

        // Shared routes to devices already on the account are listed once, as account devices.
        val sharedOnly = shared
            .filter { peer -> peer.fingerprint != own && listed.none { it.fingerprint == peer.fingerprint } }
            .distinctBy { it.fingerprint }
        // Only shared peers carry an owner label.
        val fromShares = sharedOnly.map { peer ->
            ShareTarget(
                peer.fingerprint,
                peer.name,
                peer.kind,
                sharedAvailability(open[peer.fingerprint], peer.seen, linkStopped, nowMs),
                peer.owner,
            )
        }

        // Open links not covered above, leaving out shared peers this phone doesn't host.
        val onlyConnected = connected
            .filter { peer ->
                peer.fingerprint != own &&
                    listed.none { it.fingerprint == peer.fingerprint } &&
                    sharedOnly.none { it.fingerprint == peer.fingerprint } &&
                    (peer.origin as? PeerOrigin.Shared)?.hosted != false
            }
            .map { peer ->
                ShareTarget(peer.fingerprint, peer.name, peer.kind, connectedAvailability(peer))
            }

        // Names compare lowercased under Locale.ROOT so the order does not shift with the device
        // language, and the fingerprint breaks ties, so "alice" and "Bob" sort alice then Bob, and
        // two devices both named "iPad" keep a fixed order.
        return (fromAccount + fromShares + onlyConnected)
            .sortedWith(compareBy({ it.name.lowercase(Locale.ROOT) }, { it.fingerprint.value }))
    }
}
