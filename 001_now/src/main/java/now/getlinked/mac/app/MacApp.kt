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
import java.io.File
import java.net.InetAddress
import now.getlinked.mac.stubs.AutostartLoginItem
import java.util.concurrent.Executors
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.MutableStateFlow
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
import now.getlinked.mac.platform.adapters.AppKitSystemEvents
import now.getlinked.link.application.DeviceReach
import now.getlinked.store.adapters.Ed25519Signatures
import now.getlinked.link.domain.Fingerprint
import now.getlinked.account.adapters.FirebaseRestDatabase
import now.getlinked.flags.domain.Flags
import now.getlinked.internet.adapters.HttpInternetCheck
import now.getlinked.internet.application.InternetWatch
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.mac.link.adapters.KeychainIdentityStore
import now.getlinked.mac.link.adapters.KeychainPeerStore
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkListener
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.application.LinkRoutes
import now.getlinked.link.application.LinkShutdown
import now.getlinked.mac.account.MacCloud
import now.getlinked.mac.flags.adapters.MacFlagOverrideStore
import now.getlinked.link.application.MacLinkService
import now.getlinked.mac.link.adapters.MacLocalAddresses
import now.getlinked.link.application.PeerAnswerer
import now.getlinked.link.application.PeerAttempts
import now.getlinked.link.application.PeerAutoConnect
import now.getlinked.link.application.PeerLinks
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.application.PeerUse
import now.getlinked.flags.application.RemoteFlags
import now.getlinked.mac.settings.adapters.SettingsLinkOff
import now.getlinked.mac.link.adapters.WebRtcJavaEngine
import now.getlinked.link.application.WebRtcTransport
import now.getlinked.internet.application.AddressChanges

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
        if (onMac) WaitingSecureStore(KeychainSecureStore(), logFile::write) else FileSecureStore(DataFolder.file("secure"))

    val launcher: Launcher = if (onMac) OpenCommandLauncher(ProcessCommandRunner(System.getenv())) else LoggingLauncher(logFile::write)

    val loginItem: LoginItem =
        if (onMac) SMAppServiceLoginItem.create() else AutostartLoginItem(File(System.getProperty("user.home"), ".config/autostart"), ProcessHandle.current().info().commandLine().orElse("java"))

    /** The signed-in state as the windows read it: composing reads it, so a change recomposes them. */
    val session = Session()

    class Session {
        var state: AccountState by mutableStateOf(AccountState.SignedOut)
            internal set
        val isSignedIn: Boolean by derivedStateOf { state is AccountState.SignedIn }
    }

    // The link: identity, the phones' keys, the cloud and the sessions.
    private val crypto = JcaLinkCrypto()
    private val identity = KeychainIdentityStore(secureStore, crypto)
    private val peerStore = KeychainPeerStore(secureStore)

    /** Where link work that must not run on the UI thread runs, one job at a time. */
    val linkThread = Executors.newSingleThreadExecutor { Thread(it, "link").apply { isDaemon = true } }.asCoroutineDispatcher()

    private val flagState = MutableStateFlow(Flags.Off)

    val shutdown = LinkShutdown(SettingsLinkOff(settings), ShutdownRoutesSwitch(this), scope, ShutDownClock)

    private val peerAttempts = PeerAttempts(PeerAttemptsFingerprint(this))

    /** Where the cloud is: JVM properties `link.cloud.<name>` or the environment's `LINK_CLOUD_<NAME>`. */
    private val cloudConfig = checkNotNull(MacCloud.Config.read()) { "no cloud settings: set link.cloud.database and link.cloud.api" }

    val cloud = MacCloud(
        config = cloudConfig,
        settings = settings,
        secure = secureStore,
        identity = identity,
        peerStore = peerStore,
        crypto = crypto,
        profile = { LinkProfile(name(), kind = "mac") },
        launcher = launcher,
        events = AppKitSystemEvents(logFile::write),
        linkOff = shutdown.off,
        flags = flagState,
        crossing = CloudCrossed(peerAttempts),
        nearbyCall = { _, _ -> },
        scope = scope,
        log = CloudLogWriterOne(logFile),
    )

    val flags = RemoteFlags(FirebaseRestDatabase(cloudConfig.databaseUrl), cloud.account, emptyMap(), Ed25519Signatures, System::currentTimeMillis, MacFlagOverrideStore(settings))

    private val engine = WebRtcJavaEngine()

    private val answerer = object : LinkListener {
        override suspend fun listen(accept: (LinkConnection) -> Unit) {
            val registration = PeerAnswerer(
                engine, cloud.signaling, scope, cloud.relays, cloud.limitedPeers, { !cloud.off }, peerAttempts,
                log = SignalingLog(logFile), autoConnect = { settings.settings.value.autoConnect },
                held = cloud.offers::isHeld, asked = cloud.offers::asked, accept = accept,
            ).start()
            try { awaitCancellation() } finally { registration.cancel() }
        }
    }

    /** The Mac's end of every link: sessions with the phones and the other Macs. */
    val linkHub = MacLinkService(answerer, identity, cloud.limitedPeers, crypto, ::name, scope, log = PeerLinksLogWriter(logFile))

    val linkService: MacLinkService get() = linkHub

    val linkPeers: PeerStore get() = cloud.limitedPeers

    val linkRoutes = LinkRoutes(linkHub)

    val peerLinks = PeerLinks(
        linkHub, WebRtcTransport(engine, cloud.signaling, scope, cloud.relays, log = PeerLinksLogWriterAlt(logFile)),
        PeerLinksDial(this), PeerLinksClose(linkHub), PeerLinksWake(cloud.signaling), cloud.limitedPeers, true, peerAttempts, scope,
        log = PeerLinksLogWriter(logFile), listens = PeerLinksWants(this), receipts = cloud.signaling, online = PeerLinksOnline(this),
        disconnected = PeerLinksDisconnect(cloud), networkId = PeerLinksNetwork(this),
    )

    val peerAuto = PeerAutoConnect(
        PeerAutoFingerprint(this), { cloud.limitedPeers.peers }, { it.isMac }, { linkHub.connected.value.map { it.fingerprint }.toSet() },
        PeerAutoConnect(this), { settings.settings.value.autoConnect }, System::currentTimeMillis, scope,
    )

    val deviceReach = DeviceReach(linkHub, DeviceReach(this), cloud.signaling, PeerLinksOnline(this))

    val peerUse = now.getlinked.link.application.PeerUse(PeerUse(this))

    val internet = InternetWatch(HttpInternetCheck(listOf(cloudConfig.apiUrl)), AddressChanges(MacLocalAddresses::current), scope, logFile::write)

    fun online(): Boolean = internet.state.value.reachable

    fun networkId(): String = MacLocalAddresses.current().sorted().joinToString(",")

    fun ownFingerprint(): Fingerprint = checkNotNull(linkHub.fingerprint ?: cloud.ownFingerprint()) { "no identity key" }

    /** This Mac's name, as the phones see it. */
    fun name(): String = InetAddress.getLocalHost().hostName.substringBefore('.')

    fun startRoutes() {
        linkHub.start()
    }

    fun stopRoutes() {
        linkHub.stop()
    }

    // Phone features: messages, calls, notifications, the phone's status, sound, Bluetooth, DND, access.
    // (section P begins)

    // (section P ends)

    // Cameras, media, TV and Google Home.
    // (section C begins)

    // (section C ends)

    // Sharing, files and browsing.
    // (section S begins)

    // (section S ends)

    // Screen, input, remote control, terminal, stats and the smaller shell parts.
    // (section R begins)

    // (section R ends)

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
        (loginItem as? SMAppServiceLoginItem)?.let { scope.launch(block = LoginItemMigration(it)) }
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
