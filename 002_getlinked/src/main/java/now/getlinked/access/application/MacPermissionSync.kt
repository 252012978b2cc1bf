/*
 * Keeps the Mac's permission states in step with each connected device and tracks the app
 * permissions each device reports. update stores the latest Mac states and pushes them to
 * connected peers, and a newly opened session always gets a copy. Device reports arrive through
 * the message handler and replace that device's entry in devices, clearing waits for anything now
 * allowed. ask sends a question and starts a timer per device and permission that clears the wait
 * when it elapses; cancel, a closed session or close stop those timers.
 */
package now.getlinked.access.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PermissionMessage
import now.getlinked.access.domain.PermissionMessages
import now.getlinked.access.domain.PermissionState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The Mac side of the permission sync.
 *
 * It sends the Mac's permission states to connected devices, tracks the app permissions the devices report, and
 * passes fix requests from the devices to [fix].
 */
class MacPermissionSync(
    private val link: LinkChannel,
    private val scope: CoroutineScope,
    private val fix: (MacPermission) -> Unit,
    private val timeout: Duration = 2.minutes,
) {
    /**
     * Stays null until the first update, so nothing is sent before then.
     */
    private var states: Map<MacPermission, PermissionState>? = null
    /**
     * The map last delivered to each peer, used to skip resending an identical map.
     */
    private val lastSent = mutableMapOf<Fingerprint, Map<MacPermission, PermissionState>>()
    /**
     * Keyed by device and permission, so each pair has at most one pending timeout.
     */
    private val timers = mutableMapOf<Pair<Fingerprint, DeviceAppPermission>, Job>()

    private val mutableDevices = MutableStateFlow<Map<Fingerprint, DeviceAppPermissions>>(emptyMap())
    val devices: StateFlow<Map<Fingerprint, DeviceAppPermissions>> = mutableDevices.asStateFlow()

    private val registrations: List<LinkRegistration> = listOf(
        link.handle(PermissionMessages) { peer, message ->
            when (message) {
                is PermissionMessage.MacFix -> MacPermission.fromWire(message.permission)?.let(fix)
                is PermissionMessage.Device -> deviceSaid(peer.fingerprint, PermissionMessages.deviceStates(message))
                is PermissionMessage.Mac, is PermissionMessage.DeviceAsk -> Unit
            }
        },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                send(peer.fingerprint, true)
            }

            override fun closed(peer: LinkPeer) {
                lastSent.remove(peer.fingerprint)
                timers.keys
                    .filter { it.first == peer.fingerprint }
                    .forEach { timers.remove(it)?.cancel() }
                mutableDevices.update {
                    // A device that never reported has no entry and stays absent; a known device
                    // keeps its states and only loses its waits.
                    val known = it[peer.fingerprint] ?: return@update it
                    it + (peer.fingerprint to known.copy(waiting = emptySet()))
                }
            }
        }),
    )

    /**
     * Peers that already received an equal map are skipped, since the send is not forced.
     */
    fun update(states: Map<MacPermission, PermissionState>) {
        this.states = states
        link.connected.value.forEach { send(it.fingerprint, force = false) }
    }

    /**
     * Asks the device for [permission] unless it already allows it, and marks it as waiting until the device allows
     * it or the wait times out.
     *
     * @return true when the question was sent
     */
    fun ask(fingerprint: Fingerprint, permission: DeviceAppPermission): Boolean {
        // Only devices that have reported at least once can be asked, because the wait is stored
        // in their entry.
        val known = mutableDevices.value[fingerprint] ?: return false
        if (known.states[permission] == PermissionState.Allowed) return false
        if (!link.send(fingerprint, PermissionMessages, PermissionMessage.DeviceAsk(permission.wire))) return false

        setWaiting(fingerprint, permission, waiting = true)
        // An earlier timer for the same pair is cancelled so it cannot clear the wait set by this
        // newer question too soon.
        timers.remove(fingerprint to permission)?.cancel()
        timers[fingerprint to permission] = scope.launch {
            delay(timeout)
            // The timer drops its own entry so the map holds no finished jobs.
            timers.remove(fingerprint to permission)
            setWaiting(fingerprint, permission, waiting = false)
        }
        return true
    }

    /** Stops waiting for the device to answer about [permission]. */
    fun cancel(fingerprint: Fingerprint, permission: DeviceAppPermission) {
        timers.remove(fingerprint to permission)?.cancel()
        setWaiting(fingerprint, permission, waiting = false)
    }

    fun close() {
        timers.values.forEach { it.cancel() }
        timers.clear()
        registrations.forEach { it.cancel() }
    }

    private fun send(fingerprint: Fingerprint, force: Boolean) {
        val current = states ?: return
        if (!force && lastSent[fingerprint] == current) return
        // lastSent is recorded only when the send succeeds, so a failed send is retried on the
        // next update.
        if (link.send(fingerprint, PermissionMessages, PermissionMessages.mac(current))) {
            lastSent[fingerprint] = current
        }
    }

    private fun deviceSaid(fingerprint: Fingerprint, states: Map<DeviceAppPermission, PermissionState>) {
        val allowed = states.filterValues { it == PermissionState.Allowed }.keys
        allowed.forEach { timers.remove(fingerprint to it)?.cancel() }
        mutableDevices.update {
            // The reported map replaces the old states whole; only the waiting set carries over.
            // For example, waiting {A, B} and a report allowing A leaves waiting {B}.
            val waiting = it[fingerprint]?.waiting.orEmpty() - allowed
            it + (fingerprint to DeviceAppPermissions(states, waiting))
        }
    }

    private fun setWaiting(fingerprint: Fingerprint, permission: DeviceAppPermission, waiting: Boolean) {
        mutableDevices.update {
            // Unknown devices are left unchanged, so waits are never created for them.
            val known = it[fingerprint] ?: return@update it
            it + (fingerprint to known.copy(waiting = if (waiting) known.waiting + permission else known.waiting - permission))
        }
    }
}
