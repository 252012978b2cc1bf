package now.getlinked.nearby.application

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.nearby.domain.NearbyKnown
import now.getlinked.nearby.domain.NearbyMatcher
import now.getlinked.nearby.domain.NearbyPeer
import now.getlinked.nearby.domain.NearbyToken
import now.getlinked.nearby.ports.NearbyRadio

/**
 * The nearby side, as one thing: advertising this device's own token, scanning for known
 * neighbours, matching what they send, and keeping a list of who is nearby right now.
 * The list is held in memory only.
 */
class NearbyWatch(
    private val radio: NearbyRadio,
    private val crypto: LinkCrypto,
    /** This device's own secret, or null when there is none; nothing is advertised then. */
    private val ownSecret: () -> ByteArray?,
    /** The devices whose tokens can be matched. */
    private val known: StateFlow<List<now.getlinked.nearby.domain.NearbyKnown>>,
    /** Devices that have a live link. */
    private val linked: StateFlow<Set<Fingerprint>>,
    private val enabled: StateFlow<Boolean>,
    /** Tries to reach this neighbour locally. May throw; the failure is logged. */
    private val sighted: suspend (Fingerprint) -> Unit,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
    /**
     * The local try did not take: the neighbour is still nearby, not linked, and
     * nearby is the route after the same network.
     */
    private val unreached: (Fingerprint) -> Unit = {},
    /** A known neighbour is among us, but they have a live link: that is news for the link. */
    private val cameNearLinked: (Fingerprint) -> Unit = {},
) {
    private val matcher = NearbyMatcher(crypto)
    private val _peers = MutableStateFlow<Map<Fingerprint, NearbyPeer>>(emptyMap())
    val peers: StateFlow<Map<Fingerprint, NearbyPeer>> = _peers.asStateFlow()

    /** The latest address heard from each neighbour, by paired device. */
    private val addresses = MutableStateFlow<Map<Fingerprint, String>>(emptyMap())
    fun addressOf(device: Fingerprint): String? = addresses.value[device]

    //When we last tried each neighbour: one try per neighbour per minute, not one
    //per sighting.
    private val tried = mutableMapOf<Fingerprint, Long>()

    private var jobs: List<Job> = emptyList()

    fun start() {
        // Calling start again while running does nothing, so the jobs are never launched twice.
        if (jobs.isNotEmpty()) return
        jobs = listOf(
            scope.launch { advertise() },
            scope.launch {
                //Scan only while enabled and some known device has no live link.
                combine(
                    enabled,
                    known,
                    linked,
                ) { on, devices, up -> on && devices.any { it.fingerprint !in up } }
                    .distinctUntilChanged()
                    .collect { radio.scan(it) }
            },
            scope.launch {
                radio.sightings.collect { heard(it.address, it.token, it.rssi) }
            },
            scope.launch { forget() },
        )
    }

    /**
     * Stops the scan and starts it again, but only while started and enabled, and only
     * while some known device has no live link.
     */
    fun rescan() {
        // Does nothing before start, after stop, or while disabled, so the scan is never turned on
        // by this while the watch is off.
        if (jobs.isEmpty() || !enabled.value) return
        radio.scan(false)
        if (known.value.any { it.fingerprint !in linked.value }) radio.scan(true)
    }

    fun stop() {
        jobs.forEach { it.cancel() }
        jobs = emptyList()
        radio.scan(false)
        radio.advertise(null)
        // Only the neighbour list is cleared; the learned addresses and the times of past tries
        // are kept.
        _peers.value = emptyMap()
    }

    /** Our token, refreshed on every window edge, for as long as we are enabled. */
    private suspend fun advertise() {
        // collectLatest cancels the advertising loop as soon as enabled changes, so disabling
        // takes effect at once and not after the next sleep.
        enabled.collectLatest { on ->
            if (!on) {
                radio.advertise(null)
                //Disabled: forget who was nearby.
                _peers.value = emptyMap()
                return@collectLatest
            }
            // The sleep ends 1 ms past the next window edge, so the new token is always for the
            // new window; 1 ms before an edge the sleep is 2 ms.
            while (true) {
                val now = clock()
                val secret = ownSecret()
                radio.advertise(secret?.let { NearbyToken.of(crypto, it, NearbyToken.window(now)) })
                // Sleep to just past the next window edge.
                delay(NearbyToken.WINDOW_MS - now.mod(NearbyToken.WINDOW_MS) + 1)
            }
        }
    }

    internal suspend fun heard(address: String, token: ByteArray, rssi: Int) {
        if (!enabled.value) return
        val now = clock()
        // A token that matches no known device is dropped, and nothing is recorded for it.
        val device = matcher.match(token, known.value, now) ?: return
        //The print gets a fresh address, learned from this very sighting.
        addresses.update { it + (device to address) }
        //A neighbour seen within the last GONE_MS is only refreshed, nothing more.
        val wasNear = _peers.value[device]
        _peers.update { it + (device to NearbyPeer(device, rssi, now)) }
        // Uses the time seen before this update. Seen at 0 and heard again at 130000, the gap is
        // at least GONE_MS, so it counts as a fresh arrival even if the sweep has not yet removed
        // it.
        if (wasNear != null && now - wasNear.seenAtMs < GONE_MS) return
        if (device in linked.value) {
            //They have a live link: that is for the link to handle.
            cameNearLinked(device)
            return
        }
        //A try has been, or is, on the way: one per neighbour per minute, not one per sighting.
        val wasTried = tried[device]
        // Tried at 0: a fresh arrival at 59999 is skipped, and one at 60000 is tried again.
        if (wasTried != null && now - wasTried < RETRY_MS) return
        tried[device] = now
        log("Nearby: $device came near; trying it locally")
        scope.launch {
            // A throwing try is logged and the handing on below still runs.
            runCatching { sighted(device) }.onFailure {
                log("Nearby: the try at $device failed: ${it.message}")
            }
            //Give the local try time; if the neighbour is still nearby and not linked,
            //and nearby is the route after the same network, hand it on.
            kotlinx.coroutines.delay(LOCAL_WAIT_MS)
            val next = RoutePriority.after(
                LinkRoute.SameNetwork,
                RoutePriority.Rungs(near = true),
            )
            // Each condition is checked again after the wait, because being enabled, linked or
            // nearby may have changed during it.
            if (next == LinkRoute.Nearby && enabled.value && device !in linked.value &&
                device in _peers.value
            ) {
                unreached(device)
            }
        }
    }

    private suspend fun forget() {
        while (true) {
            delay(SWEEP_MS)
            val now = clock()
            // A neighbour drops out between GONE_MS and GONE_MS plus SWEEP_MS after its last
            // sighting, that is between 120 and 130 seconds.
            _peers.update { it.filterValues { peer -> now - peer.seenAtMs < GONE_MS } }
        }
    }

    companion object {
        /** No sighting for this long and the neighbour is simply gone. */
        val GONE_MS = 2.minutes.inWholeMilliseconds

        /** One attempt at one neighbour per this long. */
        val RETRY_MS = 1.minutes.inWholeMilliseconds

        /** How long a local try gets before the neighbour may be handed on. */
        val LOCAL_WAIT_MS = 35.seconds.inWholeMilliseconds

        private val SWEEP_MS = 10.seconds.inWholeMilliseconds
    }
}
