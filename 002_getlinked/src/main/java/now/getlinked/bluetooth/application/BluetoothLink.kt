/*
 * Keeps this device's Bluetooth device list and each linked peer's list in state flows, sends them
 * to peers as State messages, and carries out Set requests by replying with a Result. Incoming
 * messages and session events are each relayed into a coroutine on scope. From there, update
 * pushes the own list to every connected peer, and tell skips peers already holding it. ask sends
 * a Set and records a pending job in that peer's Tracker. A later Result or a matching State list
 * settles the job; otherwise its timeout turns it into a failure or drops it.
 */
package now.getlinked.bluetooth.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import now.getlinked.bluetooth.domain.BluetoothDevices
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.BluetoothMessage
import now.getlinked.bluetooth.domain.BluetoothMessages
import now.getlinked.bluetooth.domain.BluetoothOutcome
import now.getlinked.bluetooth.domain.BluetoothOutcome.Choosing
import now.getlinked.bluetooth.domain.BluetoothOutcome.Done
import now.getlinked.bluetooth.domain.BluetoothOutcome.Failed
import now.getlinked.bluetooth.domain.BluetoothOutcome.Refused
import now.getlinked.bluetooth.domain.BluetoothProgress
import now.getlinked.bluetooth.domain.PeerBluetooth
import now.getlinked.bluetooth.ports.BluetoothControls
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Shares this device's Bluetooth devices with the connected peers and carries
 * out connect/disconnect requests from peers that [allowed] accepts (others
 * are refused). Every coroutine runs in [scope]; [close] cancels the link
 * registrations.
 */
class BluetoothLink(
    private val link: LinkChannel,
    private val controls: BluetoothControls,
    private val allowed: (Fingerprint) -> Boolean,
    private val scope: CoroutineScope,
    private val waitFor: Duration = 30.toDuration(DurationUnit.SECONDS),
    private val choosingFor: Duration = 30.toDuration(DurationUnit.SECONDS),
    private val failedFor: Duration = 10.toDuration(DurationUnit.SECONDS),
) {
    /**
     * Stays null until update first runs; until then act returns Failed and tell sends nothing.
     */
    private val mutableOwn = MutableStateFlow<PeerBluetooth?>(null)
    private val mutablePeers = MutableStateFlow<Map<Fingerprint, PeerBluetooth>>(emptyMap())
    /**
     * Created lazily by trackerFor and never removed; a closed session only clears the tracker's
     * jobs.
     */
    private val trackers = mutableMapOf<Fingerprint, Tracker>()
    /**
     * Because of the safe call, job changes reach the own flow only after update has stored a
     * list.
     */
    private val ownTracker = Tracker { jobs -> mutableOwn.update { it?.copy(jobs = jobs) } }
    /**
     * Holds the last list each peer accepted, so tell can skip unchanged resends.
     */
    private val lastSent = mutableMapOf<Fingerprint, BluetoothDevices>()
    val own: StateFlow<PeerBluetooth?> = mutableOwn.asStateFlow()
    val peers: StateFlow<Map<Fingerprint, PeerBluetooth>> = mutablePeers.asStateFlow()
    private val registrations = listOf(
        link.handleInBackground(BluetoothMessages) { peer, message ->
            scope.launch { received(peer, message) }
        },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                // Dropping the entry first forces tell to resend even an unchanged list, so each
                // new session starts with current state.
                scope.launch { lastSent.remove(peer.fingerprint); tell(peer.fingerprint) }
            }

            override fun closed(peer: LinkPeer) {
                // The peer's entry in peers is kept; only its pending jobs are removed, which also
                // cancels their timers.
                scope.launch { lastSent.remove(peer.fingerprint); trackers[peer.fingerprint]?.clear() }
            }
        }),
    )

    /**
     * Pending connect/disconnect jobs keyed by device id. [set] adds, replaces
     * or removes a job and arms its timeout; [settle] drops the jobs that a
     * device list confirms; [clear] drops every job.
     */
    private inner class Tracker(private val change: (Map<String, BluetoothJob>) -> Unit) {
        private var jobs: Map<String, BluetoothJob> = emptyMap()
        private val timers = mutableMapOf<String, Job>()

        fun get(id: String): BluetoothJob? = jobs[id]

        fun set(id: String, job: BluetoothJob?) {
            // Cancelling the old timer first stops an earlier timeout from overwriting the job
            // that replaces it.
            timers.remove(id)?.cancel()
            jobs = if (job == null) jobs - id else jobs + (id to job)
            change(jobs)
            // A removed job returns here and gets no timer.
            val expires = when (job?.progress) {
                null -> return
                BluetoothProgress.Working -> waitFor
                BluetoothProgress.Choosing -> choosingFor
                BluetoothProgress.Failed -> failedFor
            }
            // With the defaults, a Working job becomes Failed after 30s, and that Failed job is
            // removed 10s later; a Choosing job is removed after 30s.
            timers[id] = scope.launch {
                delay(expires)
                // A job still working turns into a failure; any other job is dropped.
                set(id, job?.copy(progress = BluetoothProgress.Failed).takeIf { job?.progress == BluetoothProgress.Working })
            }
        }

        // A job counts as confirmed when the device's connected flag equals the job's target;
        // devices missing from the list leave their jobs untouched.
        fun settle(devices: BluetoothDevices) {
            for (device in devices.devices) {
                val job = jobs[device.id] ?: continue
                if (job.connect == device.connected) set(device.id, null)
            }
        }

        fun clear() {
            // Removing each job through set cancels its timer and publishes the shrinking map.
            for (id in jobs.keys.toList()) set(id, null)
        }
    }

    fun update(devices: BluetoothDevices) {
        scope.launch {
            // The first call creates the entry; later calls replace only the devices and keep the
            // jobs.
            mutableOwn.update { it?.copy(devices = devices) ?: PeerBluetooth(devices) }
            ownTracker.settle(devices)
            link.connected.value.forEach { peer -> tell(peer.fingerprint) }
        }
    }

    /** Connects or disconnects one of this device's own devices. */
    fun perform(id: String, connect: Boolean) {
        scope.launch { act(id, connect) }
    }

    /** Asks a linked peer to connect or disconnect one of its devices. */
    fun ask(peer: Fingerprint, id: String, connect: Boolean) {
        scope.launch {
            val tracker = trackerFor(peer)
            if (link.send(peer, BluetoothMessages, BluetoothMessage.Set(id, connect))) {
                // A missing peer entry or a null direct counts as direct, so only an explicit
                // false starts the job as Choosing.
                val direct = mutablePeers.value[peer]?.devices?.direct != false
                tracker.set(id, BluetoothJob(connect, if (direct) BluetoothProgress.Working else BluetoothProgress.Choosing))
            } else {
                // A send that fails still records the job as Failed, so it is shown and then
                // expires after failedFor.
                tracker.set(id, BluetoothJob(connect, BluetoothProgress.Failed))
            }
        }
    }

    fun close() {
        registrations.forEach { it.cancel() }
    }

    private fun received(peer: LinkPeer, message: BluetoothMessage) {
        val from = peer.fingerprint
        when (message) {
            is BluetoothMessage.State -> {
                // A State whose devices cannot be read is ignored.
                val devices = BluetoothMessages.devicesOf(message) ?: return
                mutablePeers.update { all ->
                    val entry = all[from] ?: PeerBluetooth(devices)
                    all + (from to entry.copy(devices = devices))
                }
                // Settling runs after the list is stored, so a removed job is written into the
                // updated entry.
                trackerFor(from).settle(devices)
            }

            is BluetoothMessage.Set -> scope.launch { asked(peer, message) }
            is BluetoothMessage.Result -> answered(from, message)
        }
    }

    private suspend fun asked(peer: LinkPeer, message: BluetoothMessage.Set) {
        // A disallowed peer gets Refused without touching the device.
        val outcome = if (allowed(peer.fingerprint)) act(message.id, message.connect) else Refused
        link.send(peer.fingerprint, BluetoothMessages, BluetoothMessages.result(message.id, message.connect, outcome))
    }

    /** Connects or disconnects one of this device's own devices and tracks the job; any error counts as [Failed]. */
    private suspend fun act(id: String, connect: Boolean): BluetoothOutcome {
        // An unknown id, or no list yet, gives Failed without tracking; a device already in the
        // target state gives Done.
        val device = own.value?.devices?.devices?.firstOrNull { it.id == id } ?: return Failed
        if (device.connected == connect) return Done
        // Marking the job Working before the call keeps it visible in own while controls.set runs.
        ownTracker.set(id, BluetoothJob(connect, BluetoothProgress.Working))
        val outcome = try {
            controls.set(device, connect)
        } catch (_: Throwable) {
            Failed
        }
        when (outcome) {
            Done -> ownTracker.set(id, null)
            Choosing -> ownTracker.set(id, BluetoothJob(connect, BluetoothProgress.Choosing))
            // Refused and Failed both leave a Failed job, which expires after failedFor.
            Failed, Refused -> ownTracker.set(id, BluetoothJob(connect, BluetoothProgress.Failed))
        }
        return outcome
    }

    private fun answered(fingerprint: Fingerprint, message: BluetoothMessage.Result) {
        val tracker = trackerFor(fingerprint)
        // A Result with no pending job, or one whose direction differs from the pending job, is
        // ignored, so a stale answer cannot overwrite a newer request.
        val job = tracker.get(message.id) ?: return
        if (job.connect != message.connect) return
        when (BluetoothOutcome.of(message.outcome)) {
            Done -> tracker.set(message.id, null)
            Choosing -> tracker.set(message.id, job.copy(progress = BluetoothProgress.Choosing))
            Failed, Refused -> tracker.set(message.id, job.copy(progress = BluetoothProgress.Failed))
            // An unrecognised outcome leaves the job and its timer unchanged.
            null -> Unit
        }
    }

    /**
     * Job changes reach peers only while that peer has an entry there, which only a State message
     * creates; before that the tracker keeps the jobs, but the flow does not show them.
     */
    private fun trackerFor(fingerprint: Fingerprint): Tracker = trackers.getOrPut(fingerprint) {
        Tracker { jobs ->
            mutablePeers.update { all ->
                val entry = all[fingerprint] ?: return@update all
                all + (fingerprint to entry.copy(jobs = jobs))
            }
        }
    }

    /** Sends this device's devices to [fingerprint] unless it was last sent the same list. */
    private fun tell(fingerprint: Fingerprint) {
        val devices = mutableOwn.value?.devices ?: return
        // lastSent changes only when send returns true, so a failed send is retried on the next
        // update or session open.
        if (lastSent[fingerprint] != devices &&
            link.send(fingerprint, BluetoothMessages, BluetoothMessages.state(devices))
        ) {
            lastSent[fingerprint] = devices
        }
    }
}
