package now.getlinked.mac.connection

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.*
import now.getlinked.connection.ports.*
import now.getlinked.connection.ui.MenuAction
import now.getlinked.connection.ui.MenuDeviceState
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.*
import now.getlinked.mac.link.presenters.MacLink
import now.getlinked.mac.link.presenters.NoMacLink
import now.getlinked.mac.stubs.LoggingLauncher
import now.getlinked.mac.connection.presenters.*
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.media.ui.MediaEvent
import now.getlinked.messages.application.MessageInbox
import now.getlinked.settings.ui.MacSettingsSection

class MenuPresenterTest {
    private val done = mutableListOf<String>()
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val store = JsonSettingsStore(File(Files.createTempDirectory("menu").toFile(), "settings.json"))
    private val streams = object : StreamRunner {
        override fun start(target: StreamTarget, bitrateMbps: Int, device: String, name: String?, onShowing: (Boolean) -> Unit, onExit: (StreamFailure?) -> Unit): StreamHandle = error("no streams")
        override fun stop(handle: StreamHandle) = Unit
    }
    private val navigator = object : MenuNavigator {
        override fun closeMenu() { done += "close" }
        override fun showSettings(section: MacSettingsSection) { done += section.name }
        override fun showFiles(fingerprint: String) = Unit
        override fun revealInFinder(fingerprint: String) = Unit
        override fun showFinderPrompt() = Unit
        override fun sendFile(fingerprint: String) = Unit
        override fun sendFiles(fingerprint: String, paths: List<String>) = Unit
        override fun showDevice(ids: List<String>) = Unit
        override fun showScreenPermissions() = Unit
        override fun showInstall() { done += "install" }
        override fun showPhone() = Unit
        override fun showDeviceWindow(fingerprint: String) = Unit
        override fun showMessages() { done += "messages" }
        override fun showConversation(key: MessageInbox.Key) = Unit
        override fun quit() { done += "quit" }
    }

    @Test
    fun `SH-2 each quick action of the panel closes it and opens its window or pane, or quits`() {
        val media = mutableListOf<MediaEvent>()
        val menu = MenuPresenter(
            ConnectionService(store, streams, scope, Dispatchers.Unconfined), store,
            object : Launcher {
                override fun open(target: String) { done += target.substringAfter('?') }
                override fun reveal(paths: List<String>) = Unit
            },
            navigator, scope, onMedia = { media += it },
        )
        listOf(MenuAction.OpenApp, MenuAction.Settings, MenuAction.Messages, MenuAction.OpenAudio, MenuAction.GetApp, MenuAction.ScreenRecordingSettings, MenuAction.Quit)
            .forEach(menu::onAction)
        assertEquals(
            listOf("Home", "General", "messages", "Audio", "install", "Privacy_ScreenCapture", "quit"),
            done.chunked(2).map { (closed, then) -> assertEquals("close", closed); then },
        )
        menu.onAction(MenuAction.MediaKeys)
        menu.onAction(MenuAction.MiniPlayer)
        assertEquals(listOf(MediaEvent.MediaKeysChanged(!store.settings.value.mediaKeysControlPhone), MediaEvent.MiniPlayerChanged(!store.settings.value.showMiniPlayer)), media)
        scope.cancel()
    }

    @Test
    fun `LK-4 a linked TV, which has no display to extend to, shows connected in the panel, not offline`() {
        val tv = LinkPeer("key", "TV", LinkPeer.KIND_DEVICE, listOf(LinkPeer.FEATURE_TV), Fingerprint("0123456789abcdef"))
        val link = object : MacLink by NoMacLink {
            override val peers = MutableStateFlow(listOf(LinkedPeer(tv, connected = true, linkedAt = null)))
        }
        val menu = MenuPresenter(ConnectionService(store, streams, scope, Dispatchers.Unconfined), store, LoggingLauncher {}, navigator, scope, link = link)
        assertEquals(MenuDeviceState.Connected, menu.state.value.devices.single().state)
        scope.cancel()
    }
}
