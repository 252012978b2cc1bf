package now.getlinked.mac.screen.presenters

import androidx.compose.ui.graphics.ImageBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.input.domain.TouchPhase
import now.getlinked.input.domain.TouchStroke
import now.getlinked.input.ports.InputTarget
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.screen.ports.DecoderUnavailable
import now.getlinked.mac.screen.ports.VideoDecoder
import now.getlinked.mac.screen.ports.VideoDecoders
import now.getlinked.screen.ports.DeviceScreenSink
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.screen.ui.MirrorUiState
import now.getlinked.telemetry.application.Telemetry

/**
 * Owns the open device-screen windows: opens one per requested device, decodes each
 * stream, translates the window's [MirrorEvent]s into the far peer's input, and keeps
 * its control state.
 */
class MirrorWindows(
    private val decoders: VideoDecoders,
    private val input: InputTarget? = null,
    inputChanged: StateFlow<*>? = null,
    scope: CoroutineScope? = null,
    /** The window title for a device, looked up when a window is opened. */
    private val nameOf: (LinkPeer) -> String = LinkPeer::name,
) : DeviceScreenSink {
    private val mutableWindows = MutableStateFlow<List<Window>>(emptyList())
    val windows: StateFlow<List<Window>> = mutableWindows.asStateFlow()

    /** Fired when a window is closed. */
    var onClosed: (Fingerprint) -> Unit = {}

    private val decoding = LinkedHashMap<Fingerprint, VideoDecoder>()

    /**
     * Devices that render inline in the device panel instead of a free-floating window.
     * `stopped` keeps such a window as failed (not removed) when its stream fails, so the
     * panel can show it through `failed`.
     */
    private val inline = LinkedHashSet<Fingerprint>()

    init {
        // Needs both; otherwise availability is only checked on open and start.
        if (inputChanged != null && scope != null) {
            // Input availability changed: re-ask every open window's peer.
            inputChanged.onEach { refresh() }.launchIn(scope)
        }
    }

    class Window internal constructor(
        val fingerprint: Fingerprint,
        val name: String,
        /** The chrome's title — normally the same as [name]. */
        val title: String = name,
        /** Rendered by the device panel instead of a floating window. */
        val inline: Boolean = false,
    ) {
        internal val mutableWaiting = MutableStateFlow(false)
        val waiting: StateFlow<Boolean> = mutableWaiting.asStateFlow()

        /** Permite un placeholder de "error" accionable. */
        internal val mutableFailed = MutableStateFlow(false)
        val failed: StateFlow<Boolean> = mutableFailed.asStateFlow()

        internal val mutableFrame = MutableStateFlow<ImageBitmap?>(null)
        val frame: StateFlow<ImageBitmap?> = mutableFrame.asStateFlow()

        internal val mutableStreamSize = MutableStateFlow<Pair<Int, Int>?>(null)
        val streamSize: StateFlow<Pair<Int, Int>?> = mutableStreamSize.asStateFlow()

        internal val mutableState =
            MutableStateFlow(MirrorUiState(phoneName = title, controlAvailable = false, controlOn = false))
        val state: StateFlow<MirrorUiState> = mutableState.asStateFlow()

        /** Whether the cursor is inside the confinement surface right now. */
        internal var entered = false

        /** The window's active stroke, built from down/move/up. */
        internal val stroke = TouchStroke()

        /** Forgets the cursor and the active stroke without releasing anything. */
        internal fun letGone() {
            entered = false
            stroke.reset()
        }
    }

    /** Marks a device's mirror as rendered inline in the panel rather than a floating window. */
    fun openInline(fingerprint: Fingerprint) {
        inline += fingerprint
    }

    /** Opens the window for [peer], or does nothing if it is already open. */
    override fun open(peer: LinkPeer) {
        // A repeat open leaves the existing window untouched and doesn't re-check control.
        if (mutableWindows.value.any { it.fingerprint == peer.fingerprint }) return
        // The inline flag is read only here: openInline() after a window is open doesn't move it
        // into the panel.
        val window = Window(peer.fingerprint, peer.name, nameOf(peer), peer.fingerprint in inline)
        mutableWindows.update { it + window }
        refresh(window)
    }

    /** The view is running: show it and start decoding. */
    override fun started(
        fingerprint: Fingerprint,
        width: Int,
        height: Int,
    ) {
        val window = window(fingerprint) ?: return
        // Closes any decoder from an earlier start first, so a restarted stream never leaves two
        // decoders open for one device.
        decoding.remove(fingerprint)?.close()
        // Set before the decoder starts, so the size is known even when no decoder is available.
        window.mutableStreamSize.value = width to height
        decoding[fingerprint] =
            try {
                decoders.start(width, height) { window.mutableFrame.value = it }
            } catch (e: DecoderUnavailable) {
                // No decoder available: say so in the window instead of leaving a
                // silent black surface.
                window.mutableState.update { it.copy(reconnecting = false, decoderMissing = true) }
                // Returning here skips storing a decoder, so video() drops this device's bytes
                // until the next successful start.
                return
            }
        window.mutableState.update { it.copy(reconnecting = false, decoderMissing = false) }
        window.mutableWaiting.value = false
        window.mutableFailed.value = false
        refresh(window)
    }

    override fun waiting(fingerprint: Fingerprint) {
        window(fingerprint)?.mutableWaiting?.value = true
    }

    override fun video(
        fingerprint: Fingerprint,
        bytes: ByteArray,
    ) {
        decoding[fingerprint]?.feed(bytes)
    }

    /**
     * The stream ended. An inline window whose stream failed keeps its entry and reports
     * it through [Window.failed]; a disconnected window stays and says so; any other
     * window is removed ([remove]).
     */
    override fun stopped(
        fingerprint: Fingerprint,
        reason: String?,
    ) {
        val window = window(fingerprint)
        when {
            // Only an inline window survives a "failed" stop; a floating one falls through to
            // removal.
            window?.inline == true && reason == "failed" -> {
                decoding.remove(fingerprint)?.close()
                window.mutableFrame.value = null
                window.mutableWaiting.value = false
                window.mutableFailed.value = true
            }

            // Uses letGone(), not letGo(), so no release is sent for the cursor over a dropped
            // link.
            window != null && reason == "disconnected" -> {
                // The link dropped: say why the window died instead of closing it.
                decoding.remove(fingerprint)?.close()
                window.letGone()
                window.mutableState.update { it.copy(reconnecting = true) }
            }

            else -> {
                // Removes without firing onClosed; only close() reports a closed window.
                remove(fingerprint)
            }
        }
    }

    fun onEvent(
        fingerprint: Fingerprint,
        event: MirrorEvent,
    ) {
        // Drags stay out of telemetry: only the down that starts a touch is recorded.
        if (event !is MirrorEvent.Touch || event.phase == TouchPhase.Down) Telemetry.action(event)
        // Telemetry has already run, so events for a window that isn't open are still recorded.
        val window = window(fingerprint) ?: return
        // Stop is handled before the control gate, so a viewer-only window can still be closed.
        if (event == MirrorEvent.Stop) return close(fingerprint)
        if (event is MirrorEvent.ControlChanged) {
            // Control can be switched on only while it is available; a request while unavailable
            // leaves it off.
            window.mutableState.update { it.copy(controlOn = event.on && it.controlAvailable) }
            if (!window.state.value.controlOn) window.letGo()
            return
        }
        // Control is the gate: with it off the window is a pure viewer.
        if (!window.state.value.controlOn) return
        val input = input ?: return
        // Build the far peer's input, then make sure the cursor is on the device (one
        // crossing, re-crossed on a touch down or after the cursor left).
        val events =
            when (event) {
                is MirrorEvent.Key -> {
                    listOf(InputEvent.Key(event.down, event.code, event.meta, event.text))
                }

                is MirrorEvent.Touch -> {
                    // An event that yields no input (an empty stroke step) sends nothing, not even
                    // a crossing.
                    window.stroke.next(event.phase, event.x, event.y).ifEmpty { return }
                }

                // Android key codes: Escape, Meta+H, Meta+R.
                MirrorEvent.Back -> press(111, 0)

                MirrorEvent.Home -> press(36, 65536)

                MirrorEvent.Recents -> press(46, 65536)

                MirrorEvent.Rotate,
                MirrorEvent.Screenshot,
                MirrorEvent.OpenPicture,
                is MirrorEvent.ControlChanged,
                MirrorEvent.Stop,
                -> return
            }
        // A touch down always re-crosses, even if the cursor is already on the device.
        val start = event is MirrorEvent.Touch && event.phase == TouchPhase.Down
        if (!window.entered || start) {
            val t = event as? MirrorEvent.Touch
            val y = t?.y ?: 0.5f // keys ride along on the device's middle row
            // If the peer refuses the crossing, the events are dropped and entered stays false, so
            // the next event tries to cross again.
            if (!input.enter(fingerprint.value, InputMessages.Crossing(ScreenEdge.Left, y.toDouble(), true))) return
            window.entered = true
        }
        // Sent only after a successful crossing, so the peer gets input only while the cursor is
        // on it.
        input.send(fingerprint.value, events)
    }

    fun close(fingerprint: Fingerprint) {
        remove(fingerprint)
        onClosed(fingerprint)
    }

    private fun window(fingerprint: Fingerprint): Window? = mutableWindows.value.firstOrNull { it.fingerprint == fingerprint }

    /** Re-checks control availability for every open window. */
    private fun refresh() {
        mutableWindows.value.forEach(::refresh)
    }

    private fun refresh(window: Window) {
        // Ask the far peer again instead of trusting an earlier answer.
        val ready = input?.ready(window.fingerprint.value) ?: false
        // Losing availability also switches control off, so the gate in onEvent closes.
        window.mutableState.update { it.copy(controlAvailable = ready, controlOn = it.controlOn && ready) }
        // Forgets the cursor without releasing it, so a peer that isn't ready is sent no release.
        if (!ready) window.letGone()
    }

    /** Releases the cursor the [Window] holds, if any. */
    private fun Window.letGo() {
        // Release is sent only when the cursor was entered, so repeated calls release at most
        // once.
        if (!entered) return
        letGone()
        input?.release(fingerprint.value)
    }

    private fun remove(fingerprint: Fingerprint) {
        // Clearing the inline mark means a later open() makes a floating window unless
        // openInline() is called again.
        inline -= fingerprint
        decoding.remove(fingerprint)?.close()
        // Release the cursor if the window held it.
        window(fingerprint)?.letGo()
        mutableWindows.update { windows -> windows.filterNot { it.fingerprint == fingerprint } }
    }

    private companion object {
        /** A complete down/up pair of the far peer's own key codes. */
        fun press(code: Int, meta: Int): List<InputEvent> =
            listOf(
                InputEvent.Key(true, code, meta),
                InputEvent.Key(false, code, meta),
            )
    }
}
