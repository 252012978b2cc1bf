package now.getlinked.remotecamera.presenters

import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.domain.RemotePin
import now.getlinked.remotecamera.application.RemoteCameraViewer
import now.getlinked.remotecamera.application.RemoteCameraViewer.Phase
import now.getlinked.remotecamera.domain.CameraPeer
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.RemoteCameraMessage
import now.getlinked.remotecamera.ui.CameraBlock
import now.getlinked.remotecamera.ui.CameraChoice
import now.getlinked.remotecamera.ui.CameraModeUi
import now.getlinked.remotecamera.ui.CameraPhase
import now.getlinked.remotecamera.ui.CameraPin
import now.getlinked.remotecamera.ui.CameraTile
import now.getlinked.remotecamera.ui.CamerasEvent
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.remotecamera.ui.TalkBar
import now.getlinked.sessionwindow.domain.SessionFacts
import now.getlinked.sessionwindow.domain.SessionKind
import now.getlinked.sessionwindow.domain.WindowButton

/**
 * The Cameras screen. It turns the peers and what [RemoteCameraViewer] is
 * doing with them into one [CamerasUiState], and the user's taps back into
 * calls on the viewer. While the page lies open it opens a sight on every
 * camera that is ready for one (see [goLive]); leaving the page stops those
 * again, and a sight you stopped stays stopped (see [stopped]).
 *
 * @param viewer The remote camera viewer which owns who is being seen.
 * @param peers Every peer who might have a camera.
 * @param scope The scope the views are tapped in.
 * @param clock The wall clock, to be able to be tested.
 * @param space Passed on to the talk bar.
 * @param cameraMode Whether this device watches its own camera wall (see
 * [CamerasUiState.cameraMode]); the presenter only shows it.
 * @param onCameraMode takes this device's cameras up and down.
 * @param photo shoots one photo of a camera and tells whether it was saved.
 * @param mayTalk may this device talk into a camera; the presenter only
 * decides whether talking is offered at all.
 * @param stopOnClose whether leaving the page ends every running sight.
 * @param viewerOnly If true no microphone is offered, no settings, no talking.
 */
@StabilityInferred(parameters = 0)
class CamerasPresenter(
    private val viewer: RemoteCameraViewer,
    peers: StateFlow<List<CameraPeer>>,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val space: Boolean,
    private val cameraMode: StateFlow<CameraModeUi?> = MutableStateFlow(null),
    private val onCameraMode: (Boolean) -> Unit = {},
    private val photo: (String, String, (Boolean) -> Unit) -> Unit = { _, _, done -> done(false) },
    private val mayTalk: () -> Boolean = { true },
    private val stopOnClose: Boolean = false,
    private val viewerOnly: Boolean = false,
) {
    /** Tiny page-local state: what is focussed, the settings pane and the pin pad being typed. */
    private data class Local(
        val full: String? = null,
        val settings: Boolean = false,
        val pinDigits: String = "",
        val remember: Boolean = false
    )

    private val local = MutableStateFlow(Local())
    private val tick = MutableStateFlow(0L)

    /**
     * Whether the last photo was saved, while its note stands; null when no
     * note shows.
     */
    private val photoNote = MutableStateFlow<Boolean?>(null)

    val state: StateFlow<CamerasUiState>

    init {
        // Peers, their views and the page-local state make up one screen.
        val base = combine(
            peers,
            viewer.views,
            local,
            ::Triple
        )
        // The tick rebuilds the screen so the running clocks on the tiles move.
        val ticked = combine(
            base,
            tick,
            cameraMode,
            photoNote
        ) { (devices, views, here), _, mode, note ->
            build(devices, views, here).copy(cameraMode = mode, photoSaved = note)
        }
        /**
         * Eagerly starts building at once, so state.value holds the empty screen only until the
         * first combine.
         */
        state = ticked.stateIn(scope, SharingStarted.Eagerly, CamerasUiState())
    }

    /**
     * The one live camera the session window is about: the one shown full,
     * else the first live one. Null means no camera is live, so no window
     * stands.
     */
    val window: StateFlow<SessionFacts?> = combine(
        peers,
        viewer.views,
        local
    ) { devices, views, here ->
        devices
            .filter { views[it.fingerprint]?.phase is RemoteCameraViewer.Phase.Live }
            .let { seen -> seen.firstOrNull { it.fingerprint.value == here.full } ?: seen.firstOrNull() }
            ?.let { peer ->
                val live = views[peer.fingerprint]?.phase as RemoteCameraViewer.Phase.Live
                SessionFacts(
                    kind = SessionKind.LookAndListen,
                    title = peer.name,
                    peer = peer.fingerprint.value,
                    mic = live.talking.takeIf { live.talkAllowed && !viewerOnly },
                    sound = live.heard.takeIf { live.audio },
                    tall = !peer.mac,
                    video = live.video
                )
            }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    // Nothing opens by itself until opened() is called.
    private var pageOpen = false

    /** Cameras this page opened by itself; they end when the page closes. */
    private val automatic = mutableSetOf<Fingerprint>()

    /** Cameras stopped by hand; not opened again by itself until the page reopens. */
    private val stopped = mutableSetOf<Fingerprint>()

    init {
        scope.launch {
            while (true) {
                delay(1_000)
                // The clock value differs every second, so the StateFlow emits and the screen is
                // rebuilt.
                tick.value = clock()
            }
        }
        // Every change in the views may make another camera ready for a sight.
        scope.launch { viewer.views.collect { goLive(it) } }
    }

    /**
     * While the page lies open, opens a sight on every camera that stands in
     * camera mode, knows its pin and isn't busy, unless it was stopped by hand
     * (see [stopped]) or already opened here. Video when the camera isn't
     * blocked, otherwise sound when the microphone isn't.
     *
     * @param views Who is seen or being called into.
     */
    private fun goLive(views: Map<Fingerprint, RemoteCameraViewer.View>) {
        // The views collector runs for the presenter's whole life, so this guard alone keeps a
        // closed page from opening sights.
        if (!pageOpen) return
        views.forEach { (id, peerView) ->
            val info = peerView.info.takeIf {
                it != null
                    && it.cameraMode
                    && it.pinKnown
                    && !it.busy
            } ?: return@forEach
            // Only Idle cameras are opened; an Ended sight stays ended until something else brings
            // it back to Idle.
            if (peerView.phase == RemoteCameraViewer.Phase.Idle
                && id !in stopped
                && id !in automatic
            ) {
                // The id goes into automatic before look is called, so a views change while the
                // sight opens cannot open it a second time, and closed() knows to end it.
                automatic += id
                // Video wins: with the camera free this asks for video and no sound. Sound alone
                // is asked for only when the camera is blocked and the microphone is not.
                val video = info.cameraBlocked == null
                viewer.look(
                    id,
                    video = video,
                    audio = !video && info.micBlocked == null
                )
            }
        }
    }

    /**
     * A button of the session window: the microphone, the sound or ending
     * the sight of the camera in [window].
     */
    fun windowButton(button: WindowButton) {
        val facts = window.value ?: return
        val peer = facts.peer ?: return
        when (button) {
            WindowButton.Mic -> {
                // mic is null when talking is not allowed or on a viewer-only device, so the
                // button then does nothing. Turning talking off never needs mayTalk.
                val talking = facts.mic ?: return
                if (talking || mayTalk()) viewer.talk(Fingerprint(peer), !talking)
            }
            WindowButton.Sound -> viewer.hear(
                Fingerprint(peer),
                !(facts.sound ?: return)
            )
            WindowButton.End -> onEvent(CamerasEvent.Stop(peer))
        }
    }

    /**
     * Asks after this one camera (the focused tile's own looking).
     *
     * @param id The peer which hosts the camera.
     */
    fun look(id: String) = onEvent(CamerasEvent.Look(id))

    /**
     * The page lies open again: forget the manual stops, refresh the viewer
     * and open the cameras that are ready for a sight.
     */
    fun opened() {
        scope.launch {
            pageOpen = true
            // Manual stops last only for one visit of the page.
            stopped.clear()
            viewer.refresh()
            // A StateFlow collector does not see the current value again, so cameras already ready
            // when the page opens are handled here.
            goLive(viewer.views.value)
        }
    }

    /** The page is left: the settings close and the sights it opened by itself end. */
    fun closed() {
        scope.launch {
            pageOpen = false
            local.value = local.value.copy(settings = false)
            // Only sights this page opened are ended; ones the user opened by hand keep running
            // unless stopOnClose.
            automatic.forEach { viewer.stop(it) }
            automatic.clear()
            // With stopOnClose every running sight ends as well.
            if (stopOnClose) {
                // Anything past Idle and not yet Ended counts as running, including Opening and
                // Pin.
                viewer.views.value
                    .filterValues { it.phase != Phase.Idle && it.phase !is Phase.Ended }
                    .keys
                    .forEach(viewer::stop)
            }
        }
    }

    /**
     * User taps a button.
     *
     * @param event their demand translated into our api
     */
    fun onEvent(event: CamerasEvent) {
        when (event) {
            is CamerasEvent.Look -> viewer.look(Fingerprint(event.id), video = true, audio = false)
            is CamerasEvent.Listen -> viewer.look(Fingerprint(event.id), video = false, audio = true)
            // Asks the remote device to add its camera to the session.
            is CamerasEvent.AddCamera ->
                viewer.update(Fingerprint(event.id), RemoteCameraMessage.Update(video = true))
            is CamerasEvent.Stop -> {
                // Dropping the focus first keeps the full view from pointing at a camera that is
                // going away.
                if (local.value.full == event.id) local.value = local.value.copy(full = null)
                val id = Fingerprint(event.id)
                // stopped and automatic are only changed from coroutines on scope, the same place
                // goLive reads them.
                scope.launch {
                    stopped += id
                    automatic -= id
                }
                viewer.stop(id)
            }
            is CamerasEvent.ToggleMic -> {
                val live = viewer.views.value[Fingerprint(event.id)]
                    ?.phase as? RemoteCameraViewer.Phase.Live ?: return
                viewer.update(Fingerprint(event.id), RemoteCameraMessage.Update(audio = !live.audio))
            }
            is CamerasEvent.SwitchCamera ->
                viewer.update(Fingerprint(event.id), RemoteCameraMessage.Update(camera = event.camera))
            is CamerasEvent.KeepGoing ->
                viewer.update(Fingerprint(event.id), RemoteCameraMessage.Update(keepGoing = true))
            is CamerasEvent.Dismiss -> viewer.dismiss(Fingerprint(event.id))
            is CamerasEvent.Full -> local.value = local.value.copy(full = event.id)

            // Turning talking on needs mayTalk; turning it off always goes through.
            is CamerasEvent.Talk ->
                state.value.talk?.let {
                    // The talk bar's camera is used, not the id in the event, so talking always
                    // follows the camera the bar shows.
                    if (!event.on || mayTalk()) viewer.talk(Fingerprint(it.id), event.on)
                }

            // A short note tells the user whether the photo was saved.
            is CamerasEvent.Photo -> photo(
                event.id,
                state.value.tiles.find { it.id == event.id }?.name.orEmpty()
            ) { fine ->
                scope.launch {
                    photoNote.value = fine
                    // The note shows for PHOTO_NOTE_MS after the photo reports back.
                    delay(PHOTO_NOTE_MS)
                    photoNote.value = null
                }
            }

            // The settings are ours alone; no other phone hears about them.
            is CamerasEvent.Settings -> local.value = local.value.copy(settings = event.open)
            is CamerasEvent.CameraMode -> onCameraMode(event.on)
            // The pin pad collects up to twelve digits.
            is CamerasEvent.PinDigit -> if (local.value.pinDigits.length < 12) {
                local.value = local.value.copy(pinDigits = local.value.pinDigits + event.digit)
            }
            CamerasEvent.PinDelete -> {
                local.value = local.value.copy(
                    pinDigits = local.value.pinDigits.dropLast(1)
                )
            }
            CamerasEvent.PinUnlock -> {
                val id = state.value.pin?.id ?: return
                val digits = local.value.pinDigits
                // Invalid digits stay on the pad so the user can correct them.
                if (!RemotePin.valid(digits)) return
                // The pad empties before the check is sent, so a wrong pin has to be typed again
                // in full.
                local.value = local.value.copy(pinDigits = "")
                viewer.pin(Fingerprint(id), digits, local.value.remember)
            }
            is CamerasEvent.PinRemember ->
                local.value = local.value.copy(remember = event.remember)
            // Closing the pin pad clears the digits and stops the camera that asked.
            CamerasEvent.PinClose -> {
                local.value = local.value.copy(pinDigits = "")
                // The pad belongs to the first peer asking for a pin, so that is the camera
                // stopped.
                state.value.pin?.id?.let { viewer.stop(Fingerprint(it)) }
            }
        }
    }

    /**
     * Builds the screen from the discovered peers and their views.
     *
     * @param devices Every peer who might have a camera.
     * @param views The remote state on our end, on top of them.
     * @param here The page-local state.
     */
    private fun build(
        devices: List<CameraPeer>,
        views: Map<Fingerprint, RemoteCameraViewer.View>,
        here: Local
    ): CamerasUiState {
        val tiles = devices.map { device ->
            val peerView = views[device.fingerprint] ?: RemoteCameraViewer.View()
            CameraTile(
                id = device.fingerprint.value,
                name = device.name,
                mac = device.mac,
                phase = phase(device, peerView)
            )
        }
        // Several cameras may ask at once, but only the first in peer order gets the pin pad.
        val asking = devices.firstNotNullOfOrNull { device ->
            (views[device.fingerprint]?.phase as? RemoteCameraViewer.Phase.Pin)
                ?.let { pin(device, it, here) }
        }
        // The bar goes to the camera being talked into, else to the first live one.
        val talker = devices.find { device ->
            (views[device.fingerprint]?.phase as? RemoteCameraViewer.Phase.Live)?.talking == true
        } ?: devices.find { device ->
            views[device.fingerprint]?.phase is RemoteCameraViewer.Phase.Live
        }
        // A viewer-only device gets no talk bar at all, not even a disabled one.
        val talk = talker.takeIf { !viewerOnly }?.let { device ->
            val live = views[device.fingerprint]?.phase as RemoteCameraViewer.Phase.Live
            TalkBar(
                id = device.fingerprint.value,
                device = device.name,
                allowed = live.talkAllowed,
                talking = live.talking,
                space = space
            )
        }
        // Focus on a tile that is not live is hidden but kept in local, so it comes back when that
        // camera is live again.
        val full = here.full?.takeIf { id ->
            tiles.any { it.id == id && it.phase is CameraPhase.Live }
        }
        return CamerasUiState(
            tiles = tiles,
            talk = talk,
            pin = asking,
            full = full,
            settings = here.settings && !viewerOnly,
            viewerOnly = viewerOnly
        )
    }

    /**
     * What one tile may show right now.
     *
     * @param device The peer hosting it (online or not).
     * @param view Remote state from our side, or the empty one.
     */
    private fun phase(device: CameraPeer, view: RemoteCameraViewer.View): CameraPhase {
        val now = clock()
        return when (val phase = view.phase) {
            is Phase.Live -> {
                // Whole seconds since the start, for example 65_400 ms gives 65. A start ahead of
                // the clock shows 0.
                val seconds = ((now - phase.startedAt) / 1_000).toInt().coerceAtLeast(0)
                // A countdown shows only in the last minute: 42_500 ms left gives 42, and 90_000
                // ms gives none.
                val remaining = phase.endsAt?.let { it - now }
                    ?.takeIf { it <= 60_000 }
                    ?.let { (it / 1_000).toInt().coerceAtLeast(0) }
                if (phase.video) CameraPhase.Live(
                    seconds = seconds,
                    levels = view.levels,
                    micOn = phase.audio,
                    quality = phase.quality.takeIf { it != CameraQuality.Audio }?.wire,
                    cameras = (view.info?.cameras ?: emptyList())
                        .map { CameraChoice(id = it.id, name = it.name) },
                    camera = phase.camera,
                    endsIn = remaining
                ) else CameraPhase.Listening(
                    seconds = seconds,
                    levels = view.levels,
                    canAddCamera = view.info?.cameraBlocked == null,
                    endsIn = remaining
                )
            }
            // PIN entry opens as its own overlay; the tile sits still meanwhile.
            is Phase.Opening, is Phase.Pin -> CameraPhase.Opening
            is Phase.Ended -> CameraPhase.Ended(phase.reason)
            Phase.Idle -> idle(device, view.info)
        }
    }

    /**
     * The state of one tile which nobody is seeing or calling into.
     *
     * @param device The discovered peer.
     * @param info What that camera offers to the outside world, if it was asked.
     */
    private fun idle(device: CameraPeer, info: RemoteCameraMessage.Info?): CameraPhase = when {
        // The order matters: a missing app or update is shown before being offline, and
        // reachability before anything the camera said.
        device.play -> CameraPhase.NeedsApk
        !device.capable -> CameraPhase.NeedsUpdate
        // Reachable but not connected is shown as asleep, not offline.
        !device.connected ->
            if (device.reachable) CameraPhase.Asleep else CameraPhase.Offline
        // Without info nothing is known about the camera, so nothing is offered.
        info == null -> CameraPhase.Idle(canLook = false, canListen = false)
        // A camera in camera mode is only blocked while it is busy.
        info.cameraMode -> if (info.busy) CameraPhase.Blocked(CameraBlock.Busy) else usable(info)
        // Access is set to nobody: the camera is closed.
        info.access == "nobody" -> CameraPhase.Closed
        info.busy -> CameraPhase.Blocked(CameraBlock.Busy)
        // A permission block alone still leaves the other device usable. Only when both are
        // blocked and one of them is for permission does the tile show Permission rather than
        // Both.
        info.cameraBlocked == "permission" || info.micBlocked == "permission" ->
            if (info.cameraBlocked != null && info.micBlocked != null)
                CameraPhase.Blocked(CameraBlock.Permission)
            else usable(info)
        info.cameraBlocked != null && info.micBlocked != null ->
            CameraPhase.Blocked(CameraBlock.Both)
        else -> usable(info)
    }

    /**
     * An idle tile for a camera that can be used: sight when the camera isn't
     * blocked and has cameras, sound when the microphone isn't blocked and
     * exists.
     *
     * @param info What the camera offers to the outside world.
     */
    private fun usable(info: RemoteCameraMessage.Info): CameraPhase.Idle = CameraPhase.Idle(
        canLook = info.cameraBlocked == null && info.cameras.isNotEmpty(),
        canListen = info.micBlocked == null && info.microphone
    )

    /**
     * The PIN question for one camera.
     *
     * @param device The peer who asks for it.
     * @param pin The current step of it.
     * @param local The page-local state with the digits being typed.
     */
    private fun pin(
        device: CameraPeer,
        pin: Phase.Pin,
        local: Local
    ): CameraPin {
        // Seconds left to wait, rounded down: 2_500 ms gives 2, and 800 ms gives 0, which shows no
        // wait.
        val wait = pin.waitUntil
            ?.let { ((it - clock()) / 1_000).toInt().coerceAtLeast(0) }
            ?.takeIf { it > 0 }
        return CameraPin(
            id = device.fingerprint.value,
            name = device.name,
            mac = device.mac,
            typed = local.pinDigits.length,
            remember = local.remember,
            triesLeft = pin.triesLeft,
            nextWaitMinutes = (pin.nextWaitMs / 60_000).toInt().coerceAtLeast(1),
            wrong = pin.wrong,
            waitSeconds = wait,
            waitTotalSeconds = wait?.let { ((pin.waitMs ?: 0L) / 1_000).toInt() },
            checking = pin.checking
        )
    }

    private companion object {
        /** How long "it is saved" may stand on the page. */
        const val PHOTO_NOTE_MS = 3_000L
    }
}
