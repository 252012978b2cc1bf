package now.getlinked.mac.settings.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.display.domain.DisplaySize
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.getLinked
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.settings.ui.BrowseFilesPage
import now.getlinked.settings.ui.ControlDevice
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.settings.ui.OpenTerminal
import now.getlinked.settings.ui.PointerAndKeyboard
import now.getlinked.settings.ui.RemotePinDevice
import now.getlinked.settings.ui.RemotePinStatus
import now.getlinked.settings.ui.RemoteScreenPage
import now.getlinked.settings.ui.RemoteSessionUi
import now.getlinked.settings.ui.SettingsDevice
import now.getlinked.settings.ui.TerminalPage

class SettingsPresenter(
    private val connection: ConnectionService,
    private val settings: MacSettingsStore,
    private val navigator: SettingsNavigator,
    private val link: MacLink,
    private val mirroring: StateFlow<Set<Fingerprint>>,
    private val control: StateFlow<ControlStatus>,
    private val remote: StateFlow<Pair<String, RemoteSessionUi?>?>,
    private val page: MutableStateFlow<Page>,
) {
    /** Drops a forgotten device from the open page, the settings, the
     *  connection, any open mirror and the link. */
    private fun forget(id: String) {
        // The page is cleared first so it never points at a device that no longer exists.
        if (page.value.device == id) {
            page.update { it.copy(device = null, devicePage = null) }
        }
        // Forgetting one id of a known row forgets every id of that row.
        val row = rows().firstOrNull { it.id == id }
        val ids = row?.ids ?: listOf(id)
        settings.update { it.forgetIds(ids) }
        settings.forget(ids)
        // Without a known row the connection forgets the id it was handed;
        // otherwise it forgets the row's fingerprint.
        if (row == null) {
            connection.forget(id)
            // An unknown id has no fingerprint, so no mirror is closed and the link is left
            // untouched.
            return
        }
        val fingerprint = row.peer.peer.fingerprint
        connection.forget(fingerprint.value)
        // A mirror is closed only when this fingerprint is currently mirrored.
        if (fingerprint in mirroring.value) navigator.closeMirror(fingerprint)
        link.forget(fingerprint)
    }

    private fun screen(
        snapshot: ConnectionService.Snapshot,
        settings: MacSettings,
        page: Page,
        links: Links,
        streamSize: DisplaySize,
    ): MacSettingsUiState {
        // Devices are built in the order of the known rows, so an index names
        // the same device in both lists.
        val known = knownRows(links.peers)

        val devices = known.map { row ->
            device(
                row, snapshot, links.mirroring, settings, links.remote?.first,
                links.batteries, links.connections, links.seen, links.nearby,
            ).copy(paused = row.fingerprint in links.limit.paused)
        }

        // The open device matches any of the ids of its row; otherwise the
        // first device is selected.
        val selected = page.device
            ?.let { id -> known.indexOfFirst { id in it.ids } }
            ?.takeIf { it >= 0 }
            ?: known.indices.firstOrNull()
        // A device stays selected in every section, but its page is only built while the Devices
        // section is open.
        val openIndex = selected.takeIf { page.section == MacSettingsSection.Devices }

        val macAllowed = links.control.macAllowed
        // Only devices that have a control state are listed.
        val controlDevices = known.indices.mapNotNull { index ->
            val own = settings.deviceSettingsOf(known[index].ids, devices[index].kind.getLinked())
            // A device whose control state is null is dropped, which keeps controlDevices shorter
            // than devices.
            deviceControl(known[index], own, links.control)
                ?.let { ControlDevice(devices[index].id, devices[index].name, it) }
        }
        // The general section is overwritten just below, so whatever control value uiState put
        // there is replaced.
        val state = uiState(snapshot, settings, page, links, streamSize, devices)
        val general = state.general.copy(
            control = PointerAndKeyboard(macAllowed = macAllowed, devices = controlDevices),
        )

        return state.copy(
            general = general,
            devicePage = openIndex?.let { devicePage(devices[it], known[it], settings, links.control, links.access, links.remote, links.pins, links.limit) },
            remoteScreen = run {
                val enabled = settings.remoteControl
                val hasPin = links.pins.hasPin
                val editing = page.pinEditing
                val justSaved = page.pinSaving
                // Only peers that offer "remote" can be asked for the Remote Pin, so only they are
                // listed.
                val linkedDevices = known.indices
                    .filter { known[it].peer.peer.offers("remote") }
                    .map { index ->
                        RemotePinDevice(
                            id = devices[index].id,
                            name = devices[index].name,
                            kind = devices[index].kind,
                            status = pinStatus(known[index], links),
                        )
                    }
                RemoteScreenPage(
                    enabled = enabled,
                    pinSet = hasPin,
                    pinEditing = editing,
                    justSaved = justSaved,
                    devices = linkedDevices,
                )
            },
            terminal = run {
                val enabled = settings.terminal.enabled
                val opening = settings.terminal.opening
                val keep = settings.terminal.keep
                // Counts as set until the pins have loaded.
                val pinsBlocked = links.pins.hasPin || !links.pins.loaded
                val seen = links.terminals.map { terminal ->
                    // The device is found by fingerprint; one not among the rows
                    // falls back to the name the terminal was opened with.
                    val position = known.indexOfFirst {
                        it.peer.peer.fingerprint == terminal.device
                    }
                    // An unmatched fingerprint gives position -1, and getOrNull turns that into
                    // null. The kind then falls back to DeviceKind.Device.
                    val device = devices.getOrNull(position)
                    OpenTerminal(
                        id = terminal.id,
                        device = device?.name ?: terminal.deviceName,
                        kind = device?.kind ?: DeviceKind.Device,
                        title = terminal.title,
                        openedAt = terminal.startedAt,
                        attached = terminal.attached,
                        onMac = terminal.onMac,
                        restored = terminal.restored,
                        alive = terminal.on,
                    )
                }
                TerminalPage(
                    enabled = enabled,
                    opening = opening,
                    keep = keep,
                    pinsBlocked = pinsBlocked,
                    terminals = seen,
                )
            },
            browseFiles = BrowseFilesPage(
                permission = settings.browseFiles,
            ),
        )
    }

    /** The Remote Pin status of a device for the page: locked or remembered with
     *  the time left rounded up (seconds and minutes), or asking. */
    private fun pinStatus(row: KnownRow, links: Links): RemotePinStatus {
        val fingerprint = row.peer.peer.fingerprint
        links.pins.locked[fingerprint]?.let {
            // Rounds the milliseconds left up to whole seconds, so 1,001 ms shows as 2 and 1,000
            // ms as 1. A lock that has run out falls through to the remembered check.
            if (it > links.now) return RemotePinStatus.Locked(((it - links.now + 999) / 1000).toInt())
        }
        links.pins.remembered[fingerprint]?.let {
            // Rounds up to whole minutes, so 60,001 ms shows as 2 and 60,000 ms as 1. Because a
            // live lock returns first, it always wins over a remembered entry.
            if (it > links.now) return RemotePinStatus.Remembered(((it - links.now + 59_999) / 60_000).toInt())
        }
        return RemotePinStatus.Asks
    }

}
