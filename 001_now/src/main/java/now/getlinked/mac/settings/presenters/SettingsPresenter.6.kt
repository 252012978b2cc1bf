package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.display.domain.DisplaySize
import now.getlinked.install.domain.InstallLinks
import now.getlinked.mac.connection.presenters.linked
import now.getlinked.mac.connection.presenters.services
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.install.presenters.present
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.mac.settings.ports.DisplayFormat
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.remote.application.RemotePins
import now.getlinked.settings.ui.AppToggle
import now.getlinked.settings.ui.ConnectionSettings
import now.getlinked.settings.ui.DevicePage
import now.getlinked.settings.ui.DisplayMode
import now.getlinked.settings.ui.DisplaySettings
import now.getlinked.settings.ui.FilesSettings
import now.getlinked.settings.ui.GeneralSettings
import now.getlinked.settings.ui.KeptChoice
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.PhoneSettings
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.settings.ui.SettingsDevice
import now.getlinked.settings.ui.StatsSettings
import now.getlinked.settings.ui.VideoCodecChoice
import now.getlinked.stats.ui.StatsDeviceTab
import now.getlinked.store.domain.DeviceLimit

/**
 * Builds the Mac settings screen state from a connection snapshot, the stored settings and the
 * page's own UI state.
 */
class SettingsPresenter(
    private val version: String,
    private val installLinks: InstallLinks,
    private val access: StateFlow<Map<String, List<FeatureAccessUiState>>>,
    private val formatDate: (Long) -> String,
    private val remote: StateFlow<Pair<String, RemoteSessionUi>?>,
) {

    /**
     * Assembles the whole settings screen; device pages are built separately by devicePage.
     */
    private fun uiState(
        snapshot: ConnectionService.Snapshot,
        settings: MacSettings,
        page: Page,
        links: Links,
        streamSize: DisplaySize,
        devices: List<SettingsDevice>,
    ): MacSettingsUiState {
        val section = page.section
        val extendingState = extending(snapshot)
        // Notifications are matched to phones by fingerprint, so this set holds phone fingerprints
        // rather than peers.
        val phones = links.peers.filter { it.peer.isPhone() }.map { it.peer.fingerprint }.toSet()
        // Unread notifications that came from linked phones.
        val unread = links.notifications.count { it.peer in phones && !it.read }
        val general = GeneralSettings(
            version = version,
            autoConnect = settings.autoConnect,
            showInMenuBar = settings.showInMenuBar,
            messagesShortcut = settings.messagesShortcut,
            stats = StatsSettings(
                settings.statsInMenuBar,
                settings.statsNumber,
                devices.map { StatsDeviceTab(it.id, it.name) },
                settings.statsDevice,
                settings.statsWarn,
            ),
            receiveShares = settings.receiveShares,
            guestReserveMb = settings.guestReserveMb,
            shareReports = settings.shareReports,
        )
        val row = linkRow(snapshot, links.peers)
        val wifiBitrateMbps = settings.wifiBitrateMbps
        val openAtLogin = page.openAtLogin
        val format = settings.display.shown(streamSize)
        // The current mode is only shown while a stream is running.
        val mode = (if (snapshot.state == ConnectionState.Streaming) format else null)?.let {
            DisplayMode(it.width, it.height, it.fps)
        }
        val connection = ConnectionSettings(
            row,
            wifiBitrateMbps,
            openAtLogin,
            mode,
            page.confirmingReset,
            settings.useRelay,
            settings.pictureQuality,
            settings.nearby,
            nearbyHotspot = settings.nearbyHotspot,
        )
        val phone = PhoneSettings(
            settings.showNotifications,
            links.apps.map {
                AppToggle(
                    it.id,
                    it.name,
                    settings.showsApp(it.id, it.isMessaging()),
                    AppIconBitmaps.shared[it.icon],
                )
            },
            settings.syncClipboard,
            settings.showPastOnConnect,
            settings.ringForCalls,
        )
        val files = FilesSettings(settings.showInFinder, settings.showHiddenFiles)
        // indexOf gives -1 when the saved size or frame rate is not one of the offered choices, so
        // coerceAtLeast(0) selects the first entry. valueOf throws IllegalArgumentException unless
        // VideoCodecChoice has a constant with the same name as the stored codec.
        val display = DisplaySettings(
            DisplayFormat.SIZES.map { size ->
                if (size == DisplayFormat.FIT_SIZE) "Fit the device" else "${size.first} \u00d7 ${size.second}"
            },
            DisplayFormat.SIZES.indexOf(settings.display.width to settings.display.height).coerceAtLeast(0),
            DisplayFormat.FRAME_RATES,
            DisplayFormat.FRAME_RATES.indexOf(settings.display.fps).coerceAtLeast(0),
            VideoCodecChoice.valueOf(settings.display.codec.name),
            settings.keepMacAwake,
        )
        val search = page.search
        val install = present(installLinks, settings.installSource)
        val renaming = page.renaming
        return MacSettingsUiState(
            section,
            devices,
            extendingState,
            unread,
            general,
            connection,
            phone,
            files,
            display,
            search,
            install,
            renaming,
            chooseDevices = links.limit.chooseDevices,
        )
    }

    /**
     * The defaults give a page with no feature access, no remote session, both pins true and the
     * default LimitState.
     */
    private fun devicePage(
        device: SettingsDevice,
        row: KnownRow,
        settings: MacSettings,
        control: ControlStatus,
        access: Map<String, List<FeatureAccessUiState>> = emptyMap(),
        remote: Pair<String, RemoteSessionUi>? = null,
        pins: RemotePins.State = RemotePins.State(true, true),
        limit: LimitState = LimitState(),
    ): DevicePage {
        // Per-device settings are looked up by the row's ids and whether the device kind counts as
        // linked.
        val own = deviceSettingsOf(settings, row.ids, device.kind.linked)
        val connectAutomatically = own.connectAutomatically
        val extendAutomatically = own.extendAutomatically
        val services = own.services
        val deviceControl = deviceControl(row, own, control)
        val fullBrightness = own.fullBrightness
        val orientation = own.orientation
        val touch = own.touch
        val input = own.input
        // Feature access is only known for a device that is connected right now.
        val features = (if (row.peer.connected) row.fingerprint else null)?.let { access[it] } ?: emptyList()
        // A blank formatted date is treated as no link date, so the page shows none.
        val linkedOn = row.peer.linkedAt?.let(formatDate)?.takeIf { it.isNotEmpty() }
        return DevicePage(
            device,
            connectAutomatically,
            extendAutomatically,
            services,
            deviceControl,
            fullBrightness,
            orientation,
            touch,
            row.fingerprint,
            row.ids,
            linkedOn,
            features,
            input,
            deviceRemote(row, own, remote, pins),
            keptChoice(row, limit),
        )
    }

    private fun keptChoice(row: KnownRow, limit: LimitState): KeptChoice? {
        // Without a device limit there is no kept-or-paused choice to show.
        if (!limit.limited) {
            return null
        }
        val tv = row.peer.peer.isTv()
        // A TV is kept when it is the primary TV, or when none is chosen and it isn't paused.
        val kept = if (tv) {
            // && binds tighter than ||, so this reads as "is the primary TV" or "no primary TV and
            // not paused".
            limit.primaryTv?.fingerprint == row.fingerprint ||
                limit.primaryTv == null && row.fingerprint !in limit.paused
        } else {
            row.fingerprint !in limit.paused
        }
        // TVs count from the time their primary TV was chosen, and other devices from the shared
        // choice time. If that time is null, nextChoiceAt may return null and no next date is
        // shown.
        val chosenAt = if (tv) limit.primaryTv?.at else limit.chosenAt
        // As with linkedOn, a blank formatted date becomes null.
        val next = DeviceLimit.nextChoiceAt(chosenAt, limit.nowMs)?.let(formatDate)?.takeIf { it.isNotEmpty() }
        return KeptChoice(kept, next, tv)
    }
}
