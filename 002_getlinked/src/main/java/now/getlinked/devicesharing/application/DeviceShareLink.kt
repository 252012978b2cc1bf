package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.PeerFilter
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement

/**
 * The device-sharing layer over the link: folds owned and shared grants into peers, and answers
 * the hosted perms, caps, screen and listen questions for them.
 */
class DeviceShareLink(
    private val shares: DeviceShares,
    /** This device's identity, or null when unknown. */
    private val own: () -> Fingerprint?,
    /** Whether Share Pro is active. */
    private val sharePro: () -> Boolean,
    private val scope: CoroutineScope,
    /** Whether this install is a TV. */
    private val thisIsTv: Boolean = false,
    readPlan: (String, String) -> Entitlement? = DefaultReadPlan,
    nowMs: () -> Long = { 0L },
) {
    /** Every peer seen through owned and shared grants, kept current. */
    val peers: StateFlow<List<LinkPeer>> = combine(shares.owned, shares.shared) { owned, shared ->
        SharedPeers.of(own(), owned, shared, thisIsTv)
    }.distinctUntilChanged()
        .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Plan and cap lookups for guest peers. */
    val plans = GuestPlans(guestOf = ::guestOf, read = readPlan,
        cloud = { scope -> byId()[scope]?.guestCaps ?: emptySet() }, nowMs = nowMs)

    /** Features the host cannot serve; removed from hosted perms and handed to the filter. */
    val unservable = MutableStateFlow<Set<ShareFeature>>(emptySet())

    /** What an incoming peer may reach. */
    val filter: PeerFilter = GuestPolicy(
        shares = ::byId,
        ownerCovered = sharePro,
        // Plan caps first, else the caps baked into the share.
        guestPlan = { peer, share -> plans.caps(peer) ?: share.guestCaps },
        unservable = { unservable.value },
    )

    /** Shares already mirrored, so every device-list tick does not mirror them again. */
    private val synced = mutableSetOf<ShareId>()

    /** Whether this device is listening, as last reported through [listensChanged]. */
    private val listening = MutableStateFlow(false)

    /** The listening flag last written to each share, so an unchanged value is not written again. */
    private val told = mutableMapOf<ShareId, Boolean>()

    /** What the host allows there; null when no live hosted share stands behind the peer or it has no perms. */
    fun hostedPerms(peer: LinkPeer): SharePerms? {
        val share = hostedShare(peer) ?: return null
        val perms = share.perms ?: return null
        // Features in unservable are stripped even where the share grants them.
        return perms.without(unservable.value)
    }

    /** The live share behind a peer, where this install hosts it and the share is active. */
    fun hostedShare(peer: LinkPeer): DeviceShare? {
        val shared = peer.origin as? PeerOrigin.Shared ?: return null
        // Shares granted to this install are not hosted here, so they give null.
        if (!shared.hosted) return null
        val share = byId()[shared.scope] ?: return null
        return share.takeIf { it.state == ShareState.Active }
    }

    /**
     * The TV perms of the hosted share; perms that are not TV perms count as NONE.
     * Null when no live hosted share stands behind the peer.
     */
    fun hostedTvPerms(peer: LinkPeer): TvPerms? {
        val share = hostedShare(peer) ?: return null
        // A live share whose perms are missing or not TV perms gives NONE. Null is kept for peers
        // with no live hosted share.
        return share.perms as? TvPerms ?: TvPerms.NONE
    }

    /** Records whether this device is listening. */
    fun listensChanged(listens: Boolean) { listening.value = listens }

    /** Writes this device's presence onto every active share it hosts. */
    suspend fun said(state: Presence, atMs: Long) {
        // One Seen, with a single timestamp, is written to every hosted share.
        val seen = Seen(state, atMs)
        shares.owned.value.filter { it.device == own() && it.state == ShareState.Active }
            .forEach { shares.setSeen(it.id, seen) }
    }

    /** Whether [peer] listens: through an active share it granted us, or as a guest device on a share this device hosts. */
    fun listens(peer: Fingerprint): Boolean =
        shares.shared.value.any { it.device == peer && it.state == ShareState.Active && it.listens }
            || shares.owned.value.any { share ->
                share.device == own() && share.state == ShareState.Active
                    && share.guestDevices.any { it.fingerprint == peer && it.listens }
            }

    /** Null when the peer is not shared; false when its share is unknown, inactive, or denies the screen. */
    fun screenAllowed(peer: LinkPeer): Boolean? {
        val shared = peer.origin as? PeerOrigin.Shared ?: return null
        // A shared peer whose share is no longer in either list gives false, not null.
        val share = byId()[shared.scope] ?: return false
        return share.state == ShareState.Active && share.tvPerms.screen
    }

    /** The caps the plans give a guest peer; null when unknown. */
    fun guestCaps(peer: LinkPeer): Set<Capability>? = plans.caps(peer)

    fun shared(peer: LinkPeer): Boolean = peer.origin is PeerOrigin.Shared

    /** Calls [changed] every time the peer list changes after its first value. */
    fun onPeersChanged(changed: () -> Unit) {
        // A StateFlow hands its current value to every new collector; drop(1) skips that one, so
        // only later changes call back. Values that change in quick succession may arrive as one.
        peers.drop(1).onEach { changed() }.launchIn(scope)
    }

    /**
     * Starts guest sessions over the connected peers, backed by the shares this device hosts
     * together with the ones it was granted.
     */
    fun guard(
        connected: StateFlow<List<LinkPeer>>,
        covered: StateFlow<Boolean>,
        close: (Fingerprint, String) -> Unit,
    ): GuestSessions {
        // Combining with connected makes own() be read again whenever the connection list changes,
        // not only when owned shares change.
        val hosted = shares.owned
            .combine(connected) { owned, _ -> owned.filter { it.device == own() } }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())
        // The sessions are started before they are returned.
        return GuestSessions(hostedAndShared(hosted), connected, covered, close, scope).also { it.start() }
    }

    /**
     * Two loops:
     *
     * - the copy: every newly active share, hosted here or granted to us, is mirrored once;
     * - the told: the listening flag is written onto every active share this device hosts
     *   whenever it differs from what was last written, and is remembered only once written.
     */
    fun start() {
        // synced.add returns false for an id already seen, so each share is mirrored at most once
        // per instance. An id stays in synced for the life of this object, even after its share
        // goes inactive.
        shares.owned.combine(shares.shared) { owned, shared ->
            owned.filter { it.device == own() } + shared
        }.onEach { mine ->
            mine.filter { it.state == ShareState.Active && synced.add(it.id) }
                .forEach { scope.launch { shares.sync(it.id) } }
        }.launchIn(scope)

        shares.owned.combine(listening) { owned, listens ->
            owned.filter { it.device == own() } to listens
        }.onEach { (hosted, listens) ->
            // Forget shares that are no longer active, so a re-grant writes again.
            hosted.filter { it.state != ShareState.Active }.forEach { told.remove(it.id) }
            // Until a value has been written, the share's stored flag is the baseline, so a share
            // that already matches is not written. The value is remembered only when setListens
            // reports success, so a failed write is tried again on the next emission.
            hosted.filter { it.state == ShareState.Active && (told[it.id] ?: it.listens) != listens }
                .forEach { share ->
                    if (shares.setListens(share.id, listens)) told[share.id] = listens
                }
        }.launchIn(scope)
    }

    /** The host set this device serves: grants it made, and grants it received. */
    private fun hostedAndShared(hosted: StateFlow<List<DeviceShare>>): StateFlow<List<DeviceShare>> =
        hosted.combine(shares.shared) { h, s -> mergeShares(h, s) }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** The guest a share names, while it is still active. */
    fun guestOf(scope: String): String? =
        byId()[scope]?.takeIf { it.state == ShareState.Active }?.guest

    // Rebuilt on every call from the current values. On a duplicate id, associateBy keeps the
    // later entry, so the shared copy wins over the owned one.
    private fun byId() = (shares.owned.value + shares.shared.value).associateBy { it.id.value }
}

/** Reads no plan, so a guest's token covers nothing until a checking reader is given. */
private val DefaultReadPlan: (String, String) -> Entitlement? = { _, _ -> null }

/** Hosted grants and received ones, one per id; the received copy wins, as in [DeviceShareLink.byId]. */
private fun mergeShares(hosted: List<DeviceShare>, shared: List<DeviceShare>): List<DeviceShare> =
    (hosted + shared).associateBy { it.id }.values.toList()
