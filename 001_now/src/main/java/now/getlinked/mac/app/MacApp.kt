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
import kotlinx.coroutines.coroutineScope
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import now.getlinked.access.domain.MacPermission
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.access.adapters.settingsPage
import now.getlinked.mac.settings.presenters.SettingsNavigator
import now.getlinked.mac.connection.presenters.MenuNavigator
import java.util.TimeZone
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.connection.application.ConnectionService
import now.getlinked.install.domain.InstallLinks
import now.getlinked.store.domain.Capability
import now.getlinked.store.application.ProGate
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
import now.getlinked.account.presenters.AccountPresenter
import now.getlinked.mac.display.adapters.AllowedScreenPermissions
import now.getlinked.mac.platform.adapters.AppResources
import now.getlinked.mac.clipboard.adapters.AwtPasteboard
import now.getlinked.BuildInfo
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.presenters.ChooseDevicesPresenter
import now.getlinked.mac.link.presenters.DeviceSetupPresenter
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.connection.application.GovernedStreams
import now.getlinked.mac.link.presenters.LinkFeatures
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.notifications.adapters.LoggingNotificationCenter
import now.getlinked.mac.store.MacPlanCover
import now.getlinked.mac.access.presenters.MacSetupPermissions
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.store.application.ProShutoff
import now.getlinked.mac.account.adapters.ProfilePhotos
import now.getlinked.quit.application.QuitGuard
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter
import now.getlinked.mac.display.adapters.ScriptStreamRunner
import now.getlinked.mac.settings.presenters.SettingsPresenter
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.presenters.ShutDownPresenter
import now.getlinked.mac.display.adapters.TccScreenPermissions
import now.getlinked.mac.notifications.adapters.UserNotificationCenter
import now.getlinked.display.domain.DisplaySize
import now.getlinked.mac.settings.adapters.MacAppReset
import now.getlinked.messages.application.MessageInbox

/**
 * The composition root: creates the app's services, presenters and adapters once, joins them, and
 * holds what the windows read. Off macOS the Mac's own services are taken by their stand-ins
 * (`stubs/mac`), chosen with the same `os.name` check the adapters use.
 */
class MacApp(
    val texts: MacTexts,
    private val exit: () -> Unit,
) : SettingsNavigator, MenuNavigator {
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

    /** Network names this Mac has joined directly, by device. */
    val directNetworks = MutableStateFlow<Map<String, DirectNetwork>>(emptyMap())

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

    /** Streams this Mac's extra displays to the devices. */
    val streams = ScriptStreamRunner(
        AppResources.locate().script, System.getenv(), logFile,
        display = { settings.settings.value.display },
    )

    val governedStreams = GovernedStreams(streams)

    /** The Mac's own screen and control permissions. */
    val screenPermissions: ScreenPermissions = if (onMac) TccScreenPermissions.create(logFile::write) else AllowedScreenPermissions

    val permissions = ScreenPermissionsPresenter(screenPermissions, launcher, permissionsWindow::close)

    val connection = ConnectionService(
        settings, governedStreams, scope, Dispatchers.IO,
        linkDevices = LinkDevicesAdapter(this),
        route = { fingerprint -> linkRoutes.routes.value[fingerprint] ?: LinkRoute.Unknown },
    )

    /** Every phone feature, over the link. */
    val link = LinkFeatures(
        linkHub, linkHub.linked, { linkHub.forget(it) },
        center = UserNotificationCenter.create(logFile::write, texts.notificationLabels),
        pasteboard = AwtPasteboard(),
        store = settings,
        screens = mirrors,
        touches = touches,
        scope = scope,
        routes = { fingerprint -> linkRoutes.routes.value[fingerprint.value] },
        mirrorAllowed = { cloud.entitlements.allows(Capability.Mirror) },
        extendAllowed = { cloud.entitlements.allows(Capability.Extend) },
        macPlayers = macPlayers,
    )

    /** Device connection labels, by fingerprint. */
    val connections = combine(linkRoutes.routes, link.networks, link.hotspots, linkRoutes.relays, ConnectionLabelMap())
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    val connectedFingerprints: StateFlow<Set<Fingerprint>> = linkHub.connected
        .map { peers -> peers.mapTo(mutableSetOf(), LinkPeer::fingerprint) }
        .stateIn(scope, SharingStarted.Eagerly, emptySet())

    val proShutoff = ProShutoff(MacPlanCover(settings), emptyMap(), ProShutoffLogWrite(logFile))

    val quitGuard = QuitGuard(QuitGuardImpact(this), QuitGuardQuitNow(this))

    val shutDownPresenter = ShutDownPresenter(shutdown, scope, ShutDownPlace.Mac, ShutDownClock) { at -> TimeZone.getDefault().getOffset(at).toLong() }

    /** Runs a gated press when the plan allows it, else shows what the plan includes. */
    val proGate = ProGate(cloud.entitlements::allows) { capability -> includedNote = capability }

    /** The capability whose "included in the plan" note is showing. */
    var includedNote: Capability? by mutableStateOf(null)

    val deviceSetup = DeviceSetupPresenter(
        settings,
        MacSetupPermissions(
            screenPermissions, { false }, { launcher.open(MacPermission.Finder.settingsPage) }, { permission -> launcher.open(permission.settingsPage) },
            privacy = { macPrivacy },
        ),
        loginItem, scope, deviceSetupWindow::show, deviceSetupWindow::close,
    )

    private val chooseDevices = ChooseDevicesPresenter(
        cloud.devices.devices, cloud.devices.chosen, cloud.entitlements.current.map { plan -> !plan.allows(Capability.ManyDevices) }, scope,
        keep = MacCloudChooseDevices(cloud), putAway = ChooseDevicesPutAway(this), nowMs = ChooseDevicesClock, formatDate = ::formatDate,
    )

    val accountPage = AccountPresenter(
        cloud.account.state, cloud.devices.devices, linkHub.connected, scope,
        actions = object : AccountPresenter.Actions {
            override fun signIn() = cloud.signIn()
            override fun cancelSignIn() = cloud.cancelSignIn()
            override fun signOut() {
                scope.launch { cloud.devices.leave(); cloud.account.signOut() }
            }
            override fun refresh() {
                scope.launch { cloud.devices.refresh() }
            }
            override fun remove(id: String) {
                scope.launch { cloud.devices.remove(Fingerprint(id)) }
            }
            override fun nameThisDevice(name: String) {
                scope.launch { cloud.devices.nameThisDevice(name) }
            }
            override fun renameDevice(id: String, name: String) = cloud.renameDevice(id, name)
            override fun deleteAccount() {
                scope.launch { cloud.deletions.delete() }
            }
            override fun dismissDeletion() = cloud.deletions.dismiss()
            override fun dismissDeletedNote() = cloud.account.acknowledgeDeleted()
            override fun openChooseDevices() = chooseDevices.onEvent(ChooseDevicesEvent.Open)
        },
        loadPhoto = MacAppAccountPage1(ProfilePhotos),
        naming = cloud.devices.naming,
        connections = connections,
        deletion = cloud.deletions.state,
        yourDevices = YourDevicesFlow(chooseDevices.state),
        reachSide = MacAppAccountPage3(this),
        googleHome = cloud.googleHome.status,
        homeHidden = cloud.googleHome.hidden,
        sharedWithMe = cloud.deviceShares.shared,
    )

    val settingsPresenter = SettingsPresenter(
        connection, settings, loginItem, launcher, logFile.open().path, BuildInfo.VERSION_NAME, this, scope,
        link = link,
        mirroring = mirrors.showing,
        connections = connections,
        streamSize = streams.size.map { it ?: DisplaySize.default }.stateIn(scope, SharingStarted.Eagerly, DisplaySize.default),
        installLinks = InstallLinks.DEFAULT,
        control = control.status,
        allowControl = control::allow,
        access = accessByDevice,
        onAccess = ::onAccess,
        formatDate = ::formatDate,
        renameOnAccount = renameDeviceReference(cloud),
        onInputChanged = control::inputChanged,
        remote = remoteHost.shown,
        onStopRemote = remoteHost::stop,
        pins = remotePins.state,
        choosePin = remotePins::choose,
        confirmPinChange = ConfirmRemotePinChange(this),
        forgetPin = ForgetRemotePin(this),
        allowPin = AllowRemotePin(this),
        seen = cloud.seen.stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        nearby = MutableStateFlow(emptySet()),
        formOf = formOfReference(cloud),
        limit = combine(cloud.devices.paused, cloud.devices.chosen, cloud.devices.primaryTv, cloud.entitlements.current, chooseDevices.state, ::settingsLimitState)
            .stateIn(scope, SharingStarted.Eagerly, SettingsPresenter.LimitState()),
        chooseTv = chooseTvReference(cloud),
        chooseDevices = chooseDevices::onEvent,
        terminals = terminalHost.rows,
        endTerminal = EndTerminalAction(terminalHost),
        endAllTerminals = EndAllTerminalsAction(terminalHost),
        nearbyAccess = MutableStateFlow(null),
        allowNearby = {},
        direct = directNetworks,
    )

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

    /** What the incoming-file bubble says while it is up. */
    val bubble = MutableStateFlow<String?>(null)

    /** Where the menu-bar panel hangs, while it is open. */
    var menuAnchor: Point? by mutableStateOf(null)
        private set

    fun toggleMenu(point: Point) {
        menuAnchor = if (menuAnchor == null) point else null
    }

    fun showHome() = showSettings(MacSettingsSection.Home)

    override fun showSettings(section: MacSettingsSection) {
        settingsPresenter.show(section)
        settingsWindow.show()
    }

    override fun closeMenu() {
        menuAnchor = null
    }

    override fun showFiles() = filesWindow.show()

    override fun showFiles(fingerprint: String) {
        filesPresenter.show(fingerprint)
        filesWindow.show()
    }

    override fun sendFile(fingerprint: String) = filesPresenter.send(fingerprint)

    override fun sendFiles(fingerprint: String, paths: List<String>) = filesPresenter.sendFiles(fingerprint, paths)

    override fun revealInFinder(fingerprint: String) = showFiles(fingerprint)

    override fun showFinderPrompt() = finderPromptWindow.show()

    override fun closeMirror(peer: Fingerprint) = mirrors.close(peer)

    override fun resetApp() {
        MacAppReset(secureStore, log = logFile::write).wipe()
    }

    override fun disconnectDevice(fingerprint: Fingerprint) = peerLinks.disconnect(fingerprint)

    override fun disconnectDevice(fingerprint: String) = disconnectDevice(Fingerprint(fingerprint))

    override fun connectDevice(fingerprint: String) {
        scope.launch { peerUse.use(Fingerprint(fingerprint)) { } }
    }

    override fun showDevice(ids: List<String>) {
        settingsPresenter.showDevice(ids)
        settingsWindow.show()
    }

    override fun showDeviceWindow(fingerprint: String) = showDevice(listOf(fingerprint))

    override fun showScreenPermissions() = permissionsWindow.show()

    override fun showInstall() = installWindow.show()

    override fun showPhone() = showSettings(MacSettingsSection.Calls)

    override fun showMessages() = showSettings(MacSettingsSection.Messages)

    override fun showConversation(key: MessageInbox.Key) {
        messages.open(key)
        showMessages()
    }

    override fun quit() = quitGuard.request()

    /** A day as the settings show it, in this Mac's zone and language. */
    fun formatDate(ms: Long): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(ms))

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
        // The cloud, and the signed-in state the windows read.
        cloud.start()
        scope.launch { cloud.account.state.collect { session.state = it } }
        scope.launch { linkHub.connected.collect { peers -> cloud.connected(peers.map { it.fingerprint }) } }
        scope.launch { remoteFlags() }
        scope.launch { proShutoff.follow(cloud.entitlements.covered) }
        internet.start()
        // The link: routes are started by the shut-down switch unless linking is shut down.
        shutdown.restore()
        scope.launch { linkRoutes.run() }
        scope.launch { watchLocalNetwork() }
        link.onNewlyLinked = deviceSetup::linked
        link.start()
        connection.start()
    }

    private suspend fun remoteFlags() = coroutineScope {
        launch { flags.flags.collect { flagState.value = it } }
        flags.follow(cloud.account.state.map { (it as? AccountState.SignedIn)?.account?.uid })
    }

    private val lifecycle = MacAppLifecycle(
        stopStreams = { streams.stopAll() },
        parts = listOf(
            "link" to link::close,
            "routes" to ::stopRoutes,
            "cloud" to cloud::close,
            "settings" to (settings as JsonSettingsStore)::close,
        ),
        cancelScope = { scope.cancel() },
        exit = exit,
        log = logFile::write,
    )

    /** Ends the app now: stops the streams, closes each part and exits. */
    fun quitNow() {
        runBlocking { lifecycle.shutdown() }
    }
}
