/*
 * Drives a remote file browser for one mac at a time over a link channel. It keeps two flows: a
 * single BrowseState for the open view, and the last availability each mac announced. User actions
 * update the state and send BrowseMessages. Replies come back through the handler registered at
 * construction and are matched by request id against the latest listing or the running download.
 * Session events from the channel set the connected flag, and a closed session ends any download.
 * Until open() is called the state is null and the view actions do nothing; shutdown() cancels the
 * registrations and gives back any lease.
 */
package now.getlinked.browsefiles.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.browsefiles.domain.BrowseMessage
import now.getlinked.browsefiles.domain.BrowseMessages
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.link.application.PeerMatches
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.reachedOrNull
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The handler and session listener are registered during construction, so messages can arrive
 * before open(); they only update availability until the state names the sending mac.
 */
public class BrowseClient(
    private val link: LinkChannel,
    // Runs the reach started by open().
    private val scope: CoroutineScope,
    // Connects to a mac that is not connected yet. Without it open() only
    // lists macs that are already connected.
    private val reach: (suspend (Fingerprint) -> Reach<LinkLease>)? = null,
) {
    /**
     * Null means no mac is open; close() returns it to null.
     */
    private val _state = MutableStateFlow<BrowseState?>(null)
    public val state: StateFlow<BrowseState?> = _state.asStateFlow()

    // The last availability each mac announced, dropped when its session
    // closes.
    private val _availability = MutableStateFlow<Map<Fingerprint, BrowseMessage.Available>>(emptyMap())
    public val availability: StateFlow<Map<Fingerprint, BrowseMessage.Available>> = _availability.asStateFlow()

    /**
     * One counter serves both ListFolder and Get requests, so a listing id and a download id never
     * coincide.
     */
    private var nextId = 1
    // Latest listing only. A reply for an older request is ignored rather than
    // rendered over whatever the viewer clicked next.
    private var listing = 0
    /**
     * Set only when open() had to reach the mac; release() gives it back.
     */
    private var lease: LinkLease? = null
    private var reaching: Job? = null
    /**
     * Gives each BrowseOutcome a fresh key. For example, if outcome 3 is on screen and a failure
     * then sets outcome 4, outcomeShown(3) leaves outcome 4 in place.
     */
    private var outcomes = 0
    /**
     * Kept outside the state so the chosen sort carries over when open() rebuilds the state for
     * another mac.
     */
    private var sort: BrowseSort = BrowseSort.NameAscending

    private val registrations: List<LinkRegistration> = listOf(
        link.handle(BrowseMessages) { peer, message -> received(peer, message) },
        link.observeSessions(
            object : SessionListener {
                override fun opened(peer: LinkPeer) {
                    val state = _state.value ?: return
                    // Only the open view's mac is marked connected; other sessions change nothing
                    // here.
                    if (state.mac == peer.fingerprint) _state.update { it?.copy(connected = true) }
                }

                override fun closed(peer: LinkPeer) {
                    // Availability is dropped for any closing peer, whether or not it is the open
                    // mac.
                    _availability.update { it - peer.fingerprint }
                    _state.update { view ->
                        if (view == null || view.mac != peer.fingerprint) return@update view
                        // A failed outcome is recorded only when a download was running; otherwise
                        // the previous outcome stays.
                        val outcome =
                            if (view.download != null) BrowseOutcome(++outcomes, reason = "failed") else null
                        view.copy(
                            connected = false,
                            // No transfer survives the channel.
                            available = null,
                            download = null,
                            outcome = outcome ?: view.outcome,
                        )
                    }
                }
            },
        ),
    )

    /**
     * Reads the channel's current connected value at each call, so open() sees the connection as
     * it is now.
     */
    private fun isConnected(mac: Fingerprint): Boolean =
        PeerMatches(mac).matches(link.connected.value)

    public fun open(mac: Fingerprint) {
        // Reopening the same mac keeps its pending reach and lease. Opening a different mac, or
        // opening with nothing open, releases both first.
        if (_state.value?.mac != mac) release()
        val known = _availability.value[mac]
        // Rebuilds the state from the mac and its last known availability instead of copying the
        // old view; fields not passed take BrowseState's defaults.
        _state.value = BrowseState(
            mac = mac,
            connected = isConnected(mac),
            available = known?.available,
            reason = known?.reason,
            sort = sort,
        )
        // If the mac is neither connected nor reachable, no listing is requested.
        when {
            isConnected(mac) -> listFolder(BrowsePath.root)
            // Not connected yet: reach the mac first, then list its root.
            reach != null -> reaching = scope.launch {
                // A reach that yields no lease shows the folder as refused with reason "failed".
                lease = reach(mac).reachedOrNull()
                if (lease == null) _state.update { it?.copy(folder = BrowseFolder.Refused("failed")) }
                else listFolder(BrowsePath.root)
            }
        }
    }

    public fun openFolder(name: String) {
        val current = _state.value ?: return
        // A name that does not form a child path is ignored.
        listFolder(current.path.child(name) ?: return)
    }

    /**
     * Returns false at the root or with nothing open, so the caller can handle back navigation
     * itself.
     */
    public fun up(): Boolean {
        val current = _state.value ?: return false
        if (current.path.isRoot) return false
        listFolder(current.path.parent)
        return true
    }

    // Lists the ancestor made of the first [depth] names of the current path.
    public fun crumb(depth: Int) {
        val current = _state.value ?: return
        // Depths at or beyond the current path's length would list the current folder, so they are
        // ignored. For example, on path a/b/c, crumb(1) lists "a" and crumb(3) does nothing.
        if (depth >= current.path.names.size) return
        listFolder(BrowsePath.of(current.path.names.take(depth).joinToString("/")) ?: return)
    }

    public fun refresh() {
        _state.value?.let { listFolder(it.path) }
    }

    /**
     * Names not among the listed entries are ignored, so the selection only holds names from the
     * current listing.
     */
    public fun toggle(name: String) {
        _state.update { view ->
            if (view == null || view.entries.none { it.name == name }) view else
                view.copy(selected = if (name in view.selected) view.selected - name else view.selected + name)
        }
    }

    public fun selectAll() {
        // Replaces the selection with the names of the shown entries instead of adding to it.
        _state.update { view -> view?.copy(selected = view.shown.mapTo(mutableSetOf()) { it.name }) }
    }

    public fun filter(query: String) {
        _state.update { it?.copy(query = query) }
    }

    public fun sort(sort: BrowseSort) {
        this.sort = sort
        _state.update { it?.copy(sort = sort) }
    }

    public fun clearSelection() {
        _state.update { it?.copy(selected = emptySet()) }
    }

    // A selection larger than 4 GB waits for confirm() before it starts.
    public fun download() {
        val view = _state.value ?: return
        // Does nothing without a selection, and starts no second download while one is running.
        if (view.selected.isEmpty() || view.download != null) return
        // The limit is decimal bytes: a 5,000,000,000-byte selection waits for confirmation, while
        // 3,000,000,000 starts at once.
        if (view.selectedBytes > 4_000_000_000L) {
            _state.value = view.copy(confirming = view.selectedBytes)
            return
        }
        start(view)
    }

    public fun confirm() {
        val view = _state.value ?: return
        if (view.confirming == null) return
        // Confirming is cleared before start(), so the prompt does not stay up if the send fails.
        start(view.copy(confirming = null))
    }

    public fun dismissConfirm() {
        _state.update { it?.copy(confirming = null) }
    }

    private fun start(view: BrowseState) {
        // Paths are built under the current folder; any selected name that does not form a child
        // is dropped.
        val names = view.selection.mapNotNull { view.path.child(it.name)?.wire }
        if (names.isEmpty()) return
        val id = nextId++
        if (!link.send(view.mac, BrowseMessages, BrowseMessage.Get(id = id, paths = names))) {
            // A failed send leaves no download in the state, only a failed outcome.
            _state.value = view.copy(outcome = BrowseOutcome(++outcomes, reason = "failed"))
            return
        }
        _state.value = view.copy(
            download = BrowseDownload(id = id, count = names.size),
            confirming = null,
        )
    }

    public fun cancel() {
        val view = _state.value ?: return
        val download = view.download ?: return
        // The send result is ignored and the download is cleared locally anyway. A later Refused
        // "cancelled" for this id then finds no download and changes nothing.
        link.send(view.mac, BrowseMessages, BrowseMessage.Cancel(id = download.id))
        _state.value = view.copy(download = null, outcome = BrowseOutcome(++outcomes, reason = "cancelled"))
    }

    public fun ask() {
        val view = _state.value ?: return
        if (link.send(view.mac, BrowseMessages, BrowseMessage.Ask)) {
            // Asked is marked only if the message was actually sent.
            _state.value = view.copy(asked = true)
        }
    }

    public fun outcomeShown(key: Int) {
        // Clears the outcome only if it is still the one with this key.
        _state.update { if (it?.outcome?.key == key) it.copy(outcome = null) else it }
    }

    public fun close() {
        // The state is cleared before the lease is released, so the view stops at once.
        _state.value = null
        release()
    }

    // Cancels a pending reach and gives back the lease it obtained.
    private fun release() {
        // Cancelling the job stops a reach that has not finished, so it cannot list a folder after
        // the view has moved on.
        reaching?.cancel()
        reaching = null
        lease?.release()
        lease = null
    }

    private fun listFolder(path: BrowsePath) {
        val view = _state.value ?: return
        val id = nextId++
        listing = id
        // The filter survives only a reload of the same folder.
        val carried = if (path == view.path) view.query else ""
        // Every listing clears the selection, including a refresh of the same folder.
        _state.value = view.copy(path = path, folder = BrowseFolder.Loading, selected = emptySet(), query = carried)
        if (!link.send(view.mac, BrowseMessages, BrowseMessage.ListFolder(id = id, path = path.wire))) {
            _state.update { it?.copy(folder = BrowseFolder.Refused("failed")) }
        }
    }

    private fun received(peer: LinkPeer, message: BrowseMessage) {
        // Messages from peers that are not macs are ignored.
        if (!peer.isMac) return
        val mac = peer.fingerprint
        when (message) {
            is BrowseMessage.Available -> {
                // Stored even when no view is open, so a later open() starts with this
                // availability.
                _availability.update { it + (mac to message) }
                val view = _state.value
                if (view?.mac == mac) {
                    val was = view.available
                    _state.value = view.copy(available = message.available, reason = message.reason)
                    // Turning on again reloads a folder that has no listing yet.
                    if (message.available && was != true && view.folder !is BrowseFolder.Entries) listFolder(view.path)
                }
            }

            is BrowseMessage.Listing -> _state.update { view ->
                if (view == null || view.mac != mac || message.id != listing) return@update view
                // A listing whose path does not parse is dropped.
                val path = BrowsePath.of(message.path) ?: return@update view
                // A listing proves browsing is available, so any off reason is cleared.
                view.copy(
                    available = true,
                    reason = null,
                    // A listing without a home keeps the one already known.
                    home = message.home ?: view.home,
                    path = path,
                    folder = BrowseFolder.Entries(message.entries),
                )
            }

            is BrowseMessage.Progress -> _state.update { view ->
                if (view == null || view.mac != mac) return@update view
                val download = view.download ?: return@update view
                // Progress for any other request id is ignored.
                if (download.id != message.id) return@update view
                view.copy(download = download.copy(stage = message.stage, done = message.done, total = message.total))
            }

            is BrowseMessage.Done -> _state.update { view ->
                if (view == null || view.mac != mac) return@update view
                val download = view.download ?: return@update view
                if (download.id != message.id) return@update view
                // A finished download clears the selection and records the transferred names as
                // the outcome.
                view.copy(
                    selected = emptySet(),
                    download = null,
                    outcome = BrowseOutcome(
                        key = ++outcomes,
                        names = message.names,
                    ),
                )
            }

            is BrowseMessage.Refused -> _state.update { view ->
                if (view == null || view.mac != mac) return@update view
                // A refusal matching the latest listing id refuses the folder. Otherwise it can
                // only end the current download; any other id is ignored.
                if (message.id == listing) {
                    val folder = BrowseFolder.Refused(message.reason)
                    view.copy(
                        // These reasons mean browsing is off on the mac.
                        available = if (message.reason in OFF_REASONS) false else view.available,
                        reason = if (message.reason in OFF_REASONS) message.reason else view.reason,
                        folder = folder,
                    )
                } else {
                    val download = view.download ?: return@update view
                    if (message.id != download.id) return@update view
                    // A cancellation ends the download without an outcome.
                    if (message.reason == "cancelled") {
                        view.copy(download = null)
                    } else {
                        view.copy(
                            download = null,
                            outcome = BrowseOutcome(++outcomes, reason = message.reason),
                        )
                    }
                }
            }

            is BrowseMessage.ListFolder,
            is BrowseMessage.Get,
            is BrowseMessage.Cancel,
            BrowseMessage.Ask,
            -> Unit
        }
    }

    public fun shutdown() {
        // Leaves the state as it is; only the channel hooks and the reach or lease are released.
        registrations.forEach { it.cancel() }
        release()
    }

    private companion object {
        /**
         * Refusal reasons that also mark the mac unavailable.
         */
        val OFF_REASONS = setOf(
            "off",
            "not-included",
            "not-own",
        )
    }
}
