/*
 * Turns watch settings, PIN state, the watched camera and battery into UI state flows, and turns
 * UI events into preference changes, PIN saving and Camera Mode actions. Turning on access or
 * Camera Mode first checks for a stored PIN. Without one, it opens the shared PIN screen or puts
 * local into PIN editing, with a flag that records the pending step. savePin reads that flag,
 * resets local, and on success resumes the pending step. Both exposed flows use stateIn with
 * Eagerly in the injected scope, so they collect from construction onward.
 */
package now.getlinked.remotecamera.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.remote.application.RemotePins
import now.getlinked.remotecamera.application.WatchPreferences
import now.getlinked.remotecamera.application.WatchedCameraHost
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.ui.CameraModeUi
import now.getlinked.remotecamera.ui.WatchAccessRow
import now.getlinked.remotecamera.ui.WatchEvent
import now.getlinked.remotecamera.ui.WatchHistoryRow
import now.getlinked.remotecamera.ui.WatchNow
import now.getlinked.remotecamera.ui.WatchPin
import now.getlinked.remotecamera.ui.WatchUiState

class WatchPresenter(
    private val preferences: WatchPreferences,
    private val pins: RemotePins,
    private val host: WatchedCameraHost,
    private val actions: WatchHost,
    private val scope: CoroutineScope,
    private val time: (WatchRecord) -> String,
) {
    /**
     * Turning off goes straight to the host with no PIN check. Turning on runs in scope because
     * hasPin is called inside a coroutine. A stored PIN is checked first, then a shared PIN, and
     * local PIN editing is the last resort.
     */
    fun cameraMode(on: Boolean) {
        if (! on) {
            host.cameraMode(false)
            return
        }

        scope.launch {
            when {
                pins.hasPin() -> actions.startCameraMode()
                actions.sharedPin -> actions.openPin()

                else -> local.value = Local(editing = true, cameraAfterPin = true)
            }
        }
    }

    /**
     * Emits null whenever Camera Mode is off. When it is on, viewer and camera are null if nobody
     * is watched, battery is null if unknown, and charging falls back to false.
     */
    val cameraMode: StateFlow<CameraModeUi?> = combine(
        host.cameraMode,
        host.watched,
        actions.battery,
    ) { mode, watched, battery ->
        if (! mode) return@combine null
        CameraModeUi(
            viewer = watched?.viewer,
            camera = watched?.camera,
            battery = battery?.percent,
            charging = battery?.charging ?: false,
        )
    }.stateIn(scope, SharingStarted.Eagerly, null)

    // When power drops below 15 percent and the device is not charging,
    // Camera Mode ends by itself.
    init {
        // distinctUntilChanged makes the stop call fire once per change into the low state. For
        // example, going from 14 to 13 percent while unplugged gives one call, not two. Plugging
        // in and then unplugging below 15 arms it again.
        scope.launch {
            combine(host.cameraMode, actions.battery) { mode, battery ->
                mode && battery != null && ! battery.charging && battery.percent < 15
            }.distinctUntilChanged().collect { low ->
                if (low) host.cameraMode(false, "battery")
            }
        }
    }

    /**
     * The chime, internet and talk toggles go straight to preferences, while an access change may
     * need a PIN first.
     */
    fun onEvent(event: WatchEvent) {
        when (event) {
            is WatchEvent.AccessChanged -> access(event.access)

            is WatchEvent.ChimeChanged -> preferences.change { it.copy(chime = event.on) }

            is WatchEvent.InternetChanged ->
                preferences.change { it.copy(overInternet = event.on) }

            is WatchEvent.TalkChanged -> preferences.change { it.copy(talk = event.on) }

            WatchEvent.ChoosePin -> {
                if (actions.sharedPin) {
                    actions.openPin()
                } else {
                    local.value = local.value.copy(editing = true)
                }
            }

            // Resets every local flag, so a pending turn-on or Camera Mode start is dropped along
            // with the editing state.
            WatchEvent.CancelPin -> local.value = Local()

            is WatchEvent.SavePin -> savePin(event.pin)

            WatchEvent.AllowNotices -> actions.allowNotices()

            WatchEvent.AllowOverlay -> actions.allowOverlay()

            WatchEvent.Stop -> host.stop()
        }
    }

    /**
     * Nobody is saved at once without a PIN. Any other choice is not stored as given, because
     * turnOn always writes MyDevicesWithPin.
     */
    private fun access(access: WatchAccess) {
        if (access == WatchAccess.Nobody) {
            preferences.change { it.copy(access = access) }
            return
        }

        scope.launch {
            if (pins.hasPin()) turnOn() else {
                if (actions.sharedPin) actions.openPin() else {
                    local.value = Local(editing = true, turnOnAfterPin = true)
                }
            }
        }
    }

    private fun turnOn() {
        // sourcesChanged runs whether or not access was allowed, so the host is told to refresh in
        // both cases.
        actions.askForAccess { allowed ->
            if (allowed) preferences.change { it.copy(access = WatchAccess.MyDevicesWithPin) }
            host.sourcesChanged()
        }
    }

    /**
     * The pending flags are read before local changes, since local is reset to Local() once choose
     * returns. If choose returns false, neither step resumes and the flags are gone.
     */
    private fun savePin(pin: String) {
        val after = local.value.turnOnAfterPin
        val camera = local.value.cameraAfterPin
        local.value = local.value.copy(saving = true)

        scope.launch {
            val saved = pins.choose(pin)
            local.value = Local()
            if (saved && after) turnOn()
            if (saved && camera) actions.startCameraMode()
        }
    }

    /**
     * Holds PIN screen state that lives only in this presenter and is never written to
     * preferences.
     */
    private val local = MutableStateFlow(Local())

    // Stands in when the host offers no notices or overlay flow.
    private val noOne = MutableStateFlow(true)

    /**
     * Six sources are grouped by three inner combines and destructured in the outer lambda, so an
     * emission from any source rebuilds the whole state. actions.sharedPin is read when the state
     * is built, not observed.
     */
    val state: StateFlow<WatchUiState> = combine(
        combine(
            preferences.settings,
            preferences.history,
        ) { settings, history -> settings to history },
        combine(pins.state, local) { pin, local -> pin to local },
        combine(host.watched, (actions.notices ?: noOne), (actions.overlay ?: noOne)) {
            watched,
            notices,
            overlay,
            ->
            Triple(watched, notices, overlay)
        },
    ) { (rules, history), (pin, local), (watched, notices, overlay) ->
        WatchUiState(
            access = rules.access,
            chime = rules.chime,
            overInternet = rules.overInternet,
            talk = rules.talk,
            pin = WatchPin(
                set = pin.hasPin,
                editing = local.editing,
                saving = local.saving,
                shared = actions.sharedPin,
            ),
            now = watched?.let {
                WatchNow(
                    viewer = it.viewer,
                    video = it.video,
                    audio = it.audio,
                )
            },
            history = history.map {
                WatchHistoryRow(
                    viewer = it.viewer,
                    video = it.video,
                    audio = it.audio,
                    time = time(it),
                )
            },
            notices = if (actions.notices != null) {
                WatchAccessRow(notices)
            } else {
                null
            },
            overlay = if (actions.overlay != null) {
                WatchAccessRow(overlay)
            } else {
                null
            },
        )
    }.stateIn(scope, SharingStarted.Eagerly, WatchUiState())

    /**
     * editing and saving drive the PIN UI. The two AfterPin flags tell savePin which step to
     * resume.
     */
    private data class Local(
        val editing: Boolean = false,
        val saving: Boolean = false,
        val turnOnAfterPin: Boolean = false,
        val cameraAfterPin: Boolean = false,
    )
}
