/*
 * Runs a device ring driven by remote requests. Each public call launches a coroutine on the given
 * scope and reads or updates one StateFlow that holds the active ring, so callers watch state
 * rather than get return values. The first accepted request saves the alarm volume and
 * interruption filter through restore, turns the outputs on, and starts a torch blink loop and a
 * timeout; later requests join that same ring. finish cancels those jobs, puts the settings back
 * and reports a stop for each request. A short list of ended ids makes late or repeated calls for
 * them no-ops.
 */
package now.getlinked.find.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration
import now.getlinked.find.domain.RingLimits
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.find.ports.RingOutputs
import now.getlinked.find.ports.RingRestore
import now.getlinked.find.ports.RingSaved
import now.getlinked.link.domain.Fingerprint

class DeviceRinger(
    private val outputs: RingOutputs,
    private val restore: RingRestore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val report: (RingRequest, RingReport) -> Unit,
    private val limit: Duration = RingLimits.ring
) {
    /**
     * Null means no ring is active; every branch below checks this value first.
     */
    private val mutableRing = MutableStateFlow<DeviceRing?>(null)
    val ring: StateFlow<DeviceRing?> = mutableRing.asStateFlow()

    /**
     * Holds the pre-ring settings only while a ring runs, and is cleared in finish so putBack runs
     * once per ring.
     */
    private var saved: RingSaved? = null
    private val jobs = mutableListOf<Job>()
    /**
     * Ids that ended, were refused or were withdrawn early, capped at REMEMBERED with the oldest
     * dropped, so a ring arriving after its withdraw is ignored.
     */
    private val stopped = ArrayDeque<String>()
    /**
     * Per share key, the start times of accepted rings still inside guestRingWindow.
     */
    private val guestRings = mutableMapOf<String, ArrayDeque<Long>>()
    /**
     * Per share key, the clock time until which rings are refused after the device user stopped a
     * ring.
     */
    private val quietUntil = mutableMapOf<String, Long>()

    fun ring(request: RingRequest) {
        scope.launch {
            if (request.id in stopped) return@launch
            val current = mutableRing.value
            if (current?.requests?.any { it.id == request.id } == true) return@launch

            // A refused id is remembered, so retries of the same request are dropped silently.
            if (!guestMayRing(request)) {
                remember(request.id)
                report(request, RingReport(request.id, RingStop.TooMany))
                return@launch
            }

            if (current == null) start(request)
            else {
                // A joining request adds no new timeout, so the limit still runs from the first
                // request.
                mutableRing.value = current.copy(requests = current.requests + request)
                report(request, RingReport(request.id, torch = current.torch))
            }
        }
    }

    fun withdraw(id: String, from: Fingerprint) {
        scope.launch {
            val current = mutableRing.value
            val mine = current?.requests?.firstOrNull { it.id == id }
            if (current != null && mine != null) {
                // Only the device that asked for the ring may take it back.
                if (mine.from == from) {
                    // Withdrawing the only request ends the whole ring; otherwise just this
                    // request leaves and the others keep ringing.
                    if (current.requests.size == 1) {
                        finish(current, RingStop.Mac)
                    } else {
                        mutableRing.value = current.copy(requests = current.requests - mine)
                        remember(id)
                        report(mine, RingReport(id, RingStop.Mac, current.torch))
                    }
                }
            } else {
                // Remembering an unknown id means a ring with that id that arrives later is
                // ignored.
                remember(id)
            }
        }
    }

    fun stop(reason: RingStop, id: String? = null) {
        scope.launch {
            val current = mutableRing.value
            if (id == null) {
                if (current == null) return@launch
                finish(current, reason)
                return@launch
            }
            // A matching id ends the whole ring, and every joined request is reported with the
            // same reason.
            if (current?.requests?.any { it.id == id } != true) {
                remember(id)
                return@launch
            }
            finish(current, reason)
        }
    }

    fun buttonPressed() {
        scope.launch {
            val current = mutableRing.value ?: return@launch
            // Presses soon after the start are ignored, e.g. a start at 5000 with the press at
            // 5000 plus screenGrace minus 1 ms does nothing.
            if (nowMs() - current.startedAtMs >= RingLimits.screenGrace.inWholeMilliseconds) {
                finish(current, RingStop.Device)
            }
        }
    }

    fun recover() {
        scope.launch {
            if (mutableRing.value != null) return@launch
            // A null from load or a thrown exception both leave nothing to restore.
            val pending = attempt { restore.load() } ?: return@launch
            putBack(pending)
        }
    }

    private fun start(request: RingRequest) {
        // A value that could not be read stays null, and then neither the raise nor the later
        // putBack touches that setting.
        val pending = RingSaved(
            volume = attempt { outputs.alarmVolume() },
            filter = attempt { outputs.blockingFilter() }
        )
        saved = pending
        attempt { restore.save(pending) }
        if (pending.volume != null) attempt { outputs.maxAlarmVolume() }
        if (pending.filter != null) attempt { outputs.allowInterruptions() }
        attempt { outputs.screen(true) }
        attempt { outputs.sound(true) }
        attempt { outputs.vibration(true) }
        // The torch counts as on only when the call returned true; an exception or false means no
        // blinking.
        val torch = attempt { outputs.torch(true) } == true
        mutableRing.value = DeviceRing(listOf(request), nowMs(), torch)
        report(request, RingReport(request.id, torch = torch))
        if (torch) jobs += scope.launch { blink() }
        jobs += scope.launch {
            delay(limit)
            mutableRing.value?.let { finish(it, RingStop.Timeout) }
        }
    }

    private suspend fun blink() {
        // start already switched the torch on, so the first toggle turns it off after torchEvery.
        var on = true
        while (true) {
            delay(RingLimits.torchEvery)
            on = !on
            val works = attempt { outputs.torch(on) }
            // When a toggle fails, the ring is marked torchless, each request is told, and finish
            // later skips torch(false).
            if (works != true) {
                mutableRing.value?.let {
                    val off = it.copy(torch = false)
                    mutableRing.value = off
                    off.requests.forEach { request -> report(request, RingReport(request.id, torch = false)) }
                }
                return
            }
        }
    }

    private fun finish(ring: DeviceRing, reason: RingStop) {
        // Cancelled first so the timeout or blink loop cannot act on a ring that is being torn
        // down.
        jobs.forEach { it.cancel() }
        jobs.clear()
        attempt { outputs.sound(false) }
        attempt { outputs.vibration(false) }
        if (ring.torch) attempt { outputs.torch(false) }
        attempt { outputs.screen(false) }
        saved?.let(::putBack)
        saved = null
        mutableRing.value = null
        // Only a stop by the device user silences the share keys, and requests without a share are
        // unaffected.
        if (reason == RingStop.Device) {
            val until = nowMs() + RingLimits.guestQuiet.inWholeMilliseconds
            ring.requests.mapNotNull { it.share }.forEach { quietUntil[it] = until }
        }
        ring.requests.forEach {
            remember(it.id)
            report(it, RingReport(it.id, reason, ring.torch))
        }
    }

    private fun putBack(pending: RingSaved) {
        pending.volume?.let { level -> attempt { outputs.setAlarmVolume(level) } }
        pending.filter?.let { mode -> attempt { outputs.setInterruptionFilter(mode) } }
        attempt { restore.clear() }
    }

    private fun guestMayRing(request: RingRequest): Boolean {
        // Without a share key, a non-guest may always ring and a guest never may.
        val from = request.share ?: return !request.guest
        val at = nowMs()
        if ((quietUntil[from] ?: Long.MIN_VALUE) > at) return false
        val times = guestRings.getOrPut(from) { ArrayDeque() }
        while (times.isNotEmpty() && at - times.first() >= RingLimits.guestRingWindow.inWholeMilliseconds) {
            times.removeFirst()
        }
        // At most 10 rings per window; with 10 recent entries, an 11th is refused and not
        // recorded.
        if (times.size >= 10) return false
        times += at
        return true
    }

    private fun remember(id: String) {
        stopped += id
        if (stopped.size > REMEMBERED) stopped.removeFirst()
    }

    /**
     * Any exception becomes null, so one failing output step never stops the steps after it.
     */
    private inline fun <T> attempt(step: () -> T): T? = runCatching(step).getOrNull()

    private companion object {
        const val REMEMBERED = 16
    }
}
