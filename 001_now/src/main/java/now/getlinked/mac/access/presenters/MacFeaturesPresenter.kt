/*
 * Turns this Mac's permission reads, the webcam setup and each linked device's feature access and
 * app-permission maps into one FeaturesUiState for the access screen, and turns that screen's
 * events into calls on Actions or MacPrivacy. Screen recording, accessibility and privacy access
 * are written into private flows by refresh, which runs its reads on the background dispatcher.
 * Combine chains merge those with the injected flows, so state and macStates rebuild whenever any
 * input changes. macStates stays null until the first refresh completes, while state is built at
 * once from the all-granted starting value. Building state also writes lastKnown.
 */
package now.getlinked.mac.access.presenters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import now.getlinked.access.application.DeviceAppPermissions
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PermissionState
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.camera.ui.WebcamSetup
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.features.ui.FixAction
import now.getlinked.features.ui.PermissionGroup
import now.getlinked.features.ui.PermissionItem
import now.getlinked.features.ui.PermissionPlace
import now.getlinked.features.ui.PermissionRow
import now.getlinked.features.ui.PermissionStatus
import now.getlinked.features.ui.devicePermissions
import now.getlinked.features.ui.own
import now.getlinked.mac.access.ports.MacPrivacy
import now.getlinked.mac.access.ports.PrivacyAccess
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.settings.ui.SettingsDevice
import now.getlinked.telemetry.application.Telemetry

/**
 * Builds the access screen's [FeaturesUiState] from this Mac's permissions, the
 * webcam setup, and the linked devices' feature access and app permissions.
 *
 * The Mac permissions are read off the main thread by [refresh]; [attend] keeps
 * reading them on a timer for as long as it runs.
 */
class MacFeaturesPresenter(
    private val screen: ScreenPermissions,
    notificationsAllowed: StateFlow<Boolean>,
    finderEnabled: StateFlow<Boolean?>,
    webcam: StateFlow<WebcamSetup>,
    devices: StateFlow<List<SettingsDevice>>,
    access: StateFlow<Map<String, List<FeatureAccessUiState>>>,
    appPermissions: StateFlow<Map<String, DeviceAppPermissions>>,
    scope: CoroutineScope,
    private val actions: Actions,
    private val background: CoroutineDispatcher,
    private val every: Duration = 2.seconds,
    private val privacy: MacPrivacy = MacPrivacy.none,
) {
    /**
     * Starts with both granted, so until the first refresh the screen recording and accessibility
     * rows in state show as Allowed; macStates hides this by staying null until read is set.
     */
    private val macOs = MutableStateFlow(Granted(screenRecording = true, accessibility = true))
    /**
     * Empty until the first refresh, so no privacy rows are shown before then; any permission
     * missing from this map gets no row.
     */
    private val privacyAccess = MutableStateFlow<Map<MacPermission, PrivacyAccess>>(emptyMap())
    /**
     * Set to true by refresh and never cleared here; it gates only macStates.
     */
    private val read = MutableStateFlow(false)

    // The Mac permission states, or null until the first refresh has read them.
    val macStates: StateFlow<Map<MacPermission, PermissionState>?> =
        combine(
            read,
            combine(macOs, notificationsAllowed, finderEnabled, webcam) { granted, notifications, finder, camera ->
                states(granted, notifications, finder, camera)
            },
        ) { isRead, states -> if (isRead) states else null }
            .stateIn(scope, SharingStarted.Eagerly, null)

    // Each device's permission rows as last read while it was online.
    private val lastKnown = mutableMapOf<String, List<PermissionRow>>()

    /**
     * The first input is the same Mac map as macStates but without the read gate. The typed
     * combine overloads take at most five flows, so the sixth input, privacyAccess, is joined by a
     * second combine that applies the returned builder. webcam is passed both into states and on
     * its own, for the failure text.
     */
    val state: StateFlow<FeaturesUiState> =
        combine(
            combine(macOs, notificationsAllowed, finderEnabled, webcam) { granted, notifications, finder, camera ->
                states(granted, notifications, finder, camera)
            },
            webcam,
            devices,
            access,
            appPermissions,
        ) { mac, camera, devs, acc, apps ->
            // Everything but the privacy reads is bound here; those are applied below.
            { priv: Map<MacPermission, PrivacyAccess> ->
                uiState(mac, priv, camera, devs, acc, apps)
            }
        }
            .combine(privacyAccess) { build, priv -> build(priv) }
            .stateIn(
                scope,
                SharingStarted.Eagerly,
                FeaturesUiState(emptyList()),
            )

    /**
     * toMap keeps insertion order, so rows come out as screen recording, accessibility,
     * notifications, camera extension, Finder. The camera entry is dropped when state(camera) is
     * null, and a null finder counts as off.
     */
    private fun states(
        granted: Granted,
        notifications: Boolean,
        finder: Boolean?,
        camera: WebcamSetup,
    ): Map<MacPermission, PermissionState> =
        listOfNotNull(
            MacPermission.ScreenRecording to state(granted.screenRecording),
            MacPermission.Accessibility to state(granted.accessibility),
            MacPermission.Notifications to state(notifications),
            state(camera)?.let { MacPermission.CameraExtension to it },
            MacPermission.Finder to state(finder == true),
        ).toMap()

    /**
     * Reads the current Mac permissions and privacy access on [background], marks them
     * as read, then asks for the webcam to be checked.
     */
    suspend fun refresh() {
        // The two reads are separate hops, so state can emit once with the new grants and the old
        // privacy map before the second hop lands.
        macOs.value =
            withContext(background) {
                Granted(
                    screenRecording = screen.canRecordScreen(),
                    accessibility = screen.canControlMac(),
                )
            }
        // A failed privacy read leaves every privacy row out.
        privacyAccess.value = withContext(background) { runCatching { privacy.read() }.getOrElse { emptyMap() } }
        // Set only after both reads land, so macStates first turns non-null with real grants
        // rather than the placeholder.
        read.value = true
        // Runs after every refresh, so under attend it repeats on each tick.
        actions.checkWebcam()
    }

    /** Refreshes now and then again after every [every], until cancelled. */
    suspend fun attend() {
        // The first read is immediate; the wait runs between the end of one refresh and the start
        // of the next, so the period is every plus the read time.
        refresh()
        // Ends only by cancellation or by a throw from refresh; the screen reads and checkWebcam
        // are not wrapped in runCatching, so a throw from them leaves this loop.
        while (true) {
            delay(every)
            refresh()
        }
    }

    fun onEvent(event: FeaturesEvent) {
        // Every event is logged, including the ones that lead to no action.
        Telemetry.action(event)
        when (event) {
            is FeaturesEvent.Fix -> when (val item = event.item) {
                is PermissionItem.Mac ->
                    when (item.permission) {
                        MacPermission.ScreenRecording -> actions.requestScreenRecording()
                        MacPermission.Accessibility -> actions.requestAccessibility()
                        MacPermission.Notifications -> actions.openNotificationSettings()
                        MacPermission.CameraExtension -> actions.setUpWebcam()
                        MacPermission.Finder -> actions.openFinderSettings()
                        // These four privacy-backed permissions are not handled through Actions;
                        // they go straight to the MacPrivacy port passed in.
                        MacPermission.Microphone,
                        MacPermission.Camera,
                        MacPermission.Bluetooth,
                        MacPermission.Focus,
                        -> privacy.allow(item.permission)
                    }
                // Nothing to fix from here on a phone row.
                is PermissionItem.Phone -> Unit
                is PermissionItem.Feature -> actions.onAccess(item.fingerprint, item.feature, FeatureAccessEvent.Ask)
                is PermissionItem.DeviceNotifications ->
                    actions.askDevice(item.fingerprint, DeviceAppPermission.Notifications)
                is PermissionItem.DeviceBattery ->
                    actions.askDevice(item.fingerprint, DeviceAppPermission.Battery)
                is PermissionItem.LinkedMac -> Unit
            }
            is FeaturesEvent.Cancel ->
                when (val item = event.item) {
                    is PermissionItem.Feature ->
                        actions.onAccess(item.fingerprint, item.feature, FeatureAccessEvent.Cancel)
                    is PermissionItem.DeviceNotifications ->
                        actions.cancelDeviceAsk(item.fingerprint, DeviceAppPermission.Notifications)
                    is PermissionItem.DeviceBattery ->
                        actions.cancelDeviceAsk(item.fingerprint, DeviceAppPermission.Battery)
                    else -> Unit
                }

            is FeaturesEvent.TurnOff -> {
                // Only a Mac permission of this app's own is turned off, by opening its settings.
                event.item
                    .takeIf { it is PermissionItem.Mac && it.own }
                    ?.let { actions.openSettings((it as PermissionItem.Mac).permission) }
            }
        }
    }

    /** Acts as if the fix on the given Mac permission's row was pressed. */
    fun fix(permission: MacPermission) = onEvent(FeaturesEvent.Fix(PermissionItem.Mac(permission)))

    /**
     * Maps each Mac permission state and each privacy read to a row, then adds one group per
     * linked device in the order of devices.
     */
    private fun uiState(
        mac: Map<MacPermission, PermissionState>,
        privacy: Map<MacPermission, PrivacyAccess>,
        camera: WebcamSetup,
        devices: List<SettingsDevice>,
        access: Map<String, List<FeatureAccessUiState>>,
        apps: Map<String, DeviceAppPermissions>,
    ): FeaturesUiState {
        // A webcam setup failure rides only on the camera extension row.
        val rows =
            mac.map { (permission, state) ->
                val status =
                    when (state) {
                        PermissionState.Allowed -> PermissionStatus.Allowed
                        // A pending approval always sends the user to system settings, whatever
                        // the permission.
                        PermissionState.Approval ->
                            PermissionStatus.Fix(FixAction.OpenSystemSettings)
                        PermissionState.Off, PermissionState.Failed ->
                            PermissionStatus.Fix(
                                when (permission) {
                                    // Example: Finder off gives TurnOn, while notifications off
                                    // gives OpenSystemSettings.
                                    MacPermission.CameraExtension, MacPermission.Finder -> FixAction.TurnOn
                                    // Nothing to turn on in-app, so the fix is the handoff itself.
                                    else -> FixAction.OpenSystemSettings
                                },
                            )
                    }
                // Null unless this is the camera extension row and the setup is Failed, in which
                // case the row carries that failure's why.
                val failure = (permission == MacPermission.CameraExtension).takeIf { it }?.let { (camera as? WebcamSetup.Failed)?.why }
                PermissionRow(PermissionItem.Mac(permission), status, failure)
            } +
                MacPrivacy.permissions.mapNotNull { permission ->
                    privacy[permission]?.let { access ->
                        PermissionRow(
                            PermissionItem.Mac(permission),
                            when (access) {
                                PrivacyAccess.Allowed -> PermissionStatus.Allowed
                                // Never asked yet, so the fix is to ask for it directly.
                                PrivacyAccess.NotAsked -> PermissionStatus.Fix(FixAction.Allow)
                                // Once denied, the fix is to open system settings.
                                PrivacyAccess.Denied -> PermissionStatus.Fix(FixAction.OpenSystemSettings)
                            },
                        )
                    }
                }

        // A device with no app entry passes null states and false waiting flags, and one with no
        // access entry passes an empty list.
        val devicesSection =
            devices.map { device ->
                val app = apps[device.id]
                // Receives the rows kept from the last online read, which are what an offline
                // device has to show.
                devicePermissions(
                    device.id,
                    device.name,
                    device.kind == DeviceKind.Phone,
                    device.online,
                    access[device.id].orEmpty(),
                    app?.states?.get(DeviceAppPermission.Notifications),
                    DeviceAppPermission.Notifications in (app?.waiting ?: setOf()),
                    app?.states?.get(DeviceAppPermission.Battery),
                    DeviceAppPermission.Battery in (app?.waiting ?: setOf()),
                    lastKnown[device.id].orEmpty(),
                ).also { rows ->
                    // Only a read taken while the device is online is kept.
                    if (device.online) {
                        // Overwritten on every build while the device is online; while it is
                        // offline the entry is left as it was.
                        lastKnown[device.id] = rows.rows
                    }
                }
            }

        // This Mac's group always comes first, ahead of the device groups.
        return FeaturesUiState(
            listOf(PermissionGroup(PermissionPlace.ThisMac, rows)) + devicesSection,
        )
    }

    /**
     * Any false grant maps to Off, which uiState turns into a fix.
     */
    private fun state(granted: Boolean) = if (granted) PermissionState.Allowed else PermissionState.Off

    private fun state(setup: WebcamSetup): PermissionState? =
        when (setup) {
            // A setup that only needs a restart already counts as allowed.
            WebcamSetup.Ready, WebcamSetup.NeedsRestart -> PermissionState.Allowed

            // Not installed and still installing both show as off, so the row offers TurnOn.
            WebcamSetup.NotInstalled, WebcamSetup.Installing -> PermissionState.Off

            // Maps to Approval, so the fix opens system settings.
            WebcamSetup.NeedsApproval -> PermissionState.Approval

            is WebcamSetup.Failed -> PermissionState.Failed

            // No webcam support on this Mac, so there is no row for it.
            WebcamSetup.Unsupported -> null
        }

    /**
     * The two grants read from ScreenPermissions in refresh.
     */
    private data class Granted(
        val screenRecording: Boolean,
        val accessibility: Boolean,
    )

    /**
     * Callbacks the presenter fires without waiting for any result; onEvent calls all of them
     * except checkWebcam, which refresh calls.
     */
    interface Actions {
        fun requestScreenRecording()
        fun requestAccessibility()
        fun openNotificationSettings()

        /**
         * Called for a fix on the camera extension row.
         */
        fun setUpWebcam()

        /**
         * Called at the end of each refresh.
         */
        fun checkWebcam()

        fun openFinderSettings()

        fun onAccess(
            fingerprint: String,
            feature: DeviceFeature,
            event: FeatureAccessEvent,
        )

        /** Ask a linked device for one of its app permissions. */
        fun askDevice(fingerprint: String, permission: DeviceAppPermission)

        /**
         * Called for a cancel on a device notifications or battery row, the counterpart of
         * askDevice.
         */
        fun cancelDeviceAsk(fingerprint: String, permission: DeviceAppPermission)

        /**
         * Called only for a turn-off on a Mac row whose item is the app's own.
         */
        fun openSettings(permission: MacPermission)
    }
}
