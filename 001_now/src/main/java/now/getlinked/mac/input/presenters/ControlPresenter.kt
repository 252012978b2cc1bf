package now.getlinked.mac.input.presenters

import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import now.getlinked.connection.application.ConnectionService
import now.getlinked.input.application.PointerAndKeyboard
import now.getlinked.input.ports.PointerCapture
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.input.adapters.LinkInputTarget
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.deviceSettingsOf

/**
 * Controls connected Links with this Mac's pointer and keyboard: it starts the session while a
 * connected device has control turned on and this Mac may inject events, stops it otherwise,
 * and publishes the resulting [ControlStatus].
 */
@StabilityInferred(parameters = 0)
class ControlPresenter(
    private val link: LinkChannel,
    private val linkTarget: LinkInputTarget,
    private val settings: MacSettingsStore,
    private val permissions: ScreenPermissions,
    capture: PointerCapture,
    private val connection: StateFlow<ConnectionService.Snapshot>,
    scope: CoroutineScope,
    private val extendAllowed: () -> Boolean = { true },
    plan: Flow<*> = flowOf(Unit),
) {
    // Placements are passed as a function, so they are read again on each refresh rather than
    // fixed here. The session also listens to the link target.
    private val control = PointerAndKeyboard(capture, ::placements).also { linkTarget.listener = it }

    // Until the first update, the status has no devices and nothing extending.
    private val mutableStatus = MutableStateFlow(ControlStatus(permissions.canControlMac()))
    val status: StateFlow<ControlStatus> = mutableStatus.asStateFlow()

    /** What the pointer and keyboard session is currently controlling. */
    val controlling: StateFlow<String?>
        get() = control.controlling

    init {
        // Any change to the settings, the connected Links, their reported statuses, the
        // connection or the plan triggers an update.
        combine(
            settings.settings,
            link.connected,
            linkTarget.statuses,
            connection,
            plan,
        ) { _, _, _, _, _ -> update() }.launchIn(scope)
    }

    /** Checks the permission and the devices again. */
    fun recheck() = update()

    /** Asks for the permission, then checks. */
    fun allow() {
        permissions.requestControl()
        update()
    }

    /** Stops the control session and closes the link target. */
    fun close() {
        // The session stops before the target it sends to is closed.
        control.stop()
        linkTarget.close()
    }

    private fun update() {
        val allowed = permissions.canControlMac()
        val extending = extending()
        // The status is set before the session is started or refreshed, because placements() reads
        // its extending set.
        mutableStatus.value = ControlStatus(allowed, linkTarget.statuses.value, extending)

        // A Link that is being extended still counts here, even though placements() gives it no
        // place.
        val wanted = link.connected.value.any { controlOn(it) }
        if (wanted && allowed && !control.running) control.start()
        else if (!wanted && control.running) control.stop()

        // This runs on every update, so changed settings or targets reach a session that is
        // already running.
        control.refresh()
    }

    /**
     * Where the pointer may go: each connected Link that offers input, is not being extended to
     * and has control turned on, placed on its control side. TVs count only while extending is
     * allowed.
     */
    private fun placements(): List<PointerAndKeyboard.Placement> {
        // This reads the extending set from the last published status, so update() must publish
        // the status before it calls control.refresh().
        val extending = mutableStatus.value.extending
        val current = settings.settings.value
        return link.connected.value
            .filter { it.offers("input") && it.fingerprint.value !in extending && (!it.isTv || extendAllowed()) }
            .mapNotNull { peer ->
                val keys = listOf(peer.fingerprint.value)
                // Links that report no device kind use the SecondScreen settings.
                val own = current.deviceSettingsOf(keys, peer.deviceKind ?: DeviceKind.SecondScreen)
                if (own.control) PointerAndKeyboard.Placement(peer.fingerprint.value, own.controlSide, linkTarget)
                else null
            }
    }

    /**
     * Whether [peer] should be controlled: it must offer input, be allowed if it is a TV, and
     * have control turned on in its settings.
     */
    private fun controlOn(peer: LinkPeer): Boolean {
        if (!peer.offers("input") || (peer.isTv && !extendAllowed())) return false
        val current = settings.settings.value
        return current.deviceSettingsOf(listOf(peer.fingerprint.value), peer.deviceKind ?: DeviceKind.SecondScreen).control
    }

    /** The fingerprints of the connected Links that are also current stream targets. */
    private fun extending(): Set<String> {
        // With stream targets {A, B} and connected Links {B, C}, the result is {B}.
        val showing = connection.value.targets.map { it.fingerprint }.toSet()
        return link.connected.value.map { it.fingerprint.value }.filter { it in showing }.toSet()
    }
}
