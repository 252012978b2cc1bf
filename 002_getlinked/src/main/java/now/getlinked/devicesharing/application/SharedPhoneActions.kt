/*
 * Rings a shared phone and tracks a ring state per device for observers of rings. ring() resolves
 * a share id, sends a Ring message over the direct link when the device is connected, and
 * otherwise asks the share service. Replies arriving as State messages are handled by heard(),
 * which updates the state. Three per-device maps hold the current ring id, the timer that returns
 * the device to Idle, and the in-flight ring job. All state changes go through set(), and after()
 * schedules the reset to Idle.
 */
package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.find.domain.FindMessage
import now.getlinked.find.domain.FindMessages
import now.getlinked.find.domain.RingLimits
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingState
import now.getlinked.find.domain.RingStop
import now.getlinked.find.domain.newRingId
import now.getlinked.link.application.PeerUse
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Reach
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

class SharedPhoneActions(
    private val shares: DeviceShares,
    internal val link: LinkChannel,
    private val scope: CoroutineScope,
    private val use: PeerUse? = null,
    private val nowMs: () -> Long,
    private val told: (RingOutcome, String) -> Unit = { _, _ -> },
) {
    private val mutableRings = MutableStateFlow<Map<Fingerprint, RingState>>(emptyMap())
    val rings: StateFlow<Map<Fingerprint, RingState>> = mutableRings.asStateFlow()

    // Current ring id per device; heard() drops reports carrying any other id, so replies to an
    // older ring are ignored.
    internal val ids = mutableMapOf<Fingerprint, String>()
    // Pending reset timer per device; after() cancels the previous timer before storing a new one,
    // so at most one is kept.
    internal val notes = mutableMapOf<Fingerprint, Job>()
    // The latest ring job per device, kept so stop() can cancel a ring still being sent.
    internal val sending = mutableMapOf<Fingerprint, Job>()

    // Only State messages that reportOf turns into a report are acted on, and handling is moved
    // onto scope.
    private val registration: LinkRegistration = link.handle(FindMessages) { peer, message ->
        if (message is FindMessage.State) {
            val report = FindMessages.reportOf(message)
            if (report != null) {
                scope.launch { heard(peer.fingerprint, report) }
            }
        }
    }

    fun close() = registration.cancel()

    fun ring(share: String) {
        val id = ShareId.of(share) ?: return
        val found = shares.shared.value.firstOrNull { it.id == id } ?: return
        val name = found.deviceName

        val job = scope.launch {
            val state = rings.value[found.device]

            // An active ring is not restarted; the caller is told Ringing again.
            if (state?.active == true) return@launch told(RingOutcome.Ringing, name)

            // Cancels any leftover timer so it cannot reset Waiting back to Idle mid-send.
            notes.remove(found.device)?.cancel()
            set(found.device, RingState.Waiting(nowMs()))

            val ringId = newRingId()
            ids[found.device] = ringId

            // Try a direct link first; fall back to the share service otherwise.
            val connected = link.connected.value.any { it.fingerprint == found.device }
            // With no PeerUse, overLink stays null and the ring falls through to the share
            // service, as when not connected.
            val overLink = if (connected) use?.use(found.device) {
                link.send(found.device, FindMessages, FindMessage.Ring(ringId))
            } else null

            // Only a Reached result whose value is true counts as delivered; every other result
            // falls back.
            if (overLink is Reach.Reached && overLink.value) {
                ringing(found.device)
                return@launch told(RingOutcome.Ringing, name)
            }

            val rung = shares.ringShared(id)
            // A ring id returned by the service replaces the local one, so later reports match it
            // in heard().
            rung.getOrNull()?.let { ids[found.device] = it }
            val failure = rung.exceptionOrNull()
            val reason = failure as? ShareRefused
            // Example: a Paused refusal gives NotShared and then an Unreached note; a failure that
            // is not ShareRefused gives Failed.
            val outcome = if (failure == null) RingOutcome.Ringing else when (reason?.refusal) {
                ShareRefusal.NotShared, ShareRefusal.Paused -> RingOutcome.NotShared
                ShareRefusal.TooMany -> RingOutcome.TooMany
                else -> RingOutcome.Failed
            }

            when (outcome) {
                RingOutcome.Ringing -> ringing(found.device)
                RingOutcome.TooMany -> note(found.device, RingState.TooMany)
                RingOutcome.NotShared, RingOutcome.Failed -> note(found.device, RingState.Unreached)
            }
            told(outcome, name)
        }
        sending[found.device] = job
        // The entry is removed only if it still holds this job, so a newer ring's job is not
        // dropped.
        job.invokeOnCompletion {
            scope.launch { if (sending[found.device] === job) sending.remove(found.device) }
        }
    }

    fun stop(share: String) {
        val id = ShareId.of(share) ?: return
        val found = shares.shared.value.firstOrNull { it.id == id } ?: return

        scope.launch {
            // Cancelling the send and the timer first keeps either from overwriting Idle
            // afterwards.
            sending.remove(found.device)?.cancel()
            notes.remove(found.device)?.cancel()
            val ringId = ids.remove(found.device)
            set(found.device, RingState.Idle)
            // Stop is sent only when a ring id is known.
            if (ringId != null) {
                link.send(found.device, FindMessages, FindMessage.Stop(ringId))
            }
        }
    }

    fun leave(share: String) {
        val id = ShareId.of(share) ?: return
        scope.launch { shares.leave(id) }
    }

    private fun heard(device: Fingerprint, report: RingReport) {
        val ringId = ids[device]
        // Also returns when no ring is recorded for the device.
        if (ringId != report.id) return

        when (report.stopped) {
            RingStop.Mac, RingStop.Timeout -> {
                notes.remove(device)?.cancel()
                ids.remove(device)
                set(device, RingState.Idle)
            }
            RingStop.Unreachable -> note(device, RingState.Unreached)
            RingStop.TooMany -> note(device, RingState.TooMany)
            RingStop.Device -> note(device, RingState.Found)
            // No stop reason means still ringing: the start time is kept and the timer restarts.
            // Example: ring started at 1000 ms, report at 5000 ms keeps sinceMs 1000.
            null -> {
                val current = rings.value[device] as? RingState.Ringing
                val started = current?.sinceMs ?: nowMs()
                set(device, RingState.Ringing(started, report.torch))
                after(device, RingLimits.ring.inWholeMilliseconds)
            }
        }
    }

    private fun ringing(device: Fingerprint) {
        val current = rings.value[device] as? RingState.Ringing
        val started = current?.sinceMs ?: nowMs()
        set(device, RingState.Ringing(started, false))
        after(device, RingLimits.ring.inWholeMilliseconds)
    }

    private fun note(device: Fingerprint, state: RingState) {
        set(device, state)
        after(device, RingLimits.noteFor.inWholeMilliseconds)
    }

    private fun after(device: Fingerprint, millis: Long) {
        notes.remove(device)?.cancel()
        notes[device] = scope.launch {
            delay(millis)
            // Expiry also forgets the ring id, so late reports are ignored.
            notes.remove(device)
            ids.remove(device)
            set(device, RingState.Idle)
        }
    }

    private fun set(device: Fingerprint, state: RingState) {
        // Idle removes the key, so the map holds only non-idle devices.
        mutableRings.update { rings ->
            if (state == RingState.Idle) rings - device else rings + (device to state)
        }
    }

    enum class RingOutcome { Ringing, TooMany, NotShared, Failed }
}
