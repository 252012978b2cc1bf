/*
 * Rings a phone and tracks its answer. The Link is tried first, then push through the ring
 * requests, and replies arrive either from Link State messages or from reports read back by
 * polling. ring, stop and incoming reports each run in a coroutine on the given scope. They share
 * the attempts map (at most one live attempt per phone) and the published rings map, which drops a
 * phone once it is idle. follow drives each attempt until heard or give ends it, and give leaves a
 * non-idle outcome visible for a while before clearing it.
 */
package now.getlinked.find.application

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.find.domain.FindMessage
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingLimits
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingRoute
import now.getlinked.find.domain.RingState
import now.getlinked.find.domain.RingStop
import now.getlinked.find.domain.newRingId
import now.getlinked.find.ports.RingRequests
import now.getlinked.find.ports.RingTooMany
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Rings phones and follows the rings they report back, over the Link or by push through [requests].
 */
public class DeviceFinder(
    private val link: LinkChannel,
    private val requests: RingRequests,
    private val wakeable: (Fingerprint) -> Boolean,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val newId: () -> String = ::newRingId,
    private val log: (String) -> Unit = {},
) {
    public fun ring(fingerprint: Fingerprint) {
        scope.launch {
            // A second ring while an attempt is live is ignored rather than restarted, so the
            // first attempt's id and timers stay in force.
            if (fingerprint in attempts) return@launch
            val attempt = Attempt(newId())
            attempts[fingerprint] = attempt
            // A lingering outcome from an earlier attempt is cancelled here, so its timer cannot
            // later reset this new attempt to idle.
            notes.remove(fingerprint)?.cancel()
            setState(fingerprint, RingState.Waiting(nowMs()))
            attempt.job = launch { follow(fingerprint, attempt) }
        }
    }

    public fun stop(fingerprint: Fingerprint) {
        scope.launch {
            // With no live attempt there is nothing to stop and no message is sent.
            val attempt = attempts.remove(fingerprint) ?: return@launch
            attempt.job?.cancel()
            setState(fingerprint, RingState.Idle)
            // The Stop carries the attempt's current id, which pushRing may have replaced. If the
            // Link cannot deliver it, the stop goes out as a push request instead.
            if (!link.send(fingerprint, FindMessages, FindMessage.Stop(attempt.id))) {
                requests.stop(fingerprint, attempt.id)
            }
        }
    }

    public fun toggle(fingerprint: Fingerprint) {
        // The choice rests on the state already published, so a ring or stop still queued on the
        // scope is not yet visible here.
        if (mutableRings.value[fingerprint]?.active == true) stop(fingerprint) else ring(fingerprint)
    }

    public fun close(): Unit = registration.cancel()

    /** Carries one attempt until it is answered or given up on. */
    private suspend fun follow(fingerprint: Fingerprint, attempt: Attempt) {
        // Only the Link route sends over the Link. Any other route goes straight to the push check
        // below.
        val route = RingRoute.of(connected(fingerprint), wakeable(fingerprint))
        val sent = route == RingRoute.Link && link.send(fingerprint, FindMessages, FindMessage.Ring(attempt.id))
        val over = if (route != RingRoute.Link) "" else if (sent) ": sent" else ": not sent"
        log("Link: find ring ${attempt.id} for $fingerprint via ${route.name.lowercase()}$over")

        var pushed = false
        // A failed Link send falls back to push when the phone can be woken, and the attempt only
        // gives up when neither path went out.
        if (!sent && wakeable(fingerprint)) pushed = pushRing(fingerprint, attempt)
        if (!sent && !pushed) {
            log("Link: find ring ${attempt.id} for $fingerprint: neither the Link nor a push reaches it")
            give(fingerprint, RingState.Unreached)
            return
        }

        // Both timeouts below count from this moment, not from when the attempt was created.
        val asked = nowMs()
        while (true) {
            delay(RingLimits.readEvery)
            val now = nowMs()
            val state = mutableRings.value[fingerprint]

            if (state is RingState.Waiting) {
                // No answer over the Link in time: try a push as well.
                if (!pushed && now - asked >= RingLimits.linkAnswer.inWholeMilliseconds) {
                    log("Link: find ring ${attempt.id} for $fingerprint: no answer over the Link, pushing too")
                    pushed = wakeable(fingerprint) && pushRing(fingerprint, attempt)
                }
                if (now - asked >= RingLimits.pushWindow.inWholeMilliseconds) {
                    log("Link: find ring ${attempt.id} for $fingerprint: no answer in ${RingLimits.pushWindow}")
                    return give(fingerprint, RingState.Unreached)
                }
            }
            // sinceMs is the time of the first ringing report, so the ring may last ring plus
            // ringGrace from then before the attempt is dropped as idle.
            if (state is RingState.Ringing && now - state.sinceMs >= (RingLimits.ring + RingLimits.ringGrace).inWholeMilliseconds) {
                return give(fingerprint, RingState.Idle)
            }

            // Read the report when a push went out or the Link is gone.
            if (pushed || !connected(fingerprint)) requests.report(fingerprint)?.let { heard(fingerprint, it) }
        }
    }

    /** Sends the request by push. False if it was not sent, and throws when refused for too many rings. */
    private suspend fun pushRing(fingerprint: Fingerprint, attempt: Attempt): Boolean {
        val id = try {
            requests.ring(fingerprint, attempt.id)
        } catch (refused: RingTooMany) {
            log("Link: find ring ${attempt.id} for $fingerprint: push refused, too many rings")
            give(fingerprint, RingState.TooMany)
            // give has already cancelled this job. Throwing a cancellation ends follow quietly
            // instead of failing the scope.
            throw CancellationException("too many rings")
        }
        if (id == null) log("Link: find ring ${attempt.id} for $fingerprint: push request not written")
        else log("Link: find ring ${attempt.id} for $fingerprint: push request written")
        // A written push replaces the attempt id, so reports and a later Stop must carry the id
        // returned by the push.
        if (id != null) attempt.id = id
        return id != null
    }

    private fun heard(fingerprint: Fingerprint, report: RingReport) {
        // Reports for another id, or for a phone with no live attempt (after stop or give), are
        // dropped.
        if (attempts[fingerprint]?.id != report.id) return
        val was = mutableRings.value[fingerprint]
        // A read on each turn would flood the log with the same report.
        if (report.stopped != null || was !is RingState.Ringing) {
            val s = report.stopped?.wire?.let { "stopped ($it)" } ?: "ringing"
            log("Link: find ring ${report.id} for $fingerprint: $s")
        }
        when (report.stopped) {
            null -> setState(
                fingerprint,
                RingState.Ringing((mutableRings.value[fingerprint] as? RingState.Ringing)?.sinceMs ?: nowMs(), report.torch),
            )
            RingStop.Device -> give(fingerprint, RingState.Found)
            RingStop.Mac, RingStop.Timeout -> give(fingerprint, RingState.Idle)
            RingStop.TooMany -> give(fingerprint, RingState.TooMany)
            RingStop.Unreachable -> give(fingerprint, RingState.Unreached)
        }
    }

    /** Ends an attempt, leaving only the outcome standing. */
    private fun give(fingerprint: Fingerprint, end: RingState) {
        // Removing the attempt first makes any report that arrives later fail the id check in
        // heard.
        attempts.remove(fingerprint)?.job?.cancel()
        setState(fingerprint, end)
        // An idle end clears at once. Other outcomes stay published for noteFor and then revert to
        // idle.
        if (end != RingState.Idle) {
            notes[fingerprint] = scope.launch {
                delay(RingLimits.noteFor)
                notes.remove(fingerprint)
                setState(fingerprint, RingState.Idle)
            }
        }
    }

    private fun setState(fingerprint: Fingerprint, state: RingState) {
        // Idle is stored as absence, so rings only holds phones that are doing something.
        mutableRings.update { if (state == RingState.Idle) it - fingerprint else it + (fingerprint to state) }
    }

    private fun connected(fingerprint: Fingerprint): Boolean = link.connected.value.any { it.fingerprint == fingerprint }

    // Holds one live attempt per phone. Entries are added by ring and removed by stop or give.
    private val attempts = mutableMapOf<Fingerprint, Attempt>()
    // Timers that clear a lingering outcome, kept so that a new ring can cancel them.
    private val notes = mutableMapOf<Fingerprint, Job>()

    private val mutableRings = MutableStateFlow<Map<Fingerprint, RingState>>(emptyMap())

    /** What each phone is doing. Absent means idle, and an outcome lingers only briefly. */
    public val rings: StateFlow<Map<Fingerprint, RingState>> = mutableRings.asStateFlow()

    // The id is mutable because a written push can replace it.
    private class Attempt(var id: String) {
        var job: Job? = null
    }

    // Declared last so that the maps above already exist when the handler is registered during
    // construction.
    private val registration: LinkRegistration =
        link.handle(FindMessages) { peer, message ->
            if (message !is FindMessage.State) return@handle
            val report = FindMessages.reportOf(message) ?: return@handle
            // Handling moves onto the scope so the attempts and rings maps are changed only from
            // coroutines launched there.
            scope.launch { heard(peer.fingerprint, report) }
        }
}
