/*
 * Queues linked peers and runs a FeatureSetupPresenter for the one at the head, copying its state
 * into state until it finishes or is dismissed. Then it moves on to the next peer. linked adds to
 * the queue and starts work only when nothing is active. next stops the previous state collector
 * and either builds the next presenter and calls show, or clears state and calls close once the
 * queue is empty. The open-at-login and relay choices are offered only to peers held in firsts.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import now.getlinked.access.ports.SetupPermissions
import now.getlinked.access.presenters.FeatureSetupPresenter
import now.getlinked.access.ui.FeatureSetupEvent
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.connection.presenters.ui
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.telemetry.application.Telemetry

/**
 * Runs feature setup for linked devices one at a time.
 *
 * One presenter stays alive: when another device joins while one
 * is being set up, it queues and runs next.
 */
class DeviceSetupPresenter(
    private val settings: MacSettingsStore,
    private val permissions: SetupPermissions,
    private val loginItem: LoginItem?,
    private val scope: CoroutineScope,
    private val show: () -> Unit,
    private val close: () -> Unit,
) {
    private val waiting = ArrayDeque<LinkPeer>()
    private var current: FeatureSetupPresenter? = null
    private var following: Job? = null
    private var anyLinked = false
    internal val mutableState = MutableStateFlow<FeatureSetupUiState?>(null)
    val state: StateFlow<FeatureSetupUiState?> = mutableState.asStateFlow()

    fun linked(device: LinkPeer, first: Boolean) {
        // Only a first link made while no device has yet been linked here, and only when a login
        // item exists, turns on open-at-login and marks the device for those extra choices.
        if (first && !anyLinked && loginItem != null) {
            if (!loginItem.enabled) loginItem.enabled = true
            firsts += device
        }
        anyLinked = true
        waiting.addLast(device)
        // When a setup is already showing, the device waits until finished or dismiss calls next.
        if (current == null) next()
    }

    fun onEvent(event: FeatureSetupEvent) {
        Telemetry.action(event)
        current?.onEvent(event)
    }

    /**
     * Gives Unit when no setup is active.
     */
    fun refresh() = current?.refresh() ?: Unit

    fun dismiss() = next()

    private val firsts = mutableSetOf<LinkPeer>()

    private fun next() {
        // Stops the previous presenter's collector so it cannot overwrite the new state.
        following?.cancel()
        val device = waiting.removeFirstOrNull()
        if (device == null) {
            current = null
            mutableState.value = null
            close()
            return
        }
        // Stored settings are keyed by the fingerprint's value, and a saved device name takes
        // precedence over the peer's own name.
        val id = device.fingerprint
        val flow = FeatureSetupPresenter(
            peerName = settings.settings.value.deviceNames[id.value] ?: device.name,
            kind = (device.deviceKind ?: DeviceKind.SecondScreen).ui,
            onMac = true,
            permissions = permissions,
            apply = { chosen ->
                settings.update(listOf(id.value)) { it.chosen(chosen) }
            },
            finished = ::next,
            openAtLogin = loginItem?.takeIf { device in firsts }?.enabled,
            setOpenAtLogin = { on ->
                loginItem?.let {
                    it.enabled = on
                    // Returns the value read back after the write, not the requested one.
                    it.enabled
                } ?: false
            },
            useRelay = settings.settings.value.useRelay.takeIf { device in firsts },
            setUseRelay = { on ->
                settings.update { it.copy(useRelay = on) }
            },
            hasCamera = device.hasCamera,
        ).also { current = it }
        // The collector lives in scope until the next call to next cancels it.
        following = scope.launch {
            flow.state.collect { mutableState.value = it }
        }
        show()
    }
}
