package now.getlinked.mac.camera.presenters

import androidx.compose.ui.graphics.ImageBitmap

import kotlin.time.Duration

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.camera.application.MacCameraService
import now.getlinked.camera.application.WebcamDemand
import now.getlinked.camera.domain.CameraMessage
import now.getlinked.camera.domain.WebcamChoice
import now.getlinked.camera.domain.WebcamRequest
import now.getlinked.camera.ports.MacCameraSink
import now.getlinked.camera.ports.WebcamChoiceStore
import now.getlinked.camera.ui.CameraDevice
import now.getlinked.camera.ui.CameraEvent
import now.getlinked.camera.ui.CameraStatus
import now.getlinked.camera.ui.CameraUiState
import now.getlinked.camera.ui.SavedWebcam
import now.getlinked.camera.ui.StopReason
import now.getlinked.camera.ui.WebcamSetup
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.ports.LinkChannel
import now.getlinked.mac.camera.ports.CameraDecoder
import now.getlinked.mac.camera.ports.CameraDecoders
import now.getlinked.mac.camera.ports.CameraFrame
import now.getlinked.mac.camera.ports.VirtualCamera
import now.getlinked.mac.camera.ports.WebcamUse
import now.getlinked.mac.screen.ports.DecoderUnavailable
import now.getlinked.telemetry.application.Telemetry

/**
 * Drives the camera window and the bridge to the virtual webcam.
 *
 * It builds the [MacCameraService] and opens a decode session per stream from [decoders], feeding each decoded frame
 * to the camera window and to the virtual-camera [webcam]. Every port is injected: the link, decoder, webcam, scope,
 * preview conversion, and thread.
 */
class CameraPresenter(
    link: LinkChannel,
    private val decoders: CameraDecoders,
    private val webcam: VirtualCamera,
    private val scope: CoroutineScope,
    private val preview: (CameraFrame) -> ImageBitmap,
    private val setupThread: CoroutineDispatcher = Dispatchers.IO,
    private val nameOf: (LinkPeer) -> String = { peer -> peer.name },
    private val access: MacFeatureAccess? = null,
    private val disclose: (() -> Unit) -> Unit = { act -> act() },
    private val allowed: () -> Boolean = { true },
    private val refused: () -> Unit = {},
    internal val choices: WebcamChoiceStore = WebcamChoiceStore.none,
    /** The route a camera request to a peer should take; none by default. */
    private val route: (String) -> LinkRoute? = { null },
    linger: Duration = WebcamDemand.LINGER,
) : MacCameraSink {

    /** Speaks the camera protocol over the link and reports back to this presenter. */
    val service: MacCameraService = MacCameraService(link, this)

    /** The saved webcam choice; replaced on [save]. */
    private var choice: WebcamChoice = choices.load()

    // Devices stay empty until the link reports connected peers; the selection, lens and turn come
    // from the saved choice.
    private val _state = MutableStateFlow(
        CameraUiState(
            devices = emptyList(),
            selected = choice.device,
            lens = choice.lens,
            turn = choice.turn(choice.device),
            saved = choice.saved(),
        ),
    )

    val state: StateFlow<CameraUiState> = _state.asStateFlow()

    private val _frame = MutableStateFlow<ImageBitmap?>(null)

    /**
     * The newest frame, as a bitmap for the window to paint.
     *
     * Null until the first frame arrives, and again once the stream ends.
     */
    val frame: StateFlow<ImageBitmap?> = _frame.asStateFlow()

    /** The live decode session, or null when not streaming. */
    private var decoder: CameraDecoder? = null

    /** Frame size the webcam's apps asked for; a live decoder is rebuilt when it changes. */
    private var size = 1920 to 1080

    /** When the virtual webcam should be feeding — see [WebcamDemand]. */
    val demand = WebcamDemand(scope, { running }, ::startSaved, ::stopForApps, linger)

    /** The webcam-in-use watch, started by [watchWebcam]. */
    private var watching: AutoCloseable? = null

    /** The phone's own rotation for the current stream. */
    private var deviceRotation = 0

    /** The first packet of the current stream, fed to every decoder rebuilt during it. */
    private var config: ByteArray? = null

    init {
        link.connected.onEach(::devicesChanged).launchIn(scope)

        // Follow the Camera permission for the selected peer: stop when it is refused, start when it is allowed.
        // Registered for the presenter's whole life.
        access?.register(
            DeviceFeature.Camera,
            object : MacFeatureAccess.Listener {
                override fun refused(peer: Fingerprint, block: FeatureBlock) {
                    // Only the selected peer matters; changes for other peers are ignored.
                    if (peer.value == _state.value.selected) ended(CameraStatus.Off)
                }

                override fun allowed(peer: Fingerprint) {
                    if (peer.value == _state.value.selected) start()
                }
            },
        )
    }

    /** Select [device], if given, and refresh the webcam status. */
    fun opened(device: String? = null) {
        if (device != null) _state.update { it.copy(selected = device, turn = choice.turn(device)) }
        refreshWebcam { webcam.setup() }
    }

    /** @see demand */
    fun use(device: String) {
        demand.manual(true)
        // Manual demand is recorded before this early return, so a repeat request still counts as
        // manual.
        if (running && _state.value.selected == device) return
        _state.update { it.copy(selected = device, turn = choice.turn(device)) }
        start()
    }

    /** The plan ended: stop a running stream. */
    fun planEnded() {
        demand.ended()
        // With no stream running there is nothing to stop, though demand is still told.
        if (!running) return
        service.stop()
        ended(CameraStatus.Off)
    }

    /** Called when the camera window comes onto the desktop — see [WebcamDemand]. */
    fun windowShown() {
        demand.preview(true)
    }

    /** Called when the camera window goes away — see [windowShown]. */
    fun closed() {
        demand.preview(false)
    }

    /**
     * Begin watching the webcam.
     *
     * Idempotent, so a window reopened does not stack a second watch.
     */
    fun watchWebcam() {
        if (watching != null) return
        // Each report is relaunched on scope, so webcamUsed changes state there rather than on the
        // watcher's thread.
        watching = webcam.watch { use -> scope.launch { webcamUsed(use) } }
    }

    /**
     * The webcam's use by other apps changed.
     *
     * While it is in use, the decoder follows the size the apps asked for.
     */
    fun webcamUsed(use: WebcamUse) {
        _state.update { it.copy(appsUsing = use.inUse) }
        // The size is only updated while apps use the webcam, and a decoder is rebuilt only if one
        // is live; otherwise the next stream picks up the new size.
        if (use.inUse && size != use.width to use.height) {
            size = use.width to use.height
            if (decoder != null) restartDecoder()
        }
        demand.apps(use.inUse)
    }

    /** Handle a camera window event. */
    fun onEvent(event: CameraEvent) {
        Telemetry.action(event)
        val current = _state.value
        when (event) {
            is CameraEvent.Select -> {
                _state.update { it.copy(selected = event.id, turn = choice.turn(event.id)) }
                if (decoder != null) restartDecoder()
                // The decoder is rebuilt for the new device's turn before the phone is asked to
                // switch.
                if (running) start()
            }
            is CameraEvent.LensChanged -> {
                _state.update { it.copy(lens = event.lens) }
                if (running) start() // ask the phone to switch; the preview follows when camera_started lands
            }
            CameraEvent.Turn -> {
                // Cycles 0, 90, 180, 270 and back to 0.
                _state.update { it.copy(turn = (it.turn + QUARTER) % FULL_TURN) }
                if (decoder != null) restartDecoder() // rebuild with the turned rotation
            }
            CameraEvent.Start -> {
                demand.manual(true)
                start()
            }
            CameraEvent.Stop -> {
                demand.manual(false)
                service.stop()
                ended(CameraStatus.Off)
            }
            CameraEvent.Save -> save()
            CameraEvent.SaveShown -> _state.update { it.copy(savedNotice = false) }
            CameraEvent.SetUpWebcam ->
                when (current.webcam) {
                    WebcamSetup.NotInstalled,
                    is WebcamSetup.Failed,
                    -> disclose {
                        // Installing is shown before the install runs, and installing = true lets
                        // the install's result replace it.
                        _state.update { it.copy(webcam = WebcamSetup.Installing) }
                        refreshWebcam(installing = true) { webcam.install() }
                    }
                    // Nothing to set up from here.
                    WebcamSetup.NeedsRestart,
                    WebcamSetup.Unsupported,
                    WebcamSetup.Installing,
                    WebcamSetup.Ready,
                    -> Unit
                    WebcamSetup.NeedsApproval ->
                        disclose {
                            webcam.openSettings()
                            // The status is checked again after the settings are opened.
                            refreshWebcam { webcam.setup() }
                        }
                }
        }
    }

    override fun started(peer: Fingerprint, started: CameraMessage.Started) {
        deviceRotation = started.rotation
        // Cleared so the new session's first packet replaces the old session's config instead of
        // being ignored by the null check in video.
        config = null // a new session sends its own config first
        _state.update { it.copy(lens = started.lens, status = CameraStatus.Live) }
        restartDecoder()
    }

    override fun video(peer: Fingerprint, bytes: ByteArray) {
        // Only the first packet after a reset is kept, so every decoder rebuilt mid-stream can be
        // primed with it before later packets arrive.
        if (config == null) config = bytes
        decoder?.feed(bytes)
    }

    override fun stopped(peer: Fingerprint, reason: String?) {
        demand.ended()
        // demand is told first, so it knows the stream stopped on the phone's side.
        ended(CameraStatus.Stopped(reason.toStopReason()))
    }

    /** Release the decoder, the webcam output, and the service. */
    fun close() {
        watching?.close()
        watching = null
        service.close()
        ended(CameraStatus.Off)
    }

    // Waiting counts as running, so a request still pending on the phone is not sent a second
    // time.
    private val running: Boolean
        get() = _state.value.status.let { it == CameraStatus.Live || it == CameraStatus.Waiting }

    /**
     * Start the camera for the selected device by running [MacCameraService.use].
     */
    private fun start(): Boolean {
        val current = _state.value
        val device = current.selected ?: return false
        val source = current.devices.firstOrNull { it.id == device } ?: return false

        // Ask the host whether the camera may start at all.
        if (!allowed()) {
            refused()
            ended(CameraStatus.Off)
            return false
        }

        // Checked before anything is sent to the phone.
        if (access?.tried(Fingerprint(source.id), DeviceFeature.Camera) != null) {
            ended(CameraStatus.Off)
            return false
        }

        // When the service declines, the status is left unchanged.
        if (!service.use(Fingerprint(source.id), current.lens, WebcamRequest.of(current.lens, route(source.id)))) return false
        // Stays Waiting until the phone's started message moves it to Live.
        _state.update { it.copy(status = CameraStatus.Waiting) }
        return true
    }

    /**
     * Start on the webcam [choices] recorded, for the apps path.
     *
     * Refuses when the saved device is not among the connected ones.
     */
    internal fun startSaved(): Boolean {
        val device = choice.device ?: return false
        // The saved device must be connected; otherwise the apps path does not start.
        if (_state.value.devices.none { it.id == device }) return false
        _state.update { it.copy(selected = device, lens = choice.lens, turn = choice.turn(device)) }
        return start()
    }

    /** Stop the stream on behalf of [demand]. */
    internal fun stopForApps() {
        service.stop()
        ended(CameraStatus.Off)
    }

    /** Keep the current choice: shown at once, stored on [setupThread]. */
    private fun save() {
        val current = _state.value
        val device = current.selected ?: return
        choice = choice.saving(device, current.lens, current.turn)
        // Captured so the background write stores this choice even if the choice is replaced
        // before it runs.
        val kept = choice
        _state.update { it.copy(saved = kept.saved(), savedNotice = true) }
        // Storage happens on setupThread; the window shows the saved choice immediately.
        scope.launch { withContext(setupThread) { choices.save(kept) } }
        // A newly saved choice may now satisfy a pending apps request.
        demand.retry()
    }

    /**
     * Open a fresh decoder for the current size and rotation, pushing each frame to the webcam and the window.
     */
    private fun restartDecoder() {
        // The old session is closed before a new one opens, so frames are never delivered by two
        // decoders at once.
        decoder?.close()
        // The phone's rotation and the user's turn add up modulo a full turn; for example, a phone
        // at 270 turned by 180 gives 450 % 360 = 90.
        val rotation = (deviceRotation + _state.value.turn) % FULL_TURN
        decoder =
            try {
                decoders.start(rotation, size.first, size.second) { frame ->
                    webcam.send(frame)
                    _frame.value = preview(frame)
                }.also { fresh -> config?.let(fresh::feed) }
            } catch (_: DecoderUnavailable) {
                // No decoder on this machine: stop the stream and say why.
                service.stop()
                // Returning here leaves the field null, because ended has already cleared it, so
                // later feeds and restarts see no live decoder.
                ended(CameraStatus.Stopped(StopReason.NoDecoder))
                return
            }
    }

    // Every way a stream ends comes through here, leaving no decoder, no config, no preview frame
    // and an idle webcam.
    private fun ended(status: CameraStatus) {
        decoder?.close()
        decoder = null
        config = null
        _frame.value = null
        webcam.idle()
        _state.update { it.copy(status = status) }
    }

    /** The reachable devices offering the Camera feature, keeping the selection only while it still exists. */
    private fun devicesChanged(peers: List<LinkPeer>) {
        val found =
            peers.filter { peer -> peer.offers("camera") }
                .map {
                    CameraDevice(
                        it.fingerprint.value,
                        nameOf(it),
                    )
                }
        _state.update { s ->
            val selected =
                if (s.selected != null && found.any { device -> device.id == s.selected }) {
                    s.selected
                } else {
                    // When the old selection is gone, the first found device is picked; when
                    // nothing is found, the old selection is kept so it comes back if that device
                    // reconnects.
                    found.firstOrNull()?.id ?: s.selected
                }
            s.copy(
                devices = found,
                selected = selected,
                // A newly selected device takes its own saved turn.
                turn = if (selected == s.selected) s.turn else choice.turn(selected),
            )
        }

        // The saved device is here: let [demand] try again.
        if (choice.device != null && found.any { it.id == choice.device }) demand.retry()
    }

    /** Refresh the webcam status shown in the window. */
    fun checkWebcam() {
        refreshWebcam { webcam.setup() }
    }

    /**
     * Run [check] on [setupThread] and show its result once it returns.
     *
     * Unless [installing], the result does not replace an install in progress, nor a [WebcamSetup.Failed] that reads
     * back as not installed.
     */
    private fun refreshWebcam(
        installing: Boolean = false,
        check: () -> WebcamSetup,
    ) {
        scope.launch {
            val setup = withContext(setupThread) { check() }
            _state.update { s ->
                val kept = !installing && (s.webcam == WebcamSetup.Installing || (s.webcam is WebcamSetup.Failed && setup == WebcamSetup.NotInstalled))
                if (kept) s else s.copy(webcam = setup)
            }
        }
    }

    private companion object {
        const val QUARTER = 90
        const val FULL_TURN = 360

        /** The saved choice as shown in the window, or null when no device was saved. */
        fun WebcamChoice.saved(): SavedWebcam? = device?.let { id -> SavedWebcam(id, lens, turn(id)) }

        /**
         * A null or unrecognised reason is reported as a user stop.
         */
        fun String?.toStopReason(): StopReason =
            when (this) {
                "disconnected" -> StopReason.Disconnected
                "busy" -> StopReason.Busy
                "unavailable" -> StopReason.Unavailable
                else -> StopReason.User
            }
    }
}
