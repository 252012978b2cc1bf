package now.getlinked.mac.settings.presenters

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.battery.domain.Battery
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.ports.*
import now.getlinked.connection.domain.*
import now.getlinked.install.domain.*
import now.getlinked.link.domain.*
import now.getlinked.mac.input.presenters.ControlStatus
import now.getlinked.nearby.domain.NearbyHotspotChoice
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.platform.ports.HotKey
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.remote.application.RemotePins
import now.getlinked.display.domain.DisplaySize
import now.getlinked.notifications.domain.*
import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.settings.ui.*

class SettingsPresenterTest {
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val store = JsonSettingsStore(File(Files.createTempDirectory("settings").toFile(), "settings.json"))
    private val opened = mutableListOf<String>()
    private val shown = mutableListOf<String>()
    private var finderOn: Boolean? = false
    private val phone = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), Fingerprint("000000000000000b"))
    private val tablet = LinkPeer("t", "Tab", LinkPeer.KIND_DEVICE, emptyList(), Fingerprint("000000000000000c"))
    private val link = object : MacLink {
        override val peers = MutableStateFlow(listOf(LinkedPeer(phone, true, 1L), LinkedPeer(tablet, false, 2L)))
        override val history = MutableStateFlow(emptyList<NotificationRecord>())
        override val apps = MutableStateFlow(emptyList<SeenApp>())
        override val clips = MutableStateFlow(emptyList<ClipEntry>())
        override val notifications = MutableStateFlow(emptyList<MirroredNotification>())
        override val batteries = MutableStateFlow(mapOf(phone.fingerprint to Battery(80, false), tablet.fingerprint to Battery(20, false)))
        override val networks = MutableStateFlow(emptyMap<Fingerprint, LinkNetwork>())
        override val hotspots = MutableStateFlow(emptyMap<Fingerprint, HotspotRole>())
        override fun respond(response: NotificationResponse) = Unit
        override fun markNotificationsRead(ids: Collection<String>) = Unit
        override fun markAllNotificationsRead(peer: Fingerprint?) = Unit
        override fun clearNotifications(peer: Fingerprint) = Unit
        override fun removeNotification(id: String) = Unit
        override fun sendMacClipboard() = Unit
        override fun copyClip(id: Long) = Unit
        override fun forget(fingerprint: Fingerprint) { shown += "forget ${fingerprint.value}" }
        override fun showScreen(fingerprint: Fingerprint) = Unit
    }
    private val connections = MutableStateFlow(emptyMap<String, ConnectionLabel>())
    private val presenter = SettingsPresenter(
        ConnectionService(store, object : StreamRunner {
            override fun start(target: StreamTarget, bitrateMbps: Int, device: String, name: String?, onShowing: (Boolean) -> Unit, onExit: (StreamFailure?) -> Unit): StreamHandle = error("no streams")
            override fun stop(handle: StreamHandle) = Unit
        }, scope, Dispatchers.Unconfined),
        store, object : LoginItem { override var enabled = false },
        object : Launcher {
            override fun open(target: String) { opened += target }
            override fun reveal(paths: List<String>) = Unit
        },
        "/tmp/link.log", "2.4.1",
        object : SettingsNavigator {
            override fun showFiles() { shown += "files" }
            override fun sendFile(fingerprint: String) = Unit
            override fun showFinderPrompt() { shown += "finder prompt" }
            override fun closeMirror(peer: Fingerprint) = Unit
            override fun resetApp() = Unit
        },
        scope, { finderOn }, link, MutableStateFlow(emptySet()), connections, MutableStateFlow(DisplaySize.default),
        InstallLinks.DEFAULT, MutableStateFlow(ControlStatus(true)), {}, MutableStateFlow(emptyMap()), { _, _, _ -> }, { it.toString() }, { _, _ -> },
        onInputChanged = {}, remote = MutableStateFlow(null), onStopRemote = {}, pins = MutableStateFlow(RemotePins.State()),
        seen = MutableStateFlow(emptyMap()), nearby = MutableStateFlow(emptySet()), limit = MutableStateFlow(SettingsPresenter.LimitState()),
        chooseTv = {}, chooseDevices = {}, terminals = MutableStateFlow(emptyList()), endTerminal = {}, endAllTerminals = {},
        nearbyAccess = MutableStateFlow(null), allowNearby = { shown += "allow nearby" }, direct = MutableStateFlow(emptyMap()),
    )

    @AfterTest
    fun stop() = scope.cancel()

    @Test
    fun `SH-3 the window opens on a section, the sidebar and search move it, and opening a device goes to its page`() {
        presenter.show(MacSettingsSection.Messages)
        assertEquals(MacSettingsSection.Messages, presenter.state.value.section)
        presenter.onEvent(MacSettingsEvent.SearchChanged("relay"))
        presenter.onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Calls))
        assertEquals(MacSettingsSection.Calls to "relay", presenter.state.value.section to presenter.state.value.search)
        presenter.showDevice(listOf(phone.fingerprint.value))
        assertEquals(MacSettingsSection.Devices to phone.fingerprint.value, presenter.state.value.section to presenter.state.value.devicePage?.device?.id)
        assertEquals("", presenter.state.value.search)
    }

    @Test
    fun `SH-14 the Wi-Fi bitrate keeps at least 2 Mbps and the relay switch turns the relay off and on`() {
        presenter.onEvent(MacSettingsEvent.WifiMbpsChanged(0))
        presenter.onEvent(MacSettingsEvent.UseRelayChanged(false))
        assertEquals(2 to false, presenter.state.value.connection.wifiMbps to presenter.state.value.connection.useRelay)
        presenter.onEvent(MacSettingsEvent.WifiMbpsChanged(40))
        presenter.onEvent(MacSettingsEvent.UseRelayChanged(true))
        assertEquals(40 to true, presenter.state.value.connection.wifiMbps to presenter.state.value.connection.useRelay)
    }

    @Test
    fun `SH-15 call rings, clipboard and Finder toggles are kept, and Finder on without its extension asks for it`() {
        presenter.onEvent(MacSettingsEvent.RingForCallsChanged(false))
        presenter.onEvent(MacSettingsEvent.SyncClipboardChanged(false))
        presenter.onEvent(MacSettingsEvent.ShowInFinderChanged(true))
        with(presenter.state.value) { assertEquals(listOf(false, false, true), listOf(phone.ringForCalls, phone.syncClipboard, files.showInFinder)) }
        assertEquals(listOf("finder prompt"), shown)
        finderOn = true
        presenter.onEvent(MacSettingsEvent.ShowInFinderChanged(true))
        presenter.onEvent(MacSettingsEvent.BrowseFiles)
        assertEquals(listOf("finder prompt", "files"), shown)
    }

    @Test
    fun `SH-17 the page shows the version, checks for updates and shows the log in the browser, and keeps the install source`() {
        assertEquals("2.4.1", presenter.state.value.general.version)
        presenter.onEvent(MacSettingsEvent.CheckForUpdates)
        presenter.onEvent(MacSettingsEvent.ShowLog)
        assertEquals(listOf("https://app-updates.example", "/tmp/link.log"), opened)
        presenter.onEvent(MacSettingsEvent.InstallSourceSelected(InstallSource.Store))
        assertEquals(InstallSource.Store, store.settings.value.installSource)
    }

    @Test
    fun `LK-17 Nearby and its hotspot choice are switched and kept, and allowing Bluetooth goes to the Mac`() {
        presenter.onEvent(MacSettingsEvent.NearbyChanged(false))
        presenter.onEvent(MacSettingsEvent.NearbyHotspotChanged(NearbyHotspotChoice.Always))
        assertEquals(false to NearbyHotspotChoice.Always, store.settings.value.nearby to store.settings.value.nearbyHotspot)
        assertEquals(false to NearbyHotspotChoice.Always, presenter.state.value.connection.let { it.nearby to it.nearbyHotspot })
        presenter.onEvent(MacSettingsEvent.AllowNearby)
        assertEquals(listOf("allow nearby"), shown)
    }

    @Test
    fun `SH-37 the Messages hotkey defaults to option-command-M, and a new one is kept and read as its keys`() {
        assertEquals(HotKey(46, command = true, option = true), HotKey.parse(store.settings.value.messagesShortcut))
        presenter.onEvent(MacSettingsEvent.MessagesShortcutChanged("⌃⇧K"))
        assertEquals(HotKey(40, shift = true, control = true), HotKey.parse(presenter.state.value.general.messagesShortcut))
    }

    @Test
    fun `LK-8 SH-11 forgetting a device from its page ends its link and drops its name`() {
        store.update { it.copy(deviceNames = mapOf(phone.fingerprint.value to "Work phone")) }
        presenter.onEvent(MacSettingsEvent.RemoveDevice(phone.fingerprint.value))
        assertEquals(listOf("forget ${phone.fingerprint.value}"), shown)
        assertEquals(emptyMap(), store.settings.value.deviceNames)
    }

    @Test
    fun `LK-4 linked devices list as available with their battery while connected, and offline without it`() {
        val rows = presenter.state.value.devices.associateBy { it.id }
        assertEquals(DeviceState.Available to Battery(80, false), rows.getValue(phone.fingerprint.value).let { it.state to it.battery })
        assertEquals(DeviceState.Offline to null, rows.getValue(tablet.fingerprint.value).let { it.state to it.battery })
        link.peers.value = listOf(LinkedPeer(phone, false, 1L), LinkedPeer(tablet, true, 2L))
        assertEquals(listOf(DeviceState.Offline, DeviceState.Available), presenter.state.value.devices.sortedBy { it.id }.map { it.state })
    }

    @Test
    fun `LK-12 the Advanced page names only the connected devices whose link runs over a cable`() {
        assertEquals(emptyList(), presenter.state.value.connection.link.onLink)
        val cable = checkNotNull(ConnectionLabel.of(LinkRoute.Usb, null))
        connections.value = mapOf(phone.fingerprint.value to cable, tablet.fingerprint.value to cable)
        assertEquals(listOf("Pixel"), presenter.state.value.connection.link.onLink)
    }
}
