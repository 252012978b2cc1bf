package now.getlinked.link.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import kotlin.time.TimeMark
import kotlin.time.TimeSource

/**
 * Where each contact sits in setting up a link. Every change to a
 * contact's progress REPLACES that contact's entry, so the maps say
 * exactly what was last reported.
 *
 * Separately it tracks which contacts the user pressed Connect on, and
 * publishes the stages of only those contacts for the UI.
 */
class ConnectStages(private val time: TimeSource = TimeSource.Monotonic) {

    private data class Press(val at: TimeMark, val started: Boolean)

    private val mutable = MutableStateFlow<Map<Fingerprint, ConnectStage>>(emptyMap())

    /** Contacts that offered over BLE. A later `Offer` report for one of
     *  them is recorded as `Ble`. */
    private val overBle = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val stages: StateFlow<Map<Fingerprint, ConnectStage>> = mutable.asStateFlow()

    /**
     * Contacts the user pressed Connect on, with WHEN and whether the run
     * is known to have STARTED.
     *
     * [publish] keeps [userStarted] and [userStages] in line with these keys.
     */
    private val presses = MutableStateFlow<Map<Fingerprint, Press>>(emptyMap())

    private val mutableUserStarted = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val userStarted: StateFlow<Set<Fingerprint>> = mutableUserStarted.asStateFlow()

    private val mutableUserStages = MutableStateFlow<Map<Fingerprint, ConnectStage>>(emptyMap())
    val userStages: StateFlow<Map<Fingerprint, ConnectStage>> = mutableUserStages.asStateFlow()

    /** Contacts whose run ended while still pressed. A cancel takes them
     *  out again. */
    private val mutableUserTried = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val userTried: StateFlow<Set<Fingerprint>> = mutableUserTried.asStateFlow()

    /** The user pressed Connect on these contacts. Stale unstarted presses
     *  are swept first. */
    fun pressed(peers: Collection<Fingerprint>) {
        /**
         * An empty call neither sweeps nor publishes.
         */
        if (peers.isEmpty()) return
        val now = time.markNow()
        presses.update { map ->
            sweep(map) + peers.map { it to Press(now, started = false) }
        }
        publish()
    }

    fun pressed(peer: Fingerprint) {
        pressed(listOf(peer))
    }

    /** Record where [peer] is. Replaces the entry, so the map is always exactly the last report. */
    fun at(peer: Fingerprint, stage: ConnectStage) {
        // A contact already known to offer over BLE shows its offer as Ble.
        val reported =
            if (stage == ConnectStage.Offer && peer in overBle.value) ConnectStage.Ble
            else stage
        // A pressed contact that reports any stage has started its run.
        presses.update { map ->
            val swept = sweep(map)
            // Only a contact that is already pressed is marked started; a report alone never
            // creates a press.
            swept[peer]?.let { swept + (peer to it.copy(started = true)) } ?: swept
        }
        mutable.update { map -> map + (peer to reported) }
        publish()
    }

    /** [peer] offered over BLE: its current `Offer` stage, if any, becomes `Ble`. */
    fun offeredOverBle(peer: Fingerprint) {
        overBle.update { it + peer }
        // Only a current Offer is rewritten. The set above makes later Offer reports show as Ble
        // until done() forgets the contact.
        mutable.update { map -> if (map[peer] == ConnectStage.Offer) map + (peer to ConnectStage.Ble) else map }
        publish()
    }

    /**
     * The run for [peer] ended, whatever it reported.
     *
     * It counts as tried only if the user still had it pressed; every
     * trace of [peer] is then forgotten.
     */
    fun done(peer: Fingerprint) {
        // Read before the press is removed below, or a pressed run would never count as tried. No
        // sweep runs here, so an old unstarted press still counts.
        val settled = peer in presses.value
        mutableUserTried.update { if (settled) it + peer else it - peer }
        presses.update { map -> map - peer }
        mutable.update { map -> map - peer }
        overBle.update { it - peer }
        publish()
    }

    /** The user stopped every pressed run; none of them counts as tried. */
    fun cancelled() {
        // Uses the pressed keys before they are cleared on the next line; reversing the two would
        // take nothing out.
        mutableUserTried.update { it - presses.value.keys }
        presses.value = emptyMap()
        publish()
    }

    /** [peer]'s press is forgotten and it no longer counts as tried. */
    fun cancelled(peer: Fingerprint) {
        // Its stage and BLE mark stay; only done() clears those.
        mutableUserTried.update { it - peer }
        presses.update { it - peer }
        publish()
    }

    /** Mirror the pressed keys into [userStarted] and their stages into [userStages]. */
    private fun publish() {
        // Every pressed key is mirrored, including presses whose run has not started yet.
        val started = presses.value.keys
        mutableUserStarted.value = started
        // A pressed contact that has reported no stage yet is absent from this map.
        mutableUserStages.value = mutable.value.filterKeys { it in started }
    }

    /** Forget every run that never began and has outlived [UNSTARTED_MS]. */
    private fun sweep(map: Map<Fingerprint, Press>): Map<Fingerprint, Press> = buildMap {
        // The cutoff is strict. An unstarted press is kept at 19_999 ms and dropped at 20_000 ms;
        // a started press is never swept.
        map.forEach { (peer, state) ->
            if (state.started || state.at.elapsedNow().inWholeMilliseconds < UNSTARTED_MS) put(peer, state)
        }
    }

    companion object {
        /** How long a press that never started survives before it is swept. */
        const val UNSTARTED_MS = 20_000L
        /**
         * One shared instance, so every holder of NONE sees the same state.
         */
        val NONE = ConnectStages()
    }
}
