package now.getlinked.offline.application

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import now.getlinked.internet.domain.InternetState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbyPeer
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby

/**
 * The offline use-case: the Nearby listing + the chosen-device connect, driven by [internet].
 * [findNearby] starts a search via [rescan]; [connect] dials one device and watches the attempt
 * until it is linked or times out. Streams only — never holds the transports.
 */
class OfflineNearbyWatch(
    private val internet: StateFlow<InternetState>,
    access: StateFlow<NearbyAccess>,
    lookingOn: StateFlow<Boolean>,
    peers: StateFlow<Map<Fingerprint, NearbyPeer>>,
    linked: StateFlow<Set<Fingerprint>>,
    private val rescan: () -> Unit,
    private val tryDevice: (Fingerprint) -> Unit,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
) {

    /** When the current search began; the watch times out against it. */
    private val searchFrom = MutableStateFlow(clock())

    /** The device being connected, and when the attempt began. */
    private val chosen = MutableStateFlow<Pair<Fingerprint, Long>?>(null)

    /** Re-tick so an unanswered connection gets judged; the flows alone emit on input change only. */
    private val now = MutableStateFlow(clock())

    /**
     * Resets below fire only when going offline, not on a repeated Offline value.
     */
    private val offline = internet.map { it == InternetState.Offline }.distinctUntilChanged()

    private val inputs = combine(access, lookingOn, peers, linked) { a, on, p, l ->
        Inputs(a, on, p, l)
    }

    /** The list is live only while we're offline. */
    val state: StateFlow<OfflineNearby?> = combine(offline, inputs, searchFrom, chosen, now) { off, inp, from, pick, at ->
        if (off) of(inp, from, pick, at) else null
    }.stateIn(scope, SharingStarted.Eagerly, null)

    /** Set when a search is started while not offline; cleared on going offline or forgetting the choice. */
    private val opened = MutableStateFlow(false)

    /**
     * The found set, only while not offline and after a search was started there; it adds no
     * scan of its own — it mirrors the same scan results.
     */
    val found: StateFlow<OfflineNearby?> = combine(
        combine(offline, opened) { off, open -> !off && open },
        inputs,
        searchFrom,
        chosen,
        now,
    ) { open, inp, from, pick, at ->
        if (open) {
            // Devices already linked are left out of the listing.
            val onlyStrangers = Inputs(inp.access, inp.on, inp.peers.filterKeys { it !in inp.linked }, inp.linked)
            of(onlyStrangers, from, pick, at).copy(isOpened = true)
        } else {
            null
        }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    init {
        offline.onEach { off ->
            if (off) {
                // A new offline stretch searches from now; a past stretch's attempt is done.
                searchFrom.value = clock()
                chosen.value = null
                opened.value = false
            }
        }.launchIn(scope)
        // The flows only re-emit when an input changes, so this tick is what moves a silent search
        // or attempt past its time limit. Verdicts can therefore lag by up to TICK_MS: a search
        // begun at 0 with no peers turns NothingFound between 45 s and 50 s.
        scope.launch {
            while (true) {
                delay(TICK_MS)
                now.value = clock()
            }
        }
    }

    /** Starts a fresh local search. */
    fun findNearby() {
        // While offline, state already shows the listing, so found is opened only when online.
        if (internet.value != InternetState.Offline) opened.value = true
        // A finished attempt on the chosen device is cleared by searching again.
        chosen.value?.let { pick ->
            if (((state.value ?: found.value)?.chosen)?.let { it.device == pick.first && it.state != OfflineNearby.ChosenState.Connecting } == true) {
                chosen.value = null
            }
        }
        // Rescan from now: a finished search that found nothing starts a fresh one.
        searchFrom.value = clock()
        // The tick is refreshed together with the start, so the elapsed time begins at zero
        // instead of below zero against an older tick.
        now.value = clock()
        rescan()
    }

    /** Tries to connect to [device] and tracks the attempt. */
    fun connect(device: Fingerprint) {
        chosen.value = device to clock()
        now.value = clock()
        tryDevice(device)
    }

    /** Drops the tracked attempt and the opened state. */
    fun forgetChoice() {
        chosen.value = null
        opened.value = false
    }

    private class Inputs(
        val access: NearbyAccess,
        val on: Boolean,
        val peers: Map<Fingerprint, NearbyPeer>,
        val linked: Set<Fingerprint>,
    )

    private fun of(inputs: Inputs, from: Long, pick: Pair<Fingerprint, Long>?, at: Long): OfflineNearby {
        val search = when {
            !inputs.on -> NearbySearch.TurnedOff
            !inputs.access.looks -> NearbySearch.NeedsAccess(inputs.access)
            // Any peer wins over the elapsed-time checks, so NothingFound appears only while the
            // peer map is empty. The sort is stable, so peers with equal rssi keep their map
            // order.
            inputs.peers.isNotEmpty() -> NearbySearch.Found(
                // strongest signal first
                inputs.peers.values.sortedByDescending { it.rssi }.map { it.fingerprint },
            )

            at - from >= NOTHING_AFTER_MS -> NearbySearch.NothingFound
            else -> NearbySearch.Searching
        }
        val choice = pick?.let { (device, since) ->
            val pickState = when {
                // Linked is checked before the timeout, so a device that links after 90 s still
                // shows Connected, not Failed.
                device in inputs.linked -> OfflineNearby.ChosenState.Connected
                at - since >= CONNECT_MS -> OfflineNearby.ChosenState.Failed
                else -> OfflineNearby.ChosenState.Connecting
            }
            OfflineNearby.Chosen(device, pickState)
        }
        return OfflineNearby(search, choice)
    }

    companion object {
        private val TICK_MS = 5.seconds.inWholeMilliseconds
        val NOTHING_AFTER_MS = 45.seconds.inWholeMilliseconds
        val CONNECT_MS = 90.seconds.inWholeMilliseconds
    }
}
