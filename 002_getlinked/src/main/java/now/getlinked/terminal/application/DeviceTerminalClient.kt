package now.getlinked.terminal.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.terminal.domain.Modifiers
import now.getlinked.terminal.domain.TerminalData
import now.getlinked.terminal.domain.TerminalKey
import now.getlinked.terminal.domain.TerminalKeys
import now.getlinked.terminal.domain.TerminalMessage
import now.getlinked.terminal.domain.TerminalMessages
import now.getlinked.terminal.domain.TerminalMouse
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSummary

/**
 * The terminal, from the phone & tablet side: drive the Mac's terminals over the Link.
 *
 * The grid is one screen per open terminal, kept whether or not it is showing, so its
 * scrollback is still there when a tab comes back.
 */
class DeviceTerminalClient(
    private val link: LinkChannel,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
    private val dial: (Fingerprint) -> Unit = DeviceTerminalClientFingerprintAction,
) {
    /** One Mac's terminal, for the view to render. Immutable so the composable sees changes. */
    data class State(
        val mac: Fingerprint? = null,
        val phase: Phase = Phase.Idle,
        val tabs: List<TerminalTab> = emptyList(),
        /**
         * The screens on the glass, one per pane.
         *
         * Always at least one: a pane with nothing in it is still a pane, still shows
         * the connect button, and still takes a tap.
         */
        val panes: List<TerminalPane> = listOf(
            TerminalPane(id = null, cols = DEFAULT_COLS, rows = DEFAULT_ROWS),
        ),
        /** Which of [panes] the keys and the toolbar act on. */
        val focusedPane: Int = 0,
        /** Whether a second pane may be shown on this device. */
        val splitAllowed: Boolean = true,
        /**
         * A second pane was taken down because the split stopped being allowed, and
         * is held to come back when it is allowed again.
         */
        val splitHeld: Boolean = false,
        /** Monotonic; bumps on every update. */
        val revision: Long = 0,
        /** The modifier row's sticky state, which applies to the next press and no other. */
        val ctrl: Boolean = false,
        val alt: Boolean = false,
        val shift: Boolean = false,
    ) {
        /**
         * panes is never empty, and focusedPane stays in range: focusPane checks indices, and
         * every place that shrinks panes sets it to 0.
         */
        val focused: TerminalPane get() = panes[focusedPane]
        /** The terminal the keys are typed into, which is the focused pane's. */
        val selected: Int? get() = focused.id
        /** What a full-size view would draw: the focused pane's screen. */
        val screen: TerminalScreen? get() = focused.screen
        val selectedTab: TerminalTab? get() = tabs.firstOrNull { it.id == selected }
        /** Whether anything is drawn beside the focused pane. */
        val split: Boolean get() = panes.size > 1
        /** Fewer than eight running terminals that were not opened elsewhere. */
        val canOpenMore: Boolean get() = tabs.count { it.ended == null && it.from == null } < 8
    }

    /** Where the exchange with the Mac stands. */
    sealed interface Phase {
        data object Idle : Phase
        data class Unavailable(val reason: String) : Phase
        /**
         * Asking after the password before anything can be done.
         *
         * [triesLeft] is what the Mac says is left. [lockedUntil] is a [clock] reading.
         */
        data class Pin(
            val triesLeft: Int? = null,
            val nextWaitMs: Long? = null,
            val lockedUntil: Long? = null,
            val checking: Boolean = false,
            /** The wrong answers so far. */
            val wrong: Int = 0,
        ) : Phase
        data object Connecting : Phase
        /** The Mac is asking whether to let this device in. */
        data object Asking : Phase
        /** A terminal is open and listening. */
        data object Live : Phase
        /** The Link dropped and is being redialed: the grid stays. */
        data object Reconnecting : Phase
        data class Refused(val reason: String) : Phase
    }

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()
    /** Which known machines offer a terminal. */
    private val mutableAvailable = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val available: StateFlow<Set<Fingerprint>> = mutableAvailable.asStateFlow()
    /** Macs whose password is remembered, and until when, as a [clock] reading. */
    private val mutableRemembered = MutableStateFlow<Map<Fingerprint, Long>>(emptyMap())
    val remembered: StateFlow<Map<Fingerprint, Long>> = mutableRemembered.asStateFlow()

    /** Why each machine is out of reach, carried across the selection moving between Macs. */
    private val unavailable = mutableMapOf<Fingerprint, String>()

    /** One cell grid per terminal, kept while the terminal is on the list. */
    private val screens = mutableMapOf<Int, TerminalScreen>()
    /**
     * The cell size last sent to the Mac for each terminal, so the same size is not
     * sent again.
     */
    private val macSizes = mutableMapOf<Int, Pair<Int, Int>>()

    /** Requests sent and not yet answered, in the order they were sent. */
    private val awaiting = ArrayDeque<Request>()
    /** The terminal id the bytes are currently flowing from, so a detach is one message. */
    private var attached: Int? = null
    /** Terminals the Mac has moved to another device, and what it moved them to. */
    private val movedAway = mutableMapOf<Int, String>()

    /**
     * The pane taken down when the split stopped being allowed, with its index, to
     * put back when it is allowed again.
     */
    private var heldPane: Pair<Int, TerminalPane>? = null
    /** Pending resize sends, per pane, so a drag sends only the size it settles on. */
    private val resizing = mutableMapOf<Int, Job>()

    private var revision = 0L

    private val registrations: List<LinkRegistration> = listOf(
        link.handle(TerminalMessages) { peer, message -> received(peer, message) },
        link.handle(ChannelId.terminalData) { peer, body -> output(peer.fingerprint, body) },
        link.observeSessions(object : SessionListener {
            // An opened session does nothing here. The listing is asked for once the Mac says it
            // is available.
            override fun opened(peer: LinkPeer) {}

            override fun closed(peer: LinkPeer) {
                dropped(peer)
            }
        }),
    )

    // The defaults are read at call time, so show without a size keeps the focused pane's size.
    fun show(mac: Fingerprint, cols: Int = state.value.focused.cols, rows: Int = state.value.focused.rows) {
        val width = TerminalMessages.clampCols(cols)
        val height = TerminalMessages.clampRows(rows)
        val macChanged = mutableState.value.mac != mac
        if (macChanged) {
            // leave runs while the old Mac is still in state, so its terminal is detached from
            // that Mac before the per-Mac maps are cleared.
            leave()
            screens.clear()
            macSizes.clear()
            movedAway.clear()
            heldPane = null
            mutableState.value = State(
                mac = mac,
                panes = listOf(TerminalPane(id = null, cols = width, rows = height)),
            )
        } else {
            update { st ->
                st.copy(panes = st.panes.mapIndexed { i, pane ->
                    if (i == st.focusedPane) pane.copy(cols = width, rows = height) else pane
                })
            }
        }
        if (link.connected.value.none { it.fingerprint == mac }) {
            // Not connected to this Mac yet.
            dial(mac)
        }
        val why = unavailable[mac]
        if (why != null) {
            update { it.copy(phase = Phase.Unavailable(why)) }
        } else {
            // The phase changes before anything is sent.
            update { it.copy(phase = Phase.Connecting) }
            // Before an Available from this Mac, the listing waits for onAvailable, which asks for
            // it while Connecting.
            if (mac in mutableAvailable.value) {
                request(TerminalMessage.Listing)
            }
        }
    }

    /** Leaves the Mac: detaches the terminal being shown and resets the state. */
    fun leave() {
        val mac = mutableState.value.mac ?: return
        resizing.values.forEach { it.cancel() }
        resizing.clear()
        detach(mac)
        awaiting.clear()
        // With mac null, every message but Available, and all bytes, fail the Mac check and are
        // dropped.
        mutableState.value = State()
    }

    /**
     * Opens a terminal into the focused pane. When no more can be opened the press
     * does nothing.
     */
    fun open() {
        val now = mutableState.value
        // canAsk rules out Idle, Pin, Asking, Reconnecting and Unavailable.
        if (now.mac != null && now.canOpenMore && now.phase.canAsk) {
            openIn(now.focusedPane)
        }
    }

    private fun openIn(pane: Int) {
        val size = mutableState.value.panes[pane]
        update { it.copy(phase = Phase.Connecting) }
        request(TerminalMessage.Open(size.cols, size.rows), pane)
    }

    /**
     * Brings a tab up in the focused pane.
     *
     * A tab that is already in another pane moves the focus to that pane instead,
     * and one already in the focused pane is taken over.
     */
    fun select(id: Int) {
        val now = mutableState.value
        if (now.mac == null || now.tabs.none { it.id == id }) return
        val pane = now.panes.indexOfFirst { it.id == id }
        if (pane == now.focusedPane) {
            takeOver()
        } else if (pane >= 0) {
            focusPane(pane)
        } else {
            update { st ->
                st.copy(panes = st.panes.mapIndexed { i, p ->
                    if (i == st.focusedPane) p.copy(id = id) else p
                })
            }
            attachFocused()
        }
    }

    /** Takes the focused terminal over from the device showing it. */
    fun takeOver() {
        val now = mutableState.value
        val selected = now.selected ?: return
        if (now.mac == null || attached == selected || now.selectedTab?.ended != null) return
        if (now.phase.canAsk) attachFocused(force = true)
    }

    /** Moves the keyboard, the toolbar and the wheel to another pane. */
    fun focusPane(index: Int) {
        val now = mutableState.value
        if (index == now.focusedPane || index !in now.panes.indices) return
        update { it.copy(focusedPane = index) }
        attachFocused()
    }

    /**
     * Draws a second terminal beside the first.
     *
     * The new pane takes a running tab that no pane is showing, preferring one no
     * other device has, and with none it opens another terminal when it can.
     */
    fun split() {
        val now = mutableState.value
        if (now.mac == null || now.split || !now.splitAllowed) return
        // A split asked for now replaces whatever was held.
        heldPane = null
        val onGlass = now.panes.mapNotNull { it.id }.toSet()
        val candidates = now.tabs.filter { it.ended == null && it.id !in onGlass }
        // A running tab no other device has comes first. With none, any running tab not on the
        // glass is used.
        val next = (candidates.firstOrNull { it.on == null } ?: candidates.firstOrNull())?.id
        val pane = TerminalPane(id = next, cols = now.focused.cols, rows = now.focused.rows)
        update { st ->
            st.copy(
                panes = st.panes + pane,
                focusedPane = st.panes.size,
                splitHeld = false,
                ctrl = false,
                alt = false,
                shift = false,
            )
        }
        when {
            next != null -> attachFocused(takeOver = false)
            // now was read before the pane was added. Neither canOpenMore nor the phase depends on
            // panes.
            now.canOpenMore && now.phase.canAsk -> {
                // Focus is on the new, empty pane, so the old pane's terminal is let go before the
                // open.
                mutableState.value.mac?.let { detach(it) }
                openIn(mutableState.value.focusedPane)
            }
            else -> mutableState.value.mac?.let { detach(it) }
        }
    }

    /** Puts the split back to one pane, keeping the one that was focused. */
    fun unsplit() {
        val now = mutableState.value
        heldPane = null
        if (!now.split) {
            // Nothing to take down: only the held pane is let go.
            if (now.splitHeld) update { it.copy(splitHeld = false) }
            return
        }
        cancelResizes()
        update { it.copy(panes = listOf(it.focused), focusedPane = 0, splitHeld = false) }
    }

    /**
     * Tells the terminal whether this device should be showing two panes.
     *
     * When a split is no longer allowed, the pane that is not focused is taken down
     * and held; when it is allowed again, the held pane comes back where it was.
     */
    fun splitAllowed(allowed: Boolean) {
        val now = mutableState.value
        if (now.splitAllowed == allowed) return
        if (!allowed) {
            if (now.split) {
                // With two panes this is the one without focus.
                val keep = now.panes.indices.first { it != now.focusedPane }
                heldPane = keep to now.panes[keep]
                cancelResizes()
                update { it.copy(panes = listOf(it.focused), focusedPane = 0, splitAllowed = false, splitHeld = true) }
            } else {
                update { it.copy(splitAllowed = false) }
            }
            return
        }
        val held = heldPane
        heldPane = null
        if (held != null && !now.split) {
            val (index, pane) = held
            // A terminal that left the list while the pane was held is not brought back.
            val id = pane.id?.takeIf { taken -> now.tabs.any { it.id == taken } }
            // live is recomputed by update, and the held pane comes back without focus.
            val back = pane.copy(id = id, live = false)
            // Index 0 puts the held pane first, so the focused one moves to index 1 and the focus
            // follows it.
            val panes = if (index == 0) listOf(back, now.focused) else listOf(now.focused, back)
            update { it.copy(panes = panes, focusedPane = if (index == 0) 1 else 0, splitAllowed = true, splitHeld = false) }
            return
        }
        update { it.copy(splitAllowed = true, splitHeld = false) }
    }

    /**
     * Closes a terminal, telling the Mac when it is still running, and gives the
     * panes that showed it another tab.
     */
    fun close(id: Int) {
        val now = mutableState.value
        val mac = now.mac ?: return
        val tab = now.tabs.firstOrNull { it.id == id } ?: return
        // An ended terminal is only dropped here, and the Mac is not told.
        if (tab.ended == null) link.send(mac, TerminalMessages, TerminalMessage.Close(id))
        if (attached == id) attached = null
        screens.remove(id)
        macSizes.remove(id)
        movedAway.remove(id)
        // The next tab not shown in another pane, at or after the closed one's place,
        // else the last such tab.
        val index = now.tabs.indexOf(tab)
        // Example: with tabs 1, 2, 3 and 4, closing 2 while another pane shows 3 leaves 1 and 4 as
        // candidates. 4 is the first at or after index 1.
        val remaining = now.tabs - tab
        val showing = now.panes.mapNotNull { it.id }.toSet() - id
        val next = remaining.filter { it.id !in showing }
            .let { left -> left.firstOrNull { remaining.indexOf(it) >= index } ?: left.lastOrNull() }
            ?.id
        update { st ->
            st.copy(
                tabs = remaining,
                panes = st.panes.map { pane -> if (pane.id == id) pane.copy(id = next) else pane },
            )
        }
        // Only when the focused pane showed it is the replacement attached, without taking it from
        // another device.
        if (now.selected == id) attachFocused(takeOver = false)
    }

    /** Drops an ended terminal and opens a new one in the pane that showed it. */
    fun reopen(id: Int) {
        val now = mutableState.value
        val tab = now.tabs.firstOrNull { it.id == id } ?: return
        if (tab.ended == null) return
        screens.remove(id)
        macSizes.remove(id)
        // The pane showing the ended terminal, else the focused one.
        val half = now.panes.indexOfFirst { it.id == id }
            .let { if (it >= 0) it else now.focusedPane }
        movedAway.remove(id)
        update { st ->
            st.copy(
                tabs = st.tabs - tab,
                panes = st.panes.map { p -> if (p.id == id) p.copy(id = null) else p },
            )
        }
        // Focus moves first, so the new terminal, which lands in half, is the one attached.
        if (half != now.focusedPane) focusPane(half)
        if (mutableState.value.canOpenMore) openIn(half)
    }

    /**
     * Sets the cell size for a pane. The same size as before changes nothing.
     */
    fun resizePane(index: Int, cols: Int, rows: Int) {
        val now = mutableState.value
        val pane = now.panes.getOrNull(index) ?: return
        val width = TerminalMessages.clampCols(cols)
        val height = TerminalMessages.clampRows(rows)
        // Compared after clamping, so two sizes that clamp to the same grid count as the same.
        if (width == pane.cols && height == pane.rows) return
        update { st ->
            st.copy(panes = st.panes.mapIndexed { i, p ->
                if (i == index) p.copy(cols = width, rows = height) else p
            })
        }
        resizeSoon(index)
    }

    /** The focused pane's size, which is the one a size comes from when there is only one. */
    fun resize(cols: Int, rows: Int) = resizePane(mutableState.value.focusedPane, cols, rows)

    /** Applies a pane's size once it has stopped changing for [RESIZE_DEBOUNCE_MS]. */
    private fun resizeSoon(index: Int) {
        // A new size within RESIZE_DEBOUNCE_MS cancels the pending one, so a quick drag through
        // 80, 90 and 100 columns applies only 100.
        resizing.remove(index)?.cancel()
        resizing[index] = scope.launch {
            delay(RESIZE_DEBOUNCE_MS)
            resizing.remove(index)
            resized(index)
        }
    }

    private fun cancelResizes() {
        resizing.values.forEach { it.cancel() }
        resizing.clear()
    }

    private fun resized(index: Int) {
        val now = mutableState.value
        val mac = now.mac ?: return
        val pane = now.panes.getOrNull(index) ?: return
        val id = pane.id ?: return
        val screen = screens[id] ?: return
        val size = pane.cols to pane.rows
        // The local grid follows every pane's size, even for a pane that tells the Mac nothing.
        screen.resize(pane.cols, pane.rows)
        // Only the attached terminal in the focused pane tells the Mac its size.
        if (attached == id && index == now.focusedPane && macSizes[id] != size) {
            // Recorded before sending, so one size goes to the Mac once per terminal.
            macSizes[id] = size
            link.send(mac, TerminalMessages, TerminalMessage.Resize(id, pane.cols, pane.rows))
        }
        update { it }
    }

    fun toggleCtrl() = update { it.copy(ctrl = !it.ctrl) }
    fun toggleAlt() = update { it.copy(alt = !it.alt) }
    fun toggleShift() = update { it.copy(shift = !it.shift) }

    /** What comes from the text field, encoded with the sticky modifiers. */
    fun type(text: String) {
        if (text.isEmpty()) return
        val now = mutableState.value
        // Shift upper-cases the text before encoding, and ctrl and alt go to the encoder.
        val shifted = if (now.shift) text.uppercase() else text
        input(TerminalKeys.encodeText(shifted, now.ctrl, now.alt))
    }

    /** A key from the special keys row or a hardware key. */
    fun key(key: TerminalKey, modifiers: Modifiers = Modifiers.NONE) {
        val now = mutableState.value
        // A hardware modifier and a sticky one add up, and neither cancels the other.
        val sent = Modifiers(
            modifiers.ctrl || now.ctrl,
            modifiers.alt || now.alt,
            modifiers.shift || now.shift,
        )
        input(
            TerminalKeys.encode(
                key,
                sent,
                now.screen?.applicationCursorKeys ?: false,
            )
        )
    }

    /** A swipe over the pane, in rows, landing on the cell it started from. */
    fun wheel(lines: Int, col: Int, row: Int) {
        val screen = mutableState.value.screen ?: return
        // When the scroll yields no bytes, nothing is sent and the modifiers stay.
        TerminalMouse.scroll(screen, lines, col, row)?.let(::input)
    }

    /** A paste from the clipboard. Bracketed only when the program asked. */
    fun paste(text: String) {
        if (text.isEmpty()) return
        val screen = mutableState.value.screen
        // This goes straight to sendBytes, so a paste leaves the sticky modifiers set.
        sendBytes(TerminalKeys.paste(text, screen?.bracketedPaste ?: false))
    }

    private fun input(bytes: ByteArray) {
        if (sendBytes(bytes)) {
            // One press's worth: the sticky modifiers are spent.
            update { it.copy(ctrl = false, alt = false, shift = false) }
        }
    }

    /**
     * True when the bytes were handed to the Link, which is what decides whether
     * the modifiers are spent. Only the focused pane's attached, running terminal
     * takes input.
     */
    private fun sendBytes(bytes: ByteArray): Boolean {
        val now = mutableState.value
        val mac = now.mac ?: return false
        val selected = now.selected ?: return false
        // Input to a pane that is not attached, or to an ended terminal, is dropped.
        if (attached != selected || now.selectedTab?.ended != null) return false
        // Fragmented into frames of at most 4096 bytes.
        for (start in bytes.indices step 4096) {
            // With 10000 bytes the frames start at 0, 4096 and 8192 and hold 4096, 4096 and 1808
            // bytes.
            val length = minOf(4096, bytes.size - start)
            link.send(mac, ChannelId.terminalData, TerminalData.frame(selected, bytes, start, length))
        }
        // An empty array sends no frame but still counts as handed over.
        return true
    }

    /** Shows the same Mac again, from the start. */
    fun retry() {
        val mac = mutableState.value.mac ?: return
        show(mac)
    }

    /** Backs out of a refusal, back to a terminal list. */
    fun dismissRefusal() {
        if (mutableState.value.phase is Phase.Refused) update { it.copy(phase = Phase.Live) }
    }

    // ─── Unlock ────────────────────────────────────────────────────────

    /** Sends the password and says whether to keep it for a while. */
    fun unlock(pin: String, remember: Boolean) {
        val now = mutableState.value
        val phase = now.phase as? Phase.Pin ?: return
        val mac = now.mac ?: return
        // checking blocks a second send until the Mac answers. A press while clock() is before
        // lockedUntil is dropped, e.g. a reading of 60500 against 61000.
        if (phase.checking || (phase.lockedUntil != null && clock() < phase.lockedUntil)) return
        update { it.copy(phase = phase.copy(checking = true)) }
        link.send(mac, TerminalMessages, TerminalMessage.Pin(RemoteMessage.Pin(pin, remember)))
    }

    /** Clears the lock once the wait is over. Driven by the caller on an interval. */
    fun waited() {
        val pin = mutableState.value.phase as? Phase.Pin ?: return
        val until = pin.lockedUntil ?: return
        if (clock() >= until) {
            // triesLeft goes with the lock, so the count shown after a lockout comes from the next
            // answer.
            update { it.copy(phase = pin.copy(lockedUntil = null, triesLeft = null)) }
        }
    }

    /** Forgets the password kept for a Mac. */
    fun forget(mac: Fingerprint) {
        mutableRemembered.value = mutableRemembered.value - mac
        link.send(mac, TerminalMessages, TerminalMessage.Forget)
    }

    fun close() {
        // Pending resizes are cancelled first, so none fires after the handlers are gone.
        cancelResizes()
        registrations.forEach { it.cancel() }
    }

    // ─── From the Mac ──────────────────────────────────────────────────

    private fun received(peer: LinkPeer, message: TerminalMessage) {
        val fingerprint = peer.fingerprint
        if (message is TerminalMessage.Available) {
            onAvailable(fingerprint, message)
            return
        }
        // Everything but Available is taken only from the Mac being shown.
        if (mutableState.value.mac != fingerprint) return
        when (message) {
            // Only an open waiting for an answer shows the Mac asking.
            TerminalMessage.Asking ->
                if (awaiting.any { it.message is TerminalMessage.Open })
                    update { it.copy(phase = Phase.Asking) }

            is TerminalMessage.Sessions -> listed(message.sessions)
            is TerminalMessage.Opened -> opened(fingerprint, message.id)
            is TerminalMessage.Attached -> attachedTo(message.id)
            is TerminalMessage.Closed -> ended(message)
            is TerminalMessage.Title -> update { st ->
                st.copy(tabs = st.tabs.map {
                    if (it.id == message.id) it.copy(title = message.title) else it
                })
            }
            is TerminalMessage.Moved -> moved(message)

            is TerminalMessage.Refused -> refused(message.reason)
            is TerminalMessage.PinAsk -> pinAsked(message.ask)
            is TerminalMessage.PinResult -> pinAnswered(fingerprint, message.result)

            else -> Unit
        }
    }

    // rememberedMs is a duration, stored as clock() plus that duration: a reading of 1000 and
    // 60000 ms keep the password until 61000. A missing, zero or negative value, or an unavailable
    // machine, removes the entry.
    private fun onAvailable(fingerprint: Fingerprint, message: TerminalMessage.Available) {
        val why = message.reason ?: "off"
        if (message.available) {
            mutableAvailable.value = mutableAvailable.value + fingerprint
            unavailable.remove(fingerprint)
        } else {
            mutableAvailable.value = mutableAvailable.value - fingerprint
            unavailable[fingerprint] = why
        }
        // Absence rather than zero means not remembered.
        mutableRemembered.value = message.rememberedMs
            ?.takeIf { message.available && it > 0 }
            ?.let { mutableRemembered.value + (fingerprint to (clock() + it)) }
            ?: (mutableRemembered.value - fingerprint)
        val now = mutableState.value
        if (now.mac != fingerprint) return
        // Going out of reach drops every pending request and the attachment, so answers still on
        // the way find nothing to match.
        if (!message.available) {
            awaiting.clear()
            attached = null
            update { it.copy(phase = Phase.Unavailable(why)) }
            return
        }
        // A listing already queued is not asked for twice.
        val asking = awaiting.any { it.message == TerminalMessage.Listing }
        // In Idle, Pin, Asking, Live or Refused only the sets above change.
        when (now.phase) {
            Phase.Connecting, Phase.Reconnecting ->
                if (!asking) request(TerminalMessage.Listing)
            is Phase.Unavailable ->
                // Coming back into reach is the way out of "off": ask for the listing.
                update { it.copy(phase = Phase.Connecting) }.also {
                    if (!asking) request(TerminalMessage.Listing)
                }
            else -> Unit
        }
    }

    private fun listed(sessions: List<TerminalSummary>) {
        val now = mutableState.value
        val summaries = sessions.sortedWith(TerminalSummaryByIdComparator())
        val ids = summaries.map { it.id }.toSet()
        val known = now.tabs.associateBy { it.id }
        // An empty title keeps the title known before. An ended mark made here survives the Mac
        // listing the id again.
        val listedTabs = summaries.map { summary ->
            TerminalTab(
                id = summary.id,
                title = summary.title.ifEmpty { known[summary.id]?.title.orEmpty() },
                ended = known[summary.id]?.ended,
                from = summary.from,
                // The terminal attached here is not shown as on another device.
                on = summary.on?.takeIf { summary.id != attached },
            )
        }

        // Tabs the Mac no longer lists are kept, marked as ended.
        val gone = now.tabs
            .filter { it.id !in ids }
            .map { if (it.ended != null) it else it.copy(ended = TerminalEnd("unknown")) }
        // Tabs stay sorted by id whatever order the Mac lists them in.
        val tabs = (listedTabs + gone).sortedWith(TerminalTabByIdComparator())

        update { it.copy(tabs = tabs) }
        // Only a listing that was asked for brings a terminal up with it.
        if (awaiting.firstOrNull()?.message != TerminalMessage.Listing) return
        // The head of the queue is the listing being answered. A listing further back stays queued
        // for a later answer.
        awaiting.removeFirst()
        val shown = now.selected
        when {
            // The focused terminal still runs: attach again even if already attached, without
            // taking it from another device.
            shown != null && shown in ids -> attachFocused(force = true, takeOver = false)
            // The focused terminal is gone from the listing and now shows as ended, so nothing is
            // attached.
            shown != null -> update { it.copy(phase = Phase.Live) }
            now.panes.any { it.id != null } ->
                update { it.copy(phase = Phase.Live) }
            summaries.isEmpty() -> openIn(now.focusedPane)
            else -> {
                // Nothing shown yet: the last listed terminal no other device has,
                // else the last listed one.
                val id = (summaries.lastOrNull { it.on == null } ?: summaries.last()).id
                update { st ->
                    st.copy(panes = st.panes.mapIndexed { i, p ->
                        if (i == st.focusedPane) p.copy(id = id) else p
                    })
                }
                attachFocused(force = true, takeOver = false)
            }
        }
    }

    private fun attachFocused(force: Boolean = false, takeOver: Boolean = true) {
        val now = mutableState.value
        val mac = now.mac ?: return
        val selected = now.selected
        // Without force, asking for the terminal already attached sends nothing.
        if (!force && selected != null && attached == selected) return
        detach(mac)
        val tab = now.selectedTab
        // A terminal another device has is taken from it only when takeOver is set.
        val onSomeoneElse = tab?.on != null && !takeOver
        when {
            selected != null && tab != null && tab.ended == null && !onSomeoneElse -> {
                // While reconnecting the old grid stays up, so only a forced attach asks again.
                if (now.phase != Phase.Reconnecting || force) {
                    // A forced attach while reconnecting keeps the Reconnecting phase until the
                    // answer arrives.
                    if (now.phase != Phase.Reconnecting) update { it.copy(phase = Phase.Connecting) }
                    request(TerminalMessage.Attach(selected, now.focused.cols, now.focused.rows))
                }
            }
            // Nothing to attach and nothing pending: the terminal list is live.
            (now.phase == Phase.Connecting || (now.phase == Phase.Reconnecting && onSomeoneElse)) &&
                awaiting.isEmpty() -> update { it.copy(phase = Phase.Live) }
        }
    }

    private fun detach(mac: Fingerprint) {
        val id = attached ?: return
        link.send(mac, TerminalMessages, TerminalMessage.Detach(id))
        attached = null
    }

    private fun opened(mac: Fingerprint, id: Int) {
        // The answer goes to the oldest open request.
        val asked = awaiting.firstOrNull { it.message is TerminalMessage.Open }
        if (asked != null) awaiting.remove(asked)
        // With no matching open request, the terminal goes to the focused pane at the focused
        // pane's size. The pane index is capped at the last pane below, since a pane can be taken
        // down while the open is pending.
        val pane = asked?.pane ?: mutableState.value.focusedPane

        val requested = asked?.message as? TerminalMessage.Open
        val size = requested?.let { it.cols to it.rows }
            ?: (mutableState.value.focused.cols to mutableState.value.focused.rows)
        macSizes[id] = size
        screens[id] = freshScreen(size)

        // Opening lands in the pane that asked, which is not necessarily the focused one.
        val at = pane.coerceAtMost(mutableState.value.panes.size - 1)
        update { st ->
            val tabs = if (st.tabs.any { it.id == id }) {
                st.tabs
            } else {
                // The tab is added before the listing has named it.
                (st.tabs + TerminalTab(id = id, title = "")).sortedWith(TerminalTabByIdComparatorInlined())
            }
            st.copy(
                phase = Phase.Live,
                tabs = tabs,
                panes = st.panes.mapIndexed { i, pane -> if (i == at) pane.copy(id = id) else pane },
            )
        }
        // Bytes flow only to the focused pane; a terminal opened elsewhere is detached.
        if (at == mutableState.value.focusedPane) {
            // The terminal attached before is let go first, since only one is attached at a time.
            if (attached != id) detach(mac)
            attached = id
            resizeIfMoved(at, id)
        } else {
            // A terminal opened into a pane without focus is detached at once, so its bytes never
            // arrive. attached is left as it was.
            link.send(mac, TerminalMessages, TerminalMessage.Detach(id))
        }
        // This publishes again so the panes pick up the new attached value, which the update above
        // ran before.
        update { it }
    }

    private fun attachedTo(id: Int) {
        val attach = awaiting.firstOrNull {
            (it.message as? TerminalMessage.Attach)?.id == id
        }
        if (attach != null) awaiting.remove(attach)

        val now = mutableState.value
        // The focused pane shows another terminal by now, so this answer is not used.
        if (now.selected != id) {
            // The focused pane shows something else by now: let this one go.
            now.mac?.let { link.send(it, TerminalMessages, TerminalMessage.Detach(id)) }
            return
        }
        val size = macSizes[id] ?: (now.focused.cols to now.focused.rows)
        // Every attach starts from a blank grid at the size last sent to the Mac, replacing the
        // grid kept for this terminal.
        screens[id] = freshScreen(size)
        attached = id
        movedAway.remove(id)
        // With another attach or open still pending, the phase is left to its answer.
        val displacing = awaiting.any {
            it.message is TerminalMessage.Attach || it.message is TerminalMessage.Open
        }
        update { st ->
            st.copy(
                phase = if (displacing) st.phase else Phase.Live,
                tabs = st.tabs.map { if (it.id == id) it.copy(on = null) else it },
            )
        }
        resizeIfMoved(now.focusedPane, id)
    }

    private fun resizeIfMoved(pane: Int, id: Int) {
        val size = mutableState.value.panes[pane]
        // This compares the pane with the size last sent. A pane resized while the request was in
        // flight gets its size sent after the debounce.
        if (macSizes[id] != (size.cols to size.rows)) resizeSoon(pane)
    }

    private fun moved(message: TerminalMessage.Moved) {
        val id = message.id
        // Only a terminal attached here loses its attachment and is remembered as moved. The tab
        // is marked either way unless it has ended.
        if (attached == id) {
            attached = null
            movedAway[id] = message.to
            log("Terminal: terminal $id moved to ${message.to}")
        }
        update { st ->
            st.copy(tabs = st.tabs.map {
                if (it.id == id && it.ended == null) it.copy(on = message.to) else it
            })
        }
    }

    private fun ended(message: TerminalMessage.Closed) {
        movedAway.remove(message.id)
        val id = message.id
        if (attached == id) {
            attached = null
        }
        update { st ->
            st.copy(tabs = st.tabs.map {
                if (it.id == message.id) {
                    it.copy(ended = TerminalEnd(message.reason, message.exitCode))
                } else {
                    it
                }
            })
        }
    }

    private fun refused(reason: String) {
        // A refusal is taken as the answer to the oldest request that is not a listing. Queued
        // listings stay.
        val asked = awaiting.firstOrNull { it.message !is TerminalMessage.Listing }
        if (asked != null) awaiting.remove(asked)
        // An attach to an id the Mac does not know marks that tab as ended.
        (asked?.message as? TerminalMessage.Attach)?.let { attach ->
            if (reason == "unknown-id") {
                // Only the "unknown-id" reason marks the tab. Other refusals leave the tabs as
                // they are.
                update { st ->
                    st.copy(tabs = st.tabs.map {
                        if (it.id == attach.id && it.ended == null) {
                            it.copy(ended = TerminalEnd("unknown"))
                        } else it
                    })
                }
            }
        }
        log("Terminal: the Mac refused: $reason")
        // Any refusal moves the phase to Refused, from which canAsk and dismissRefusal let the
        // list be used again.
        update { it.copy(phase = Phase.Refused(reason)) }
    }

    private fun pinAsked(ask: RemoteMessage.PinAsk) {
        val phase = mutableState.value.phase as? Phase.Pin
        // wrong carries over from an earlier Pin phase, and every other field starts fresh. waitMs
        // becomes a clock reading: a reading of 5000 and a waitMs of 30000 give 35000.
        val wrong = phase?.wrong ?: 0
        update {
            it.copy(
                phase = Phase.Pin(
                    lockedUntil = ask.waitMs?.let { ms -> clock() + ms },
                    wrong = wrong,
                )
            )
        }
    }

    private fun pinAnswered(mac: Fingerprint, result: RemoteMessage.PinResult) {
        val phase = mutableState.value.phase as? Phase.Pin ?: return
        when (result.result) {
            "ok" -> {
                update { it.copy(phase = Phase.Connecting) }
                // Resend what was waiting on the password, or ask for the listing.
                if (awaiting.isEmpty()) awaiting.addLast(Request(TerminalMessage.Listing))
                // Every queued request is sent again in its original order. Each stays queued
                // until its own answer arrives.
                awaiting.forEach { link.send(mac, TerminalMessages, it.message) }
            }
            "locked" -> update {
                // A locked result with no waitMs sets lockedUntil to the current reading. unlock
                // does not block on that, and waited clears it at its next call. Every result but
                // ok counts one more wrong answer.
                it.copy(phase = phase.copy(
                    lockedUntil = clock() + (result.waitMs ?: 0L),
                    triesLeft = null,
                    checking = false,
                    wrong = phase.wrong + 1,
                ))
            }
            else -> update {
                // Any result that is neither ok nor locked is a wrong answer. The Mac's tries left
                // and next wait replace the old ones.
                it.copy(phase = phase.copy(
                    triesLeft = result.triesLeft,
                    nextWaitMs = result.waitMs,
                    lockedUntil = null,
                    checking = false,
                    wrong = phase.wrong + 1,
                ))
            }
        }
    }

    // ─── Bytes ─────────────────────────────────────────────────────────

    private fun output(mac: Fingerprint, body: ByteArray) {
        // Bytes from a Mac not being shown are dropped.
        if (mutableState.value.mac != mac) return
        val (id, payload) = TerminalData.parse(body) ?: return
        // Only the attached terminal's bytes are drawn.
        if (attached != id) return
        val screen = screens[id] ?: return
        screen.feed(payload)
        // This publishes again with a new revision. The pane holds the same screen object, so
        // without it the view would not be told the bytes arrived.
        update { it }
    }

    // ─── Session ───────────────────────────────────────────────────────

    private fun dropped(peer: LinkPeer) {
        val fingerprint = peer.fingerprint
        mutableAvailable.value = mutableAvailable.value - fingerprint
        // A remembered password goes with the Link, and a fresh Available sets it again.
        mutableRemembered.value = mutableRemembered.value - fingerprint
        unavailable.remove(fingerprint)

        val now = mutableState.value
        // A drop of a Mac not being shown, or while Idle, only clears the sets above.
        if (now.mac != fingerprint || now.phase == Phase.Idle) return

        log("Terminal: the Link to ${peer.name} closed: reconnecting")
        // Panes and screens stay for the redial. Clearing attached drops incoming bytes until an
        // attach is answered.
        attached = null
        awaiting.clear()
        update { it.copy(phase = Phase.Reconnecting) }
        dial(fingerprint)
    }

    // ─── The send cycle ────────────────────────────────────────────────

    private fun request(message: TerminalMessage, pane: Int = mutableState.value.focusedPane) {
        val mac = mutableState.value.mac ?: return
        awaiting.addLast(Request(message, pane))
        if (message is TerminalMessage.Attach) {
            // The size goes out inside the attach, so it is recorded as already sent. A later
            // Resize goes out only when the pane differs from it.
            macSizes[message.id] = message.cols to message.rows
        }
        link.send(mac, TerminalMessages, message)
    }

    private fun freshScreen(size: Pair<Int, Int>): TerminalScreen =
        TerminalScreen(size.first, size.second) {}

    // Every state change passes through here so the derived fields stay in step. Each pane's
    // screen, live, on and moved, and each tab's pane, are recomputed from attached, screens and
    // movedAway. A change to one of those fields alone shows up only at the next call.
    private fun update(change: (State) -> State) {
        val next = change(mutableState.value)
        // A pane is live only when it is focused and shows the attached terminal, so at most one
        // pane is live.
        val panes = next.panes.mapIndexed { i, pane ->
            val live = pane.id != null && pane.id == attached && i == next.focusedPane
            // The running tab this pane shows, for where else it is.
            val tab = next.tabs.firstOrNull { it.id == pane.id }?.takeIf { it.ended == null }
            // Where else the tab is comes from the Mac's listing first, else from a move seen
            // here. It is shown only on a pane that is not live.
            pane.copy(
                screen = pane.id?.let(screens::get),
                live = live,
                elsewhere = tab?.let { (it.on ?: movedAway[it.id])?.takeIf { !live } },
                movedAway = !live && tab != null && tab.id in movedAway,
            )
        }
        // Each tab records the pane it is shown in, if any.
        val tabs = next.tabs.map { tab ->
            val pane = panes.indexOfFirst { it.id == tab.id }
            tab.copy(pane = pane.takeIf { it >= 0 })
        }
        // The counter lives outside State, so a State built fresh in show or leave does not
        // restart the numbering at the next update. Because revision differs on every call, the
        // StateFlow, which drops a value equal to the current one, always emits, even when nothing
        // else changed.
        mutableState.value = next.copy(tabs = tabs, panes = panes, revision = ++revision)
    }

    /** Whether a new request to the Mac may be made in this phase. */
    private val Phase.canAsk: Boolean get() =
        this == Phase.Live || this is Phase.Refused || this == Phase.Connecting

    /**
     * A request, held until the Mac answers it, with the pane it is for, because
     * the answer does not say which pane asked.
     */
    private data class Request(val message: TerminalMessage, val pane: Int = 0)

    companion object {
        /** How long a resize has to stay unchanged before it is applied. */
        const val RESIZE_DEBOUNCE_MS = 100L

        /** The starting grid, before a pane has measured itself. */
        const val DEFAULT_COLS = 80
        const val DEFAULT_ROWS = 24
    }
}
