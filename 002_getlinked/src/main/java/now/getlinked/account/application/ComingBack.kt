package now.getlinked.account.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint

/**
 * The devices whose link just dropped, held for a window ([within]) in which they are watched for
 * coming back. A device leaves the set when it connects again, when it is cancelled, or when its
 * window runs out.
 */
class ComingBack(
    private val scope: CoroutineScope,
    private val within: Duration = WITHIN,
) {
    /**
     * The set is replaced, never mutated, so collectors always see a whole snapshot.
     */
    private val mutable = MutableStateFlow<Set<Fingerprint>>(emptySet())

    /**
     * The fingerprints of devices whose link just dropped and that have neither come back nor
     * run out their window yet.
     */
    val devices: StateFlow<Set<Fingerprint>> = mutable.asStateFlow()

    /**
     * This is guarded by its own lock, because the flow's atomic update does not cover the timers.
     */
    private val timers = LinkedHashMap<Fingerprint, Job>()

    /**
     * `device`'s link went dead - watch for it coming back, and stop watching if it does not.
     * A second drop inside the window replaces the earlier timer rather than arming twice.
     */
    fun dropped(device: Fingerprint) {
        // The device is added before its timer is armed, so it shows at once.
        mutable.update { it + device }

        val timer = scope.launch {
            delay(within)
            mutable.update { it - device }
        }
        // The earlier timer is cancelled here, so only the newest one can expire the device.
        synchronized(timers) { timers.put(device, timer) }?.cancel()
    }

    /**
     * `now` are the devices currently connected. Any pending device among them has come back and
     * stops being watched; the rest are left alone.
     */
    fun connected(now: Collection<Fingerprint>) {
        // Connected devices that are not pending are ignored.
        val back = mutable.value intersect now.toSet()
        for (device in back) end(device)
    }

    /** Stops watching `device` without waiting for it to come back. */
    fun cancel(device: Fingerprint) = end(device)

    private fun end(device: Fingerprint) {
        // Ending an unknown device does nothing, so calling this twice is harmless.
        synchronized(timers) { timers.remove(device) }?.cancel()
        mutable.update { it - device }
    }

    companion object {
        /** How long a dropped device is watched by default. */
        val WITHIN: Duration = 30.seconds
    }
}
