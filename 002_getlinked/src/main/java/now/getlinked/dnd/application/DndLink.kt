package now.getlinked.dnd.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.dnd.domain.DndMessage
import now.getlinked.dnd.domain.DndMessages
import now.getlinked.dnd.domain.DndReach
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.domain.DndSource
import now.getlinked.dnd.domain.DndState
import now.getlinked.dnd.domain.DndSync
import now.getlinked.dnd.ports.DndControl
import now.getlinked.dnd.ports.DndSettingsStore
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send

/**
 * Keeps this device's do-not-disturb state in step with its linked peers, and remembers which peer turned it on, so
 * that state is handed back when that peer asks or goes away.
 */
class DndLink(
    private val link: LinkChannel,
    private val side: DndSide,
    private val control: DndControl,
    private val store: DndSettingsStore,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    // Checked before a peer's request or state is allowed to change this device.
    private val allowed: () -> Boolean = { true },
) {
    /** This device's current do-not-disturb state, as last settled. */
    private var own: DndState = DndState(on = false)
    // Peer whose request or state caused the current on state; null while off or when the state
    // was set here.
    private var origin: Fingerprint? = null
    // Request given to control and not yet confirmed by update.
    private var pending: Pending? = null
    // Turns do-not-disturb off when the current state's until time is reached.
    private var ending: Job? = null
    // Hands the state back some time after the originating peer disconnects.
    private var releasing: Job? = null
    // Last state heard from each peer since its session opened.
    private val heard = mutableMapOf<Fingerprint, DndState>()

    private val mutableOwn = MutableStateFlow(own)
    val state: StateFlow<DndState> = mutableOwn.asStateFlow()

    private val mutablePeers = MutableStateFlow<Map<Fingerprint, DndState>>(emptyMap())
    val peers: StateFlow<Map<Fingerprint, DndState>> = mutablePeers.asStateFlow()

    private val mutableSettings = MutableStateFlow<Map<Fingerprint, DndSettings>>(emptyMap())
    val settings: StateFlow<Map<Fingerprint, DndSettings>> = mutableSettings.asStateFlow()

    private val registrations = listOf(
        link.handleInBackground(DndMessages) { peer, message -> scope.launch { received(peer, message) } },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                scope.launch {
                    // Forgetting the last state makes the next one from this peer count as the
                    // first heard.
                    heard.remove(peer.fingerprint)
                    // The originating peer came back, so its state is kept rather than handed
                    // back.
                    if (origin == peer.fingerprint) releasing?.cancel()
                    publish(peer.fingerprint, settingsOf(peer.fingerprint))
                    tell(peer.fingerprint)
                }
            }

            override fun closed(peer: LinkPeer) {
                scope.launch {
                    heard.remove(peer.fingerprint)
                    mutablePeers.value = mutablePeers.value - peer.fingerprint
                    // Only an on state that this peer caused is handed back, and only after
                    // LINGER_MS.
                    if (origin == peer.fingerprint && own.on) release(peer.fingerprint)
                }
            }
        }),
    )

    /** Whether the settings for [peer] let it change this side. */
    fun mayChangeThisSide(peer: Fingerprint): Boolean = settingsOf(peer).mayChange(side)

    // Settings not yet loaded or changed this session come from the store.
    fun settingsOf(peer: Fingerprint): DndSettings = mutableSettings.value[peer] ?: store.dndSettings(peer)

    /** Reports this device's actual state, settling a pending request that matches it. */
    fun update(on: Boolean, settable: Boolean = true) {
        scope.launch {
            // A pending request is settled only by an update reporting the state it asked for.
            val waited = pending?.takeIf { it.on == on }
            val moved = on != own.on
            when {
                waited != null -> {
                    this@DndLink.pending = null
                    settled(on, waited.origin, waited.only, waited.until, settable)
                }
                moved -> {
                    // A change made outside any request counts as this device's own, and any
                    // pending request is dropped.
                    this@DndLink.pending = null
                    settled(on, null, false, null, settable)
                }
                // Only settable changed, so the state keeps its source and origin.
                settable != own.settable -> {
                    own = own.copy(settable = settable)
                    announce()
                }
            }
        }
    }

    /** Changes do-not-disturb on this device, on [peers], or on both, depending on [reach]. */
    fun change(peers: Collection<Fingerprint>, on: Boolean, reach: DndReach, until: Long? = null) {
        scope.launch {
            // The request sent to peers carries only = true for OtherOnly, so they mark the state
            // as Only.
            if (reach != DndReach.OtherOnly) ask(on = on, from = null, only = reach == DndReach.ThisOnly, until = until)
            if (reach != DndReach.ThisOnly) peers.forEach { link.send(it, DndMessages, DndMessage.Set(on, until, reach == DndReach.OtherOnly)) }
        }
    }

    fun changeSettings(peer: Fingerprint, change: DndSettings.() -> DndSettings) {
        scope.launch {
            // The timestamp decides which side's settings win when states are exchanged.
            val next = settingsOf(peer).change().copy(at = clock())
            keep(peer, next)
            tell(peer)
        }
    }

    /**
     * Turns syncing off with [known], stored and connected peers, and returns what was enabled before, one line per
     * peer, so it can be given back with [restore].
     */
    fun switchOff(known: Collection<Fingerprint>): String? {
        // A peer listed more than once is handled once.
        val peers = known + mutableSettings.value.keys + link.connected.value.map { it.fingerprint }
        val turnedOff = peers.toSet().mapNotNull { peer ->
            val was = settingsOf(peer)
            changeSettings(peer) { copy(sync = DndSync.Off, macControlsPhone = false, phoneControlsMac = false) }
            "${peer.value}=${was.line()}".takeIf { was.sync != DndSync.Off || was.macControlsPhone || was.phoneControlsMac }
        }
        // One "fingerprint=settings" line per peer that had something enabled; null when none had.
        return turnedOff.joinToString("\n").ifEmpty { null }
    }

    fun restore(turnedOff: String) {
        turnedOff.lines().forEach { line ->
            val parts = line.split('=', limit = 2)
            // Lines without '=' are skipped; the split is at the first '=', so the settings part
            // may contain '='.
            if (parts.size != 2) return@forEach
            val peer = parts[0]
            val was = DndSettings.parse(parts[1])
            // Only these three fields are given back; other settings keep their current values.
            changeSettings(Fingerprint(peer)) { copy(sync = was.sync, macControlsPhone = was.macControlsPhone, phoneControlsMac = was.phoneControlsMac) }
        }
    }

    fun close() = registrations.forEach { it.cancel() }

    private fun received(peer: LinkPeer, message: DndMessage) {
        val from = peer.fingerprint
        when (message) {
            is DndMessage.State -> {
                // The settings ride with the state, and the newer settings win.
                DndMessages.settingsOf(message)?.let { theirs -> if (theirs.at > settingsOf(from).at) keep(from, theirs) }
                recordState(from, DndMessages.stateOf(message))
            }
            is DndMessage.Set -> {
                // A peer's request is followed only when allowed; otherwise the peer is told the current state.
                if (allowed() && mayChangeThisSide(from)) ask(message.on, from, message.only, message.until) else tell(from)
            }
        }
    }

    private fun recordState(peer: Fingerprint, state: DndState) {
        val before = heard[peer]
        heard[peer] = state
        mutablePeers.value = mutablePeers.value + (peer to state)
        // Only a peer's own state is followed, and only where the sync settings follow this side.
        if (!allowed() || state.source != DndSource.Own) return
        if (!settingsOf(peer).sync.follows(side)) return
        if (before == null) {
            // First state heard from this peer: follow it when on, and when off only if this peer started the current state.
            if (state.on || origin == peer) ask(state.on, peer, false, state.until)
        } else if (before.on != state.on) ask(state.on, peer, false, state.until)
    }

    private fun ask(on: Boolean, from: Fingerprint?, only: Boolean, until: Long?) {
        // Already in the requested state: control is not called, and only, until or source are
        // updated if they differ.
        if (on == own.on) {
            if (!only && until == this.own.until) {
                if (from != null) tell(from)
            } else {
                settled(on, origin, only, until, this.own.settable)
            }
            return
        }
        // This device cannot be changed, so only report its current state.
        if (!this.own.settable) {
            announce()
            return
        }
        // A request for the same state already has control.set running.
        val standing = pending != null && pending?.on == on
        pending = Pending(on, from, only, until, clock())
        // A request for the same state is already running; only its details are refreshed.
        if (standing) return
        scope.launch {
            // A failing control.set is ignored; the request still waits for an update or
            // GIVE_UP_MS.
            runCatching { control.set(on) }
            // Drop the request if no update has confirmed it in time.
            delay(GIVE_UP_MS)
            // at is renewed by each refresh. A request refreshed 10s after it started is still 5s
            // old when this job wakes at 15s, so the job waits until it is GIVE_UP_MS old.
            while (pending?.on == on && clock() - (pending?.at ?: 0L) < GIVE_UP_MS) delay(GIVE_UP_MS - (clock() - (pending?.at ?: 0L)))
            if (pending?.on == on) pending = null
        }
    }

    private fun settled(on: Boolean, from: Fingerprint?, only: Boolean, until: Long?, settable: Boolean) {
        own = DndState(
            on = on,
            source = when {
                only -> DndSource.Only
                from != null -> DndSource.Link
                else -> DndSource.Own
            },
            until = until.takeIf { on },
            settable = settable,
        )
        // Off never keeps an origin, so a later disconnect hands nothing back.
        origin = if (on) from else null
        // A new state replaces any pending release and any scheduled end.
        releasing?.cancel()
        ending?.cancel()
        // An until already past gives a delay of 0, so the state ends at once.
        own.until?.let { end -> ending = scope.launch { delay((end - clock()).coerceAtLeast(0)); ask(false, null, false, null) } }
        announce()
    }

    private fun release(peer: Fingerprint) {
        releasing?.cancel()
        releasing = scope.launch {
            delay(LINGER_MS)
            // If another request has taken over since the disconnect, the state is left as it is.
            if (origin == peer) ask(false, null, false, null)
        }
    }

    private fun announce() {
        mutableOwn.value = own
        link.connected.value.forEach { tell(it.fingerprint) }
    }

    /** Sends the current state to [peer], marked as coming from the link when [peer] is the one that caused it. */
    private fun tell(peer: Fingerprint) {
        val told = when {
            // An Only state is sent unchanged, and recordState never follows it.
            own.source == DndSource.Only -> own
            // The causing peer sees Link, and recordState follows only Own, so it does not echo
            // its own change back.
            origin == peer -> own.copy(source = DndSource.Link)
            else -> own.copy(source = DndSource.Own)
        }
        link.send(peer, DndMessages, DndMessages.state(told, settingsOf(peer)))
    }

    private fun keep(peer: Fingerprint, settings: DndSettings) {
        publish(peer, settings)
        store.saveDndSettings(peer, settings)
    }

    private fun publish(peer: Fingerprint, settings: DndSettings) {
        mutableSettings.value = mutableSettings.value + (peer to settings)
    }

    private class Pending(val on: Boolean, val origin: Fingerprint?, val only: Boolean, val until: Long?, val at: Long)

    companion object {
        // How long a request may stay unconfirmed.
        const val GIVE_UP_MS = 15_000L

        // How long after the originating peer disconnects before its state is handed back.
        const val LINGER_MS = 60_000L
    }
}
