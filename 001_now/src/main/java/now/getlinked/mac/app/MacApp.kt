package now.getlinked.mac.app

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import now.getlinked.account.domain.AccountState
import now.getlinked.mac.link.adapters.FallbackSecureStore
import now.getlinked.mac.link.adapters.KeychainSecureStore
import now.getlinked.mac.link.adapters.WaitingSecureStore
import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.mac.platform.adapters.AppKitAppearance
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.mac.platform.adapters.LogFile
import now.getlinked.mac.platform.adapters.OpenCommandLauncher
import now.getlinked.mac.platform.adapters.ProcessCommandRunner
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.platform.ports.SystemAppearance
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.adapters.SMAppServiceLoginItem
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.mac.stubs.FileSecureStore
import now.getlinked.mac.stubs.LoggingLauncher
import now.getlinked.settings.ui.MacSettingsSection

/**
 * The composition root: creates the app's services, presenters and adapters once, joins them, and
 * holds what the windows read. Off macOS the Mac's own services are taken by their stand-ins
 * (`stubs/mac`), chosen with the same `os.name` check the adapters use.
 */
class MacApp(
    val texts: MacTexts,
    private val exit: () -> Unit,
) {
    /** Every job the app starts runs here, and ends when the app quits. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    private val onMac = System.getProperty("os.name").startsWith("Mac")

    val logFile = LogFile()

    val settings: MacSettingsStore = JsonSettingsStore(log = logFile::write)

    val appearance: SystemAppearance = AppKitAppearance.create()

    val secureStore: SecureStore =
        if (onMac) WaitingSecureStore(FallbackSecureStore(KeychainSecureStore.create())) else FileSecureStore(DataFolder.file("secure"))

    val launcher: Launcher = if (onMac) OpenCommandLauncher(ProcessCommandRunner()) else LoggingLauncher(logFile::write)

    val loginItem: LoginItem = SMAppServiceLoginItem.create()

    /** The signed-in state as the windows read it: composing reads it, so a change recomposes them. */
    val session = Session()

    class Session {
        var state: AccountState by mutableStateOf(AccountState.SignedOut)
            internal set
        val isSignedIn: Boolean by derivedStateOf { state is AccountState.SignedIn }
    }

    // Windows.
    val settingsWindow = WindowSlot("settings")
    val aboutWindow = WindowSlot("about")
    val installWindow = WindowSlot("install")
    val permissionsWindow = WindowSlot("permissions")
    val deviceSetupWindow = WindowSlot("device_setup")
    val filesWindow = WindowSlot("files")
    val browseWindow = WindowSlot("browse")
    val cameraWindow = WindowSlot("camera")
    val finderPromptWindow = WindowSlot()

    /** Where the menu-bar panel hangs, while it is open. */
    var menuAnchor: Point? by mutableStateOf(null)
        private set

    fun toggleMenu(point: Point) {
        menuAnchor = if (menuAnchor == null) point else null
    }

    fun closeMenu() {
        menuAnchor = null
    }

    fun showSettings(section: MacSettingsSection) {
        settingsPresenter.show(section)
        settingsWindow.show()
    }

    fun showHome() = showSettings(MacSettingsSection.Home)

    /** Leaves onboarding for the main window. */
    fun finishOnboarding() {
        settings.update { it.copy(showOnboarding = false) }
        showHome()
    }

    /** Starts the app's services and its menu-bar item; called once, on the first composition. */
    fun start() {
        handleAppMenu(about = aboutWindow::show, settings = { showSettings(MacSettingsSection.General) }, quit = quitGuard::request)
        onAppReopened(::showHome)
        scope.launch(block = LoginItemMigration(loginItem))
    }

    private val lifecycle = MacAppLifecycle(
        stopStreams = { streams.stopAll() },
        parts = listOf("settings" to (settings as JsonSettingsStore)::close),
        cancelScope = { scope.cancel() },
        exit = exit,
        log = logFile::write,
    )

    /** Ends the app now: stops the streams, closes each part and exits. */
    fun quitNow() {
        runBlocking { lifecycle.shutdown() }
    }
}
