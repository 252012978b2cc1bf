package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin

// The peers reachable through shares, shaped as the same LinkPeer the proximity discovery produces.
//
// Two sources:
//  - owned: active shares of this device; each of their guest devices becomes a peer.
//  - shared: active shares of other devices with us; each shared device becomes a peer.
object SharedPeers {
    /**
     * The owned and shared lists may hold shares of any device. The filters below keep only the
     * rows that apply here. Setting thisIsTv leaves only guest peers.
     */
    fun of(
        own: Fingerprint?,
        owned: List<DeviceShare>,
        shared: List<DeviceShare>,
        thisIsTv: Boolean = false,
    ): List<LinkPeer> {
        // With no own fingerprint, nothing counts as owned and no guests are listed. Only active
        // shares of this very device are used, and this device is dropped from its own guest list,
        // so it never appears as its own peer.
        val guests = owned
            .filter { own != null && it.device == own && it.state == ShareState.Active }
            .flatMap { share ->
                share.guestDevices
                    .filter { it.fingerprint != own }
                    .map { device ->
                        LinkPeer(
                            identity = device.key,
                            name = device.name,
                            kind = device.kind,
                            features = emptyList(),
                            fingerprint = device.fingerprint,
                            origin = PeerOrigin.Shared(share.id.value, true, share.guest),
                        )
                    }
            }

        // A TV does not list devices shared with it.
        val hosts = shared
            .filter { !thisIsTv && it.state == ShareState.Active && it.device != own }
            .map { share ->
                when (share.kind) {
                    // A shared TV gets the two features "tv" and "tv-remote". A shared phone
                    // gets the features of the actions its grants give the guest.
                    ShareKind.Tv -> LinkPeer(
                        identity = share.deviceKey,
                        name = share.deviceName,
                        kind = "device",
                        features = listOf("tv", "tv-remote"),
                        fingerprint = share.device,
                        origin = PeerOrigin.Shared(share.id.value, false),
                    )
                    ShareKind.Phone -> LinkPeer(
                        identity = share.deviceKey,
                        name = share.deviceName,
                        kind = "phone",
                        features = SharedDeviceActions.of(share.phonePerms).mapNotNull { it.feature },
                        fingerprint = share.device,
                        origin = PeerOrigin.Shared(share.id.value, false),
                    )
                }
            }

        // Guests come first, so on a fingerprint collision the guest row is kept.
        return (guests + hosts).distinctBy { it.fingerprint }
    }
}
