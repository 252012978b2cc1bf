package now.getlinked.tvremote.ui

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.tvremote.application.TvRemoteClient
import now.getlinked.tvremote.application.TvRemoteState
import now.getlinked.tvremote.domain.TvKey

/**
 * Remote state shared by every TV surface.
 *
 * Each surface reads the same per-peer snapshot, and every action addresses the named peer's own
 * session, so acting on one TV leaves the others untouched.
 */
class TvRemotePresenter(
    private val client: TvRemoteClient,
    targets: StateFlow<List<TvTarget>>,
    connections: StateFlow<Map<String, ConnectionLabel>>,
    private val connect: (String) -> Unit,
    private val scope: CoroutineScope,
    private val wakeLimit: Duration = 30.seconds,
    private val playOnTv: (String) -> Unit = {},
) {

    // Peers whose app rail is being edited.
    private val editing = MutableStateFlow<Set<String>>(emptySet())
    // Wake progress per peer, set by a connect that was asked to wake the tv.
    private val power = MutableStateFlow<Map<String, TvPower>>(emptyMap())
    // Peers with a connect in flight.
    internal val connecting = MutableStateFlow<Set<String>>(emptySet())
    // Peers put to sleep by a tap while their screen state was unknown.
    private val asleep = MutableStateFlow<Set<String>>(emptySet())
    // Peers sent PowerOn and not yet reporting their screen on; cleared after wakeLimit at the latest.
    internal val turningOn = MutableStateFlow<Set<String>>(emptySet())
    // Give-up timers for pending connects, one per peer.
    private val waits = mutableMapOf<String, Job>()
    // The peer whose remote window is open; at most one at a time.
    private val mutableWindow = MutableStateFlow<String?>(null)
    val window: StateFlow<String?> = mutableWindow.asStateFlow()

    // Per-peer UI state for every target, merging sessions, targets, connection labels and local flags.
    val states: StateFlow<Map<String, TvRemoteUiState>> = combine(
        client.tvs,
        targets,
        connections,
        combine(editing, power, connecting, turningOn) { e, p, c, t -> TvFlags(e, p, c, t) },
    ) { tvs, devices, labels, flags ->
        val (editing, power, connecting, turningOn) = flags
        // Only peers listed in targets get an entry. Sessions for any other peer are left out.
        devices.associate { target ->
            val tv = target.id
            val known = tvs[tv]
            // A live session always wins. Otherwise a connect in flight or a target that is up
            // both show as Connecting.
            val phase = when {
                known != null -> TvRemotePhase.Connected
                tv !in connecting && !target.up ->
                    if (target.unreachable) TvRemotePhase.Unreachable
                    else TvRemotePhase.NotConnected
                else -> TvRemotePhase.Connecting
            }
            // An entry in power overrides turningOn. A tv that was sent PowerOn shows Waking until
            // its screen reports on.
            val shownPower = power[tv]
                ?: if (tv in turningOn && known?.screenOn != true) TvPower.Waking
                else TvPower.Idle
            tv to uiState(target.name, known, phase, labels[tv], tv in editing, shownPower,
                target.sharedBy, target.power, target.play)
        }
    }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    // Just the power state of each peer.
    val powers: StateFlow<Map<String, TvPowerState>> = states
        .map { all -> all.mapValues { it.value.powerState } }
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    init {
        scope.launch {
            // arrived removes the peer from connecting, so later emissions for the same session do
            // not call it again.
            client.tvs.collect { seats ->
                // A peer that shows up while connecting has arrived.
                seats.keys.filter { it in connecting.value }.forEach { arrived(it) }
                // A turn-on is finished once the tv reports its screen on.
                seats.filterValues { it.screenOn == true }.keys
                    .forEach { done -> turningOn.update { it - done } }
            }
        }
    }

    // Showing a tv replaces whichever window was open, which keeps at most one open.
    fun showWindow(tv: String) { mutableWindow.value = tv }
    fun closeWindow() { mutableWindow.value = null }

    // Opening adopts an existing session or starts one, never both.
    fun opened(tv: String) { if (!client.tvs.value.containsKey(tv)) join(tv, wake = false) }

    fun onEvent(tv: String, event: TvRemoteEvent) {
        val peer = Fingerprint(tv)
        when (event) {
            is TvRemoteEvent.Press -> client.press(peer, event.key)
            is TvRemoteEvent.Launch -> client.launch(peer, event.app)
            is TvRemoteEvent.Type -> client.type(peer, event.text)
            is TvRemoteEvent.Favourite -> client.toggleFavourite(peer, event.app)
            is TvRemoteEvent.Move -> client.moveFavourite(peer, event.app, event.by)
            is TvRemoteEvent.Editing -> editing.update { if (event.on) it + tv else it - tv }
            // A manual connect never wakes the tv, and it clears any earlier wake result.
            TvRemoteEvent.Connect -> join(tv, wake = false)
            TvRemoteEvent.Power -> togglePower(tv, peer)
            TvRemoteEvent.PlayOnTv -> playOnTv(tv)
        }
    }

    private fun togglePower(tv: String, peer: Fingerprint) {
        val state = client.tvs.value[tv]
        when {
            // Not connected: connect and wake it.
            tv !in client.tvs.value -> join(tv, wake = true)
            state?.screenOn == true -> client.press(peer, TvKey.PowerOff)
            state?.screenOn == false -> turnOn(tv, peer)
            // Screen state unknown: alternate between off and on.
            tv in asleep.value -> {
                asleep.update { it - tv }
                client.press(peer, TvKey.PowerOn)
            }
            else -> {
                asleep.update { it + tv }
                client.press(peer, TvKey.PowerOff)
            }
        }
    }

    /** Ask for the wake, then show it turning on until the tv says so or wakeLimit passes. */
    private fun turnOn(tv: String, peer: Fingerprint) {
        turningOn.update { it + tv }
        client.press(peer, TvKey.PowerOn)
        scope.launch {
            delay(wakeLimit)
            turningOn.update { it - tv }
        }
    }

    /**
     * `wake` marks a connect asked for by turning the tv on; if the peer has not arrived
     * within wakeLimit, the wake is reported as failed.
     */
    private fun join(tv: String, wake: Boolean) {
        connecting.update { it + tv }
        // A plain connect drops any earlier Waking or CantWake entry, so an old failed wake is no
        // longer shown.
        if (wake) power.update { it + (tv to TvPower.Waking) } else power.update { it - tv }
        connect(tv)
        // Cancels any earlier timer so a repeated join restarts the full wakeLimit window instead
        // of an old timer clearing connecting early.
        waits.remove(tv)?.cancel()
        waits[tv] = scope.launch {
            delay(wakeLimit)
            connecting.update { it - tv }
            // A waking tv that never arrived is marked as unable to wake.
            power.update { state ->
                if (state[tv] == TvPower.Waking) state + (tv to TvPower.CantWake) else state
            }
        }
    }

    /**
     * The peer answered the connect: stop its timer and, if it was being woken, finish the wake.
     */
    internal fun arrived(tv: String) {
        // Cancelling the timer here keeps a peer that did arrive from being marked CantWake later.
        waits.remove(tv)?.cancel()
        connecting.update { it - tv }
        // Must run before the power entry is removed below, or a wake that was pending would never
        // be finished.
        if (power.value[tv] == TvPower.Waking) {
            when (client.tvs.value[tv]?.screenOn) {
                // Already on.
                true -> Unit
                // Screen reported off: goes through turnOn, so the row shows Waking until the
                // screen reports on or wakeLimit passes.
                false -> turnOn(tv, Fingerprint(tv))
                // Screen state unknown: just send the key.
                null -> client.press(Fingerprint(tv), TvKey.PowerOn)
            }
        }
        // A new session forgets the off/on alternation, so the next tap with unknown screen state
        // sends PowerOff again.
        asleep.update { it - tv }
        // Clears Waking and any CantWake, so the row goes back to reading turningOn and the
        // reported screen state.
        power.update { it - tv }
    }

    // Maps one peer's session and flags to its UI state.
    private fun uiState(
        name: String,
        tv: TvRemoteState?,
        phase: TvRemotePhase,
        connection: ConnectionLabel?,
        editing: Boolean,
        power: TvPower,
        sharedBy: TvSharedBy?,
        canPower: Boolean,
        canPlay: Boolean,
    ): TvRemoteUiState = TvRemoteUiState(
        name = name,
        connection = connection,
        phase = phase,
        limit = tv?.limit,
        apps = tv?.apps.orEmpty().map { app ->
            TvRemoteApp(
                id = app.id,
                name = app.name,
                icon = tv?.icons?.get(app.id),
                favourite = app.id in tv?.favourites.orEmpty(),
            )
        },
        editing = editing,
        power = power,
        sharedBy = sharedBy,
        canPower = canPower,
        screenOn = tv?.screenOn,
        canPlay = canPlay,
    )

    /** The four local per-peer flags, combined into one flow. */
    private data class TvFlags(
        val editing: Set<String>,
        val power: Map<String, TvPower>,
        val connecting: Set<String>,
        val turningOn: Set<String>,
    )
}
