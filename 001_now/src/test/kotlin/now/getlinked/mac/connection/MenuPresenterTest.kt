package now.getlinked.mac.connection

import java.io.File
import java.nio.file.Files
import kotlin.test.*
import kotlinx.coroutines.*
import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.*
import now.getlinked.connection.ports.*
import now.getlinked.connection.ui.MenuAction
import now.getlinked.mac.connection.presenters.*
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.media.ui.MediaEvent
import now.getlinked.messages.application.MessageInbox
import now.getlinked.settings.ui.MacSettingsSection

class MenuPresenterTest {
    @Test
    fun `SH-2 each quick action of the panel closes it and opens its window or pane, or quits`() {
        val done = mutableListOf<String>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val store = JsonSettingsStore(File(Files.createTempDirectory("menu").toFile(), "settings.json"))
        val streams = object : StreamRunner {
            override fun start(target: StreamTarget, bitrateMbps: Int, device: String, name: String?, onShowing: (Boolean) -> Unit, onExit: (StreamFailure?) -> Unit): StreamHandle = error("no streams")
            override fun stop(handle: StreamHandle) = Unit
        }
        val navigator = object : MenuNavigator {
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
}
