package now.getlinked.terminal.application

import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.remote.application.RemotePins
import now.getlinked.remote.domain.PinCheck
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.terminal.domain.RestoredScreen
import now.getlinked.terminal.domain.SavedTerminal
import now.getlinked.terminal.domain.SavedTerminals
import now.getlinked.terminal.domain.ScreenRepaint
import now.getlinked.terminal.domain.TerminalData
import now.getlinked.terminal.domain.TerminalMessage
import now.getlinked.terminal.domain.TerminalMessages
import now.getlinked.terminal.domain.TerminalOpening
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSettings
import now.getlinked.terminal.domain.TerminalSummary
import now.getlinked.terminal.ports.Pty
import now.getlinked.terminal.ports.PtyFactory
import now.getlinked.terminal.ports.TerminalAccess
import now.getlinked.terminal.ports.TerminalAsker
import now.getlinked.terminal.ports.TerminalStore

/**
 * The terminal, from the Mac side: shells on this Mac that linked devices open, attach to and
 * end over the Link, behind the PIN shared with remote control. The Mac's own windows view the
 * same shells through [view].
 */
class MacTerminalHost(
    internal val link: LinkChannel,
    private val ptys: PtyFactory,
    private val access: TerminalAccess,
    private val asker: TerminalAsker,
    private val pins: RemotePins,
    private val store: TerminalStore,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
    /** Whether the plan includes the terminal. */
    private val included: () -> Boolean = { true },
    /** The dim line written under a restored screen. */
    private val banner: String = "",
) {
    /** One live shell. Its fields are changed under [lock]. */
    internal class Terminal(
        val id: Int,
        val pty: Pty,
        val owner: Fingerprint,
        val ownerName: String,
        val startedAt: Long,
        val screen: TerminalScreen,
    ) {
        val lock = Mutex()
        /** The pending flush, while output waits to be batched. */
        var flushing: Job? = null
        val pending = ByteArrayOutputStream()
        /** The device the bytes flow to, and its name. */
        var viewer: LinkPeer? = null
        /** The Mac's own windows showing it. */
        val sinks = mutableListOf<TerminalSink>()
        var title = ""
        var detachedAt: Long? = null
        var idle: Job? = null
    }

    private val terminals = ConcurrentHashMap<Int, Terminal>()
    /** Terminals kept from an earlier run: the process is gone, the screen is not. */
    private val restored = ConcurrentHashMap<Int, SavedTerminal>()
    private var nextId = 1

    /** Devices past the PIN while their session lasts. */
    internal val admitted: MutableSet<Fingerprint> = mutableSetOf()

    private val mutableRows = MutableStateFlow<List<MacTerminalRow>>(emptyList())
    /** Every terminal on this Mac, for the settings list, the windows and the menu-bar chip. */
    val rows: StateFlow<List<MacTerminalRow>> = mutableRows.asStateFlow()

    private val registrations = listOf(
        link.handle(TerminalMessages) { peer, message -> scope.launch { received(peer, message) } },
        link.handle(ChannelId.terminalData) { peer, body -> input(peer, body) },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                scope.launch { TellAvailabilityOnOpen(this@MacTerminalHost, peer).run() }
            }

            override fun closed(peer: LinkPeer) {
                scope.launch { dropped(peer) }
            }
        }),
    )

    init {
        val saved = runCatching { store.load() }.getOrDefault(SavedTerminals.NONE)
        nextId = saved.nextId
        saved.terminals.filter { it.keptAt(clock(), access.settings.value.keep) }.forEach { restored[it.id] = it }
        publish()
        scope.launch { access.settings.drop(1).collect(SettingsCollector(this@MacTerminalHost)) }
        val changes = Ref.IntRef().apply { element = pins.state.value.pinChanges }
        scope.launch { pins.state.collect(PinsChangeCollector(changes, this@MacTerminalHost)) }
        scope.launch {
            PinStateFlow(pins.state).distinctUntilChanged().drop(1).collect(AvailabilityChangeCollector(this@MacTerminalHost))
        }
    }

    /** Tells one device whether it may open a terminal here. */
    suspend fun tellAvailability(peer: LinkPeer) {
        val reason = refusal()
        link.send(
            peer.fingerprint,
            TerminalMessages,
            TerminalMessage.Available(reason == null, reason, pins.rememberedFor(peer.fingerprint)),
        )
    }

    suspend fun tellAvailabilityToAll() {
        link.connected.value.forEach { tellAvailability(it) }
    }

    /** The settings changed: turning the terminal off ends every shell. */
    suspend fun settingsChanged(settings: TerminalSettings) {
        if (!settings.enabled) endAll(TerminalMessages.CLOSED_OFF)
        tellAvailabilityToAll()
    }

    /** Ends one terminal from this Mac. */
    fun end(id: Int) {
        scope.launch {
            if (restored.remove(id) != null) {
                save()
                publish()
            } else {
                terminals[id]?.let { close(it, TerminalMessages.CLOSED_MAC, null) }
            }
        }
    }

    /** Ends every terminal. */
    fun endAll(reason: String = TerminalMessages.CLOSED_MAC) {
        scope.launch {
            terminals.values.toList().forEach { close(it, reason, null) }
            if (restored.isNotEmpty()) {
                restored.clear()
                save()
                publish()
            }
        }
    }

    /**
     * Shows terminal [id] in a window on this Mac: the screen is repainted into [sink], then every
     * output follows. A restored terminal comes back as a new shell where the old one stood.
     */
    fun view(id: Int, sink: TerminalSink): TerminalViewing {
        val terminal = runBlocking { terminals[id] ?: revive(id) }
        if (terminal == null) {
            sink.ended(TerminalMessages.CLOSED_UNKNOWN, null)
        } else {
            runBlocking {
                terminal.lock.withLock {
                    flushLocked(terminal)
                    sink.repaint(terminal.screen.cols, terminal.screen.rows, ScreenRepaint.encode(terminal.screen))
                    terminal.sinks += sink
                }
            }
            publish()
        }
        return object : TerminalViewing {
            override fun type(bytes: ByteArray) {
                terminal?.pty?.write(bytes)
            }

            override fun resize(cols: Int, rows: Int) {
                // A device showing the terminal keeps its size.
                if (terminal != null && terminal.viewer == null) runBlocking { size(terminal, cols, rows) }
            }

            override fun close() {
                if (terminal == null) return
                runBlocking { terminal.lock.withLock { terminal.sinks -= sink } }
                publish()
            }
        }
    }

    /** Writes every live terminal to the store, to come back at the next start, and ends them. */
    fun close() {
        registrations.forEach { it.cancel() }
        val now = clock()
        val live = terminals.values.map { terminal ->
            SavedTerminal(
                id = terminal.id,
                owner = terminal.owner.value,
                ownerName = terminal.ownerName,
                title = terminal.title,
                cols = terminal.screen.cols,
                rows = terminal.screen.rows,
                startedAt = terminal.startedAt,
                detachedAt = now,
                cwd = TerminalCwd(terminal).read(),
                screen = SavedTerminal.encodeScreen(ScreenRepaint.encode(terminal.screen)),
            )
        }
        runCatching { store.save(SavedTerminals(nextId, restored.values + live)) }
        terminals.values.forEach { it.pty.close() }
    }

    // ─── From the devices ──────────────────────────────────────────────

    private suspend fun received(peer: LinkPeer, message: TerminalMessage) {
        when (message) {
            is TerminalMessage.Pin -> return pin(peer, message.pin)
            TerminalMessage.Forget -> return pins.forget(peer.fingerprint)
            else -> Unit
        }
        val reason = refusal()
        if (reason != null) {
            send(peer, TerminalMessage.Refused(reason))
            return
        }
        if (peer.fingerprint !in admitted) {
            if (pins.needed(peer.fingerprint)) {
                send(peer, pinAsk(peer.fingerprint))
                return
            }
            admitted += peer.fingerprint
        }
        when (message) {
            TerminalMessage.Listing -> send(peer, TerminalMessage.Sessions(summaries(peer)))
            is TerminalMessage.Open -> open(peer, message)
            is TerminalMessage.Attach -> attach(peer, message)
            is TerminalMessage.Resize -> terminals[message.id]
                ?.takeIf { it.viewer?.fingerprint == peer.fingerprint }
                ?.let { size(it, message.cols, message.rows) }
            is TerminalMessage.Detach -> terminals[message.id]?.let { terminal ->
                terminal.lock.withLock {
                    if (terminal.viewer?.fingerprint == peer.fingerprint) detached(terminal)
                }
                publish()
            }
            is TerminalMessage.Close -> terminals[message.id]?.let { close(it, TerminalMessages.CLOSED_USER, null) }
            else -> Unit
        }
    }

    private suspend fun pin(peer: LinkPeer, message: RemoteMessage.Pin) {
        val result = when (val check = pins.check(peer.fingerprint, message.pin, message.remember)) {
            PinCheck.Right -> RemoteMessage.PinResult("ok")
            is PinCheck.Wrong -> RemoteMessage.PinResult("wrong", triesLeft = check.triesLeft, waitMs = check.nextWaitMs)
            is PinCheck.Locked ->
                RemoteMessage.PinResult("locked", retryAt = check.until, waitMs = (check.until - clock()).coerceAtLeast(0))
        }
        send(peer, TerminalMessage.PinResult(result))
        if (result.result == "ok") {
            admitted += peer.fingerprint
            // The device sends what was waiting again itself.
            tellAvailability(peer)
        }
    }

    private suspend fun pinAsk(peer: Fingerprint): TerminalMessage.PinAsk {
        val until = pins.lockedUntil(peer)
        return TerminalMessage.PinAsk(
            if (until != null) RemoteMessage.PinAsk(until, (until - clock()).coerceAtLeast(0)) else RemoteMessage.PinAsk(),
        )
    }

    private suspend fun open(peer: LinkPeer, message: TerminalMessage.Open) {
        if (terminals.size >= TerminalMessages.MAX_TERMINALS) {
            send(peer, TerminalMessage.Refused(TerminalMessages.REASON_LIMIT))
            return
        }
        if (access.settings.value.opening == TerminalOpening.AskEveryTime) {
            send(peer, TerminalMessage.Asking)
            val answer = withTimeoutOrNull(TerminalMessages.ASK_MS) { asker.ask(peer.name) }
            if (answer != true) {
                send(peer, TerminalMessage.Refused(if (answer == false) TerminalMessages.REASON_DENIED else TerminalMessages.REASON_NO_ANSWER))
                return
            }
        }
        val cols = TerminalMessages.clampCols(message.cols)
        val rows = TerminalMessages.clampRows(message.rows)
        val terminal = start(nextId, peer.fingerprint, peer.name, cols, rows, null)
        if (terminal == null) {
            send(peer, TerminalMessage.Refused(TerminalMessages.REASON_FAILED))
            return
        }
        nextId++
        terminal.lock.withLock {
            flushLocked(terminal)
            terminal.viewer = peer
            terminal.detachedAt = null
            send(peer, TerminalMessage.Opened(terminal.id))
            // What the shell wrote before the device was told, drawn again.
            frames(peer.fingerprint, terminal.id, ScreenRepaint.encode(terminal.screen))
        }
        publish()
    }

    private suspend fun attach(peer: LinkPeer, message: TerminalMessage.Attach) {
        val terminal = terminals[message.id]
        if (terminal == null) {
            send(peer, TerminalMessage.Refused(TerminalMessages.REASON_UNKNOWN_ID))
            return
        }
        terminal.lock.withLock {
            flushLocked(terminal)
            val before = terminal.viewer
            if (before != null && before.fingerprint != peer.fingerprint) {
                send(before, TerminalMessage.Moved(terminal.id, peer.name))
            }
            terminal.viewer = peer
            terminal.detachedAt = null
            terminal.idle?.cancel()
            resizeLocked(terminal, TerminalMessages.clampCols(message.cols), TerminalMessages.clampRows(message.rows))
            send(peer, TerminalMessage.Attached(terminal.id))
            frames(peer.fingerprint, terminal.id, ScreenRepaint.encode(terminal.screen))
        }
        publish()
    }

    private fun input(peer: LinkPeer, body: ByteArray) {
        val (id, bytes) = TerminalData.parse(body) ?: return
        if (bytes.size > TerminalMessages.INPUT_BODY_BYTES) return
        val terminal = terminals[id] ?: return
        // Only the device the terminal is attached to types into it.
        if (terminal.viewer?.fingerprint == peer.fingerprint) terminal.pty.write(bytes)
    }

    private suspend fun dropped(peer: LinkPeer) {
        admitted -= peer.fingerprint
        pins.dropped(peer.fingerprint)
        terminals.values.toList().forEach { terminal ->
            terminal.lock.withLock {
                if (terminal.viewer?.fingerprint == peer.fingerprint) detached(terminal)
            }
        }
        publish()
    }

    // ─── The shells ────────────────────────────────────────────────────

    private fun start(id: Int, owner: Fingerprint, ownerName: String, cols: Int, rows: Int, cwd: String?): Terminal? {
        val pty = runCatching { ptys.open(cols, rows, cwd) }
            .onFailure { log("Terminal: couldn't open a shell: $it") }
            .getOrNull() ?: return null
        val terminal = Terminal(id, pty, owner, ownerName, clock(), TerminalScreen(cols, rows) { pty.write(it) })
        terminals[id] = terminal
        scope.launch(Dispatchers.IO) { read(terminal) }
        log("Terminal: opened $id for $ownerName")
        return terminal
    }

    /** A restored terminal, back as a new shell in its folder under its old screen. */
    private suspend fun revive(id: Int): Terminal? {
        val saved = restored.remove(id) ?: return null
        val terminal = start(id, Fingerprint(saved.owner), saved.ownerName, saved.cols, saved.rows, saved.cwd)
        terminal?.lock?.withLock {
            RestoredScreen.feed(terminal.screen, saved.repaint(), banner)
            terminal.title = saved.title
            detached(terminal)
        }
        save()
        return terminal
    }

    private suspend fun read(terminal: Terminal) {
        val buffer = ByteArray(READ_BYTES)
        while (true) {
            val count = terminal.pty.read(buffer)
            if (count < 0) break
            if (count == 0) continue
            terminal.lock.withLock {
                terminal.screen.feed(buffer, 0, count)
                terminal.pending.write(buffer, 0, count)
                if (terminal.pending.size() >= TerminalMessages.OUTPUT_BODY_BYTES) {
                    terminal.flushing?.cancel()
                    terminal.flushing = null
                    flushLocked(terminal)
                } else if (terminal.flushing == null) {
                    terminal.flushing = scope.launch { FlushAfterDelay(terminal, this@MacTerminalHost).run() }
                }
            }
        }
        if (terminals[terminal.id] === terminal) close(terminal, TerminalMessages.CLOSED_EXITED, terminal.pty.exitCode())
    }

    /** Sends the batched output to whoever shows the terminal. Called under the terminal's lock. */
    internal fun flushLocked(terminal: Terminal) {
        val bytes = terminal.pending.toByteArray()
        terminal.pending.reset()
        if (bytes.isNotEmpty()) {
            terminal.viewer?.let { frames(it.fingerprint, terminal.id, bytes) }
            terminal.sinks.forEach { it.output(bytes) }
        }
        val title = terminal.screen.title
        if (title != terminal.title) {
            terminal.title = title
            terminal.viewer?.let { send(it, TerminalMessage.Title(terminal.id, title)) }
            terminal.sinks.forEach { it.title(title) }
            publish()
        }
    }

    private fun frames(to: Fingerprint, id: Int, bytes: ByteArray) {
        for (start in bytes.indices step TerminalMessages.OUTPUT_BODY_BYTES) {
            val length = minOf(TerminalMessages.OUTPUT_BODY_BYTES, bytes.size - start)
            link.send(to, ChannelId.terminalData, TerminalData.frame(id, bytes, start, length))
        }
    }

    private suspend fun size(terminal: Terminal, cols: Int, rows: Int) {
        terminal.lock.withLock {
            resizeLocked(terminal, TerminalMessages.clampCols(cols), TerminalMessages.clampRows(rows))
        }
    }

    private fun resizeLocked(terminal: Terminal, cols: Int, rows: Int) {
        if (terminal.screen.cols == cols && terminal.screen.rows == rows) return
        terminal.screen.resize(cols, rows)
        terminal.pty.resize(cols, rows)
    }

    /** No device shows the terminal now: it is kept for as long as the settings say. */
    private fun detached(terminal: Terminal) {
        terminal.viewer = null
        terminal.detachedAt = clock()
        terminal.idle?.cancel()
        val keep = access.settings.value.keep.ms ?: return
        terminal.idle = scope.launch {
            delay(keep)
            close(terminal, TerminalMessages.CLOSED_IDLE, null)
        }
    }

    private suspend fun close(terminal: Terminal, reason: String, exitCode: Int?) {
        if (terminals.remove(terminal.id) == null) return
        terminal.lock.withLock {
            terminal.flushing?.cancel()
            terminal.idle?.cancel()
            flushLocked(terminal)
            terminal.viewer?.let { send(it, TerminalMessage.Closed(terminal.id, reason, exitCode)) }
            terminal.sinks.forEach { it.ended(reason, exitCode) }
            terminal.viewer = null
        }
        terminal.pty.close()
        log("Terminal: $reason ended ${terminal.id}")
        publish()
    }

    // ─── State ─────────────────────────────────────────────────────────

    /** Why no terminal can be had now, or null when it can. */
    private suspend fun refusal(): String? = when {
        !access.settings.value.enabled -> TerminalMessages.REASON_OFF
        !included() -> TerminalMessages.REASON_NOT_INCLUDED
        !pins.hasPin() -> TerminalMessages.REASON_NO_PIN
        else -> null
    }

    private fun summaries(peer: LinkPeer): List<TerminalSummary> = terminals.values.sortedBy { it.id }.map { terminal ->
        TerminalSummary(
            id = terminal.id,
            title = terminal.title,
            cols = terminal.screen.cols,
            rows = terminal.screen.rows,
            startedAt = terminal.startedAt,
            attached = terminal.viewer?.fingerprint == peer.fingerprint,
            from = terminal.ownerName.takeIf { terminal.owner != peer.fingerprint },
            on = terminal.viewer?.name,
        )
    }

    private fun publish() {
        val live = terminals.values.map { terminal ->
            MacTerminalRow(
                id = terminal.id,
                deviceName = terminal.ownerName,
                device = terminal.owner,
                title = terminal.title,
                startedAt = terminal.startedAt,
                attached = terminal.viewer != null,
                onMac = terminal.sinks.isNotEmpty(),
                on = terminal.viewer?.name,
            )
        }
        val kept = restored.values.map { saved ->
            MacTerminalRow(
                id = saved.id,
                deviceName = saved.ownerName,
                device = Fingerprint(saved.owner),
                title = saved.title,
                startedAt = saved.startedAt,
                attached = false,
                restored = true,
            )
        }
        mutableRows.value = (kept + live).sortedBy { it.id }
    }

    private fun save() {
        runCatching { store.save(SavedTerminals(nextId, restored.values.toList())) }
            .onFailure { log("Terminal: couldn't save the terminals: $it") }
    }

    private fun send(peer: LinkPeer, message: TerminalMessage) {
        link.send(peer.fingerprint, TerminalMessages, message)
    }

    private companion object {
        const val READ_BYTES = 16 * 1024
    }
}
