/*
 * Stateless lookups that tie a ring to a share by comparing share id strings against the owner's
 * list. The peer lookups need a Shared origin flagged hosted and match its scope. The push lookups
 * match the share string sent with the push. When ids repeat, the first listed share wins.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.find.application.RingGuest
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin

/**
 * Works out which guest a ring belongs to, from the shares this phone's owner holds.
 */
object SharedRingers {

    /**
     * The guest name of the share a hosted shared peer belongs to, or null when the peer
     * is not a hosted share or no owned share matches.
     *
     * Matched on the share's id rather than on the device fingerprint.
     */
    fun of(peer: LinkPeer, owned: List<DeviceShare>): String? {
        val from = peer.origin as? PeerOrigin.Shared ?: return null
        if (!from.hosted) return null
        return owned.firstOrNull { it.id.value == from.scope }?.guestName
    }

    /**
     * The same lookup as [of], returned as a [RingGuest] carrying the share's id and guest name.
     */
    fun guestOf(peer: LinkPeer, owned: List<DeviceShare>): RingGuest? {
        val from = peer.origin as? PeerOrigin.Shared ?: return null
        if (!from.hosted) return null
        return owned.firstOrNull { it.id.value == from.scope }?.let { RingGuest(it.id.value, it.guestName) }
    }

    /**
     * Whether a push from the account may get through.
     *
     * A push that names no share, or a share that isn't known, is allowed; a known share
     * must be active and allow ringing.
     */
    fun pushAllowed(share: String?, owned: List<DeviceShare>): Boolean {
        if (share == null) return true
        // An unknown share id is let through; a listed share needs the Active state and the ring
        // phone permission, so any other state or ringing turned off returns false.
        val known = owned.firstOrNull { it.id.value == share } ?: return true
        return known.state == ShareState.Active && known.phonePerms.ring
    }

    /**
     * The guest name behind a ring that came as a push. Falls back to the trimmed sender
     * name (at most 64 characters), or an empty string when there is none.
     */
    fun ofPush(share: String?, by: String?, owned: List<DeviceShare>): String? {
        if (share == null) return null
        // With a share but no owned match, the sender name is used: "  guest  " gives "guest",
        // while a blank or missing sender yields "", unlike the null returned when no share is
        // given.
        return owned.firstOrNull { it.id.value == share }?.guestName
            ?: by?.trim()?.take(64)?.ifEmpty { null } ?: ""
    }
}
