/*
 * Builds the whole desktop app as one object whose fields are constructed top to bottom. A field
 * may use the fields above it directly, while lambdas and function references read later fields
 * only when they are called. onMac picks once between the macOS adapters and the others, and
 * settings, logFile, linkHub, cloud and scope are the shared state most parts are built on.
 * Nothing runs until start(), which wires callbacks, launches collectors on scope and calls
 * startPhone, startCameras, startSharing, startRemote and startNearby in that order. quitNow and
 * resetApp end the app through the lifecycle's named parts, and the navigation methods turn UI
 * requests into presenter calls and window shows.
 */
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
import now.getlinked.remotecamera.ui.CameraPhase
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.settings.ui.RemoteSessionUi
import kotlinx.coroutines.coroutineScope
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import now.getlinked.access.domain.MacPermission
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ui.LiveLinks
import now.getlinked.mac.access.adapters.DisclosedScreenPermissions
import now.getlinked.mac.stubs.AwtHotKeys
import now.getlinked.mac.platform.adapters.CarbonHotKeys
import now.getlinked.mac.platform.ports.HotKey
import now.getlinked.mac.platform.ports.HotKeys
import now.getlinked.mac.battery.adapters.IOKitBattery
import now.getlinked.mac.messages.adapters.FileMessageCacheStore
import now.getlinked.mac.notifications.adapters.FileNotificationHistoryStore
import now.getlinked.mac.notifications.adapters.WorkspaceMacAppIcons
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
import now.getlinked.mac.stubs.SwingFileDialogs
import now.getlinked.mac.stubs.LoggingLauncher
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.mac.platform.adapters.AppKitSystemEvents
import now.getlinked.link.application.DeviceReach
import now.getlinked.link.application.CombinedPeers
import dev.onvoid.webrtc.media.audio.HeadlessAudioDeviceModule
import now.getlinked.link.ports.SignalCounters
import now.getlinked.devicesharing.application.DeviceShareLink
import now.getlinked.store.adapters.Ed25519Signatures
import now.getlinked.link.domain.Fingerprint
import now.getlinked.account.adapters.FirebaseRestDatabase
import now.getlinked.flags.domain.Flags
import now.getlinked.internet.adapters.HttpInternetCheck
import now.getlinked.internet.application.InternetWatch
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.mac.link.adapters.KeychainIdentityStore
import now.getlinked.mac.link.adapters.KeychainPeerStore
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.application.LinkRoutes
import now.getlinked.link.application.LinkShutdown
import now.getlinked.link.application.LiveActivities
import now.getlinked.mac.account.MacCloud
import now.getlinked.mac.flags.adapters.MacFlagOverrideStore
import now.getlinked.link.application.MacLinkService
import now.getlinked.mac.link.adapters.MacLocalAddresses
import now.getlinked.link.application.RtcLinkListener
import now.getlinked.link.application.only
import now.getlinked.link.application.PeerAttempts
import now.getlinked.link.application.PeerAutoConnect
import now.getlinked.link.application.PeerLinks
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.application.PeerUse
import now.getlinked.flags.application.RemoteFlags
import now.getlinked.mac.settings.adapters.SettingsLinkOff
import now.getlinked.mac.link.adapters.WebRtcJavaEngine
import now.getlinked.link.application.WebRtcTransport
import now.getlinked.link.application.CombinedLinkListener
import now.getlinked.link.application.UsbLinkListener
import now.getlinked.link.application.WiredTransport
import now.getlinked.internet.application.AddressChanges
import now.getlinked.mac.about.presenters.AboutPresenter
import now.getlinked.devicesharing.application.AlwaysAcceptedDevices
import now.getlinked.devicesharing.application.AlwaysAcceptedShares
import now.getlinked.devicesharing.application.AlwaysAcceptedSide
import now.getlinked.mac.platform.adapters.AppResources
import now.getlinked.mac.remote.adapters.AvFoundationScreenSource
import now.getlinked.mac.stubs.AwtDisplays
import now.getlinked.mac.stubs.AwtPointerCapture
import now.getlinked.mac.terminal.adapters.AwtTerminalClipboard
import now.getlinked.browsefiles.application.BrowseState
import now.getlinked.mac.input.adapters.CGEventInjector
import now.getlinked.mac.remote.adapters.CaffeinateMacScreen
import now.getlinked.clipboard.domain.Clip
import now.getlinked.mac.remote.ports.MacOwner
import now.getlinked.mac.remote.adapters.LocalAuthMacOwner
import java.awt.Desktop
import now.getlinked.mac.stats.adapters.StatsItemImage
import now.getlinked.mac.access.adapters.DisclosedLauncher
import kotlinx.coroutines.flow.collectLatest
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.mac.files.presenters.FinderLocations
import now.getlinked.mac.files.adapters.NSFileProviderDomains
import now.getlinked.display.application.KeepAwakeWhileExtending
import now.getlinked.mac.display.adapters.CaffeinateKeepAwake
import now.getlinked.remote.ports.RemoteInjector
import now.getlinked.input.application.MacPointerInput
import now.getlinked.mac.display.adapters.ExtendPointerTarget
import now.getlinked.mac.display.adapters.PeerDisplayTouches
import now.getlinked.connection.application.GovernedStreams
import now.getlinked.stats.application.LinkStatsSampler
import now.getlinked.mac.stats.presenters.StatsPresenter
import now.getlinked.stats.ui.StatsPanelEvent
import now.getlinked.screen.presenters.PicturePanelPresenter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.filterNotNull
import now.getlinked.mac.screen.adapters.FfmpegVideoDecoders
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.mac.codes.presenters.CodePresenter
import now.getlinked.mac.input.presenters.ControlPresenter
import now.getlinked.mac.remote.adapters.CoreGraphicsDisplays
import now.getlinked.flags.presenters.DeveloperPresenter
import now.getlinked.permissions.presenters.DisclosureGate
import now.getlinked.mac.share.adapters.DownloadsInbox
import now.getlinked.mac.input.adapters.EventTapCapture
import now.getlinked.mac.share.adapters.FileAlwaysAccepted
import now.getlinked.files.application.FileBrowser
import now.getlinked.files.domain.FileMessages
import now.getlinked.mac.share.adapters.FileShareSource
import now.getlinked.mac.files.presenters.FilesPresenter
import now.getlinked.mac.files.adapters.FinderBridgeServer
import now.getlinked.mac.files.presenters.FinderChanges
import now.getlinked.mac.remote.adapters.IndicatorWindow
import now.getlinked.mac.install.presenters.InstallPresenter
import now.getlinked.remote.adapters.JcaPinHasher
import now.getlinked.mac.terminal.adapters.JsonTerminalStore
import now.getlinked.mac.files.adapters.LinkDeviceFiles
import now.getlinked.files.application.LinkFileClient
import now.getlinked.mac.input.adapters.LinkInputTarget
import now.getlinked.share.application.LiveShareDirectory
import now.getlinked.mac.files.adapters.MacFileDialogs
import now.getlinked.mac.devicesharing.adapters.MacInvitesSectionSetting
import now.getlinked.mac.devicesharing.presenters.MacJoinPresenter
import now.getlinked.remote.application.MacRemoteHost
import now.getlinked.mac.share.adapters.MacShareNotifications
import now.getlinked.mac.devicesharing.adapters.MacSharedFilesSetting
import now.getlinked.mac.share.adapters.MacSharing
import now.getlinked.mac.devicesharing.presenters.MacSharingPages
import now.getlinked.mac.telemetry.adapters.MacTelemetry
import now.getlinked.telemetry.application.Telemetry
import now.getlinked.mac.terminal.adapters.MacTerminalAsker
import now.getlinked.terminal.application.MacTerminalHost
import now.getlinked.mac.terminal.presenters.MacTerminalViewer
import now.getlinked.mac.terminal.presenters.MacTerminalWindows
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.share.application.PeerAskPolicy
import now.getlinked.settings.domain.PerDeviceSettings
import now.getlinked.mac.messages.adapters.PreferencesWindowPlaces
import now.getlinked.mac.terminal.adapters.Pty4jPtyFactory
import now.getlinked.quit.domain.QuitImpact
import now.getlinked.link.domain.ReachSide
import now.getlinked.remote.application.RemotePins
import now.getlinked.mac.stubs.RobotInjector
import now.getlinked.mac.stubs.RobotScreenSource
import now.getlinked.mac.remote.adapters.SecureRemotePinStore
import now.getlinked.mac.remote.adapters.SessionMacLock
import now.getlinked.mac.remote.adapters.SettingsRemoteAccess
import now.getlinked.mac.terminal.adapters.SettingsTerminalAccess
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.mac.share.presenters.ShareAskPresenter
import now.getlinked.devicesharing.ui.ShareBlocks
import now.getlinked.mac.share.adapters.ShareBridgeServer
import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.share.application.ShareReach
import now.getlinked.share.application.ShareService
import now.getlinked.devicesharing.application.ShareStandings
import now.getlinked.share.ports.ShareThread
import now.getlinked.devicesharing.application.SharedDevices
import now.getlinked.devicesharing.application.SharedFileTargets
import now.getlinked.devicesharing.application.SharingHubPresenter
import now.getlinked.devicesharing.application.SharingPageActions
import now.getlinked.devicesharing.application.SharingPagePresenter
import now.getlinked.remote.application.ShownLockouts
import now.getlinked.mac.link.presenters.SyncPasteboard
import now.getlinked.link.domain.ThisNetwork
import now.getlinked.mac.messages.ports.WindowPlaces

import java.util.concurrent.ScheduledExecutorService
import kotlinx.coroutines.flow.distinctUntilChanged
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.browsefiles.application.BrowseClient
import now.getlinked.link.domain.DeviceKind
import now.getlinked.settings.domain.DeviceSettings
import now.getlinked.mac.settings.ports.deviceSettingsOf
import now.getlinked.mac.settings.ports.MacSettings
import org.jetbrains.compose.resources.getString
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.terminal_restored_banner
import now.getlinked.ui.resources.terminal_mac_chip
import now.getlinked.ui.resources.label_remote
import now.getlinked.camera.ui.CameraEvent
import now.getlinked.mac.access.presenters.MacFeaturesPresenter
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvplay.ui.PlayOnTvTarget
import now.getlinked.account.presenters.AccountPresenter
import now.getlinked.mac.display.adapters.AllowedScreenPermissions
import now.getlinked.mac.clipboard.adapters.AwtPasteboard
import now.getlinked.BuildInfo
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.presenters.ChooseDevicesPresenter
import now.getlinked.mac.link.presenters.DeviceSetupPresenter
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.mac.link.presenters.LinkFeatures
import now.getlinked.link.domain.LinkRoute
import now.getlinked.mac.stubs.TrayNotificationCenter
import now.getlinked.mac.store.MacPlanCover
import now.getlinked.mac.access.presenters.MacSetupPermissions
import now.getlinked.mac.platform.adapters.ObjC
import now.getlinked.store.application.ProShutoff
import now.getlinked.store.application.ProSwitch
import now.getlinked.mac.account.adapters.ProfilePhotos
import now.getlinked.quit.application.QuitGuard
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter
import now.getlinked.mac.display.adapters.ScriptStreamRunner
import now.getlinked.mac.display.adapters.MacScreenSleep
import now.getlinked.mac.settings.presenters.SettingsPresenter
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.presenters.ShutDownPresenter
import now.getlinked.mac.display.adapters.TccScreenPermissions
import now.getlinked.mac.notifications.adapters.UserNotificationCenter
import now.getlinked.display.domain.DisplaySize
import now.getlinked.mac.settings.adapters.MacAppReset
import now.getlinked.messages.application.MessageInbox
import now.getlinked.mac.access.presenters.AccessPresenter
import now.getlinked.mac.calls.adapters.AfplayRinger
import now.getlinked.mac.calls.presenters.AnswerHerePresenter
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.bluetooth.application.BluetoothLink
import now.getlinked.mac.bluetooth.presenters.BluetoothPresenter
import now.getlinked.calls.domain.CallCardSettings
import now.getlinked.mac.calls.presenters.CallCardsPresenter
import now.getlinked.mac.calls.presenters.CallsPresenter
import now.getlinked.mac.media.adapters.CoreAudioOutputs
import now.getlinked.find.application.DeviceFinder
import now.getlinked.dnd.application.DndLink
import now.getlinked.dnd.domain.DndSide
import now.getlinked.mac.dnd.ports.FocusShortcuts
import now.getlinked.mac.dnd.ports.FocusStatus
import now.getlinked.calls.ports.HandsFree
import now.getlinked.mac.bluetooth.adapters.HelperBluetooth
import now.getlinked.mac.calls.adapters.HelperHandsFree
import now.getlinked.mac.dnd.adapters.IntentsFocusStatus
import now.getlinked.mac.stubs.LoggingRinger
import now.getlinked.mac.access.adapters.MacAppNotifications
import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.remotecamera.adapters.MacCaptureAccess
import now.getlinked.mac.dnd.adapters.MacDndSettings
import now.getlinked.mac.dnd.adapters.MacFocus
import now.getlinked.mac.notifications.adapters.MacPhoneSettings
import now.getlinked.mac.access.ports.MacPrivacy
import now.getlinked.sound.application.MacSoundLink
import now.getlinked.mac.sound.adapters.MacSoundSource
import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.mac.messages.presenters.NotificationOpener
import now.getlinked.access.presenters.NotificationsRequiredPresenter
import now.getlinked.mac.sound.adapters.OsascriptAlerts
import now.getlinked.mac.notifications.presenters.PhonePresenter
import now.getlinked.mac.media.adapters.RecentMacAudio
import now.getlinked.access.application.RequiredNotifications
import now.getlinked.mac.calls.ports.Ringer
import now.getlinked.calls.application.ShownCalls
import now.getlinked.notifications.application.ShownPhone
import now.getlinked.sound.application.SoundBubble
import now.getlinked.mac.sound.presenters.SoundPresenter
import now.getlinked.mac.stubs.StandInFocus
import now.getlinked.mac.stubs.StandInFileProviderDomains
import now.getlinked.mac.stubs.StandInHandsFree
import now.getlinked.mac.stubs.StandInBattery
import now.getlinked.mac.stubs.LauncherUriHandler
import androidx.compose.ui.platform.UriHandler
import now.getlinked.mac.stubs.StandInCaptureAccess
import now.getlinked.mac.stubs.StandInMacAudio
import now.getlinked.mac.stubs.SocketCables
import now.getlinked.mac.stubs.StandInHotspotJoin
import now.getlinked.mac.stubs.StandInRadioProbe
import now.getlinked.mac.stubs.UdpNearbyRadio
import now.getlinked.mac.stubs.standInAddress
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.find.domain.RingState
import java.io.IOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import now.getlinked.mac.googlehome.adapters.MacHomeSpeaker
import now.getlinked.googlehome.application.HomeCommands
import now.getlinked.googlehome.application.HomeStateReporter
import now.getlinked.googlehome.application.HomeCommandWatcher
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.media.ports.PolledPlayers
import now.getlinked.mac.media.adapters.OsascriptPlayers
import now.getlinked.mac.stubs.QueuePlayers
import now.getlinked.mac.remotecamera.adapters.MacWatchHost
import now.getlinked.mac.link.presenters.readOwnBattery
import now.getlinked.devicesharing.ui.target
import now.getlinked.devicesharing.application.SharedDeviceEntries
import now.getlinked.mac.dnd.adapters.SystemFocusShortcuts
import now.getlinked.mac.access.adapters.SystemMacPrivacy
import now.getlinked.permissions.ui.Disclosure
import now.getlinked.mac.remotecamera.adapters.CameraCapsuleWindow
import now.getlinked.remotecamera.domain.CameraPeer
import now.getlinked.mac.camera.presenters.CameraPresenter
import now.getlinked.remotecamera.presenters.CamerasPresenter
import now.getlinked.mac.camera.adapters.FfmpegCameraDecoders
import now.getlinked.mac.tvremote.adapters.FileTvRemoteStore
import now.getlinked.mac.camera.adapters.HelperVirtualCamera
import now.getlinked.mac.remotecamera.adapters.JsonWatchStore
import now.getlinked.mac.camera.adapters.JsonWebcamChoiceStore
import now.getlinked.link.domain.LinkLease
import now.getlinked.mac.tvplay.MacPlayOnTv
import now.getlinked.mac.tvview.presenters.MacTvViewPresenter
import now.getlinked.mac.tvview.presenters.MacTvViewTarget
import now.getlinked.mac.remotecamera.adapters.MacWatchedDevice
import now.getlinked.mac.media.adapters.MediaPlayerNowPlaying
import now.getlinked.mac.media.presenters.MediaPresenter
import now.getlinked.mac.stubs.MemoryVirtualCamera
import now.getlinked.mac.stubs.StandInCameraCapture
import now.getlinked.mac.stubs.StandInWatchedDevice
import now.getlinked.mac.media.ports.NowPlayingCenter
import now.getlinked.tvplay.application.PlayOnTvSender
import now.getlinked.link.domain.Reach
import now.getlinked.remotecamera.application.RemoteCameraViewer
import now.getlinked.mac.camera.adapters.SkiaCameraPreview
import now.getlinked.tvremote.application.TvRemoteClient
import now.getlinked.tvremote.ui.TvRemotePresenter
import now.getlinked.tvremote.ui.TvTarget
import now.getlinked.remotecamera.application.WatchPreferences
import now.getlinked.remotecamera.presenters.WatchPresenter
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.application.WatchedCameraHost
import now.getlinked.mac.remotecamera.adapters.WebRtcMediaEngine
import now.getlinked.mac.files.presenters.FinderPromptPresenter
import now.getlinked.mac.connection.presenters.MenuPresenter
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.mac.nearby.adapters.HelperNearby
import now.getlinked.mac.nearby.adapters.HelperNearbyRadio
import now.getlinked.mac.nearby.adapters.HelperHotspotJoin
import now.getlinked.mac.nearby.adapters.FileNearbyKnownStore
import now.getlinked.mac.nearby.adapters.MacLanIds
import now.getlinked.mac.nearby.adapters.MacWiredNetwork
import now.getlinked.nearby.application.DirectWifiNegotiator
import now.getlinked.nearby.application.HotspotAsk
import now.getlinked.nearby.application.NearbyKnownMemory
import now.getlinked.nearby.application.NearbyMessenger
import now.getlinked.nearby.application.NearbyNetworkCheck
import now.getlinked.nearby.application.NearbySignaling
import now.getlinked.nearby.application.NearbyWatch
import now.getlinked.nearby.domain.BluetoothState
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.nearby.domain.NearbySeal
import now.getlinked.nearby.domain.NearbyToken
import now.getlinked.nearby.ports.DirectWifi
import now.getlinked.nearby.ports.NearbyRadio
import now.getlinked.nearby.ports.NearbyRadioProbe
import now.getlinked.offline.application.OfflineNearbyWatch
import now.getlinked.link.application.RouteSwitches
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import now.getlinked.link.ui.shutdown.linkNeed
import now.getlinked.mac.settings.ports.AppReset
import now.getlinked.mac.stubs.CommandLineAppReset
import now.getlinked.browsefiles.application.BrowseHost
import now.getlinked.browsefiles.ports.BrowseShares
import now.getlinked.input.application.InputModeSync
import now.getlinked.link.adapters.LinkThreadExecutor
import now.getlinked.mac.access.adapters.E2eScreenRecordingOff
import now.getlinked.mac.account.AccountUidFlow
import now.getlinked.mac.account.OwnedShareFlow
import now.getlinked.mac.browsefiles.adapters.HomeBrowseStorage
import now.getlinked.mac.display.adapters.DisplayVideoFeed
import now.getlinked.mac.display.adapters.LoopbackDisplayRelay
import now.getlinked.mac.input.adapters.SettingsInputModeStore
import now.getlinked.mac.platform.adapters.AppKitDock
import now.getlinked.mac.platform.ports.Dock
import now.getlinked.share.ports.Outgoing
import now.getlinked.account.application.AccountDeletedOverLink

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

    /**
     * The platform is picked once, at construction. An os.name such as "Mac OS X" starts with
     * "Mac", so every if (onMac) below takes its macOS adapter, and any other system takes the
     * second branch. The value never changes afterwards, so each adapter chosen here serves the
     * app's whole run.
     */
    private val onMac = System.getProperty("os.name").startsWith("Mac")

    /**
     * Built before nearly everything else because most fields below take logFile, or its write
     * function, as their logger. aboutPresenter and settingsPresenter also show the path that
     * logFile.open() returns.
     */
    val logFile = LogFile()

    /**
     * The one settings store every presenter shares: the many settings.settings.map and stateIn
     * calls below all read its flow. Later code casts it back to JsonSettingsStore (the sound
     * presenter and the lifecycle's "settings" part), and those casts hold because it is built as
     * one here.
     */
    val settings: MacSettingsStore = JsonSettingsStore(log = SettingsLogger(logFile))

    /**
     * startRemote reads appearance.dark only as an input to a combine, so that a switch between
     * light and dark mode redraws the stats item.
     */
    val appearance: SystemAppearance = AppKitAppearance.create()

    /**
     * On macOS this is the Keychain store wrapped in WaitingSecureStore with the log writer;
     * elsewhere secrets go to a file named "secure" in the app's data folder. The identity, the
     * peer store, the remote PINs and the app reset all read and write through this one store.
     */
    val secureStore: SecureStore =
        if (onMac) WaitingSecureStore(KeychainSecureStore(), logFile::write) else FileSecureStore(DataFolder.file("secure"))

    /**
     * On macOS the launcher runs commands with this process's environment; elsewhere it only
     * writes what it would open to the log.
     */
    val launcher: Launcher = if (onMac) OpenCommandLauncher(ProcessCommandRunner(System.getenv())) else LoggingLauncher(logFile::write)

    /** Off the Mac, the links the windows open go through [launcher]; on the Mac, Compose's own opener takes them. */
    val uriHandler: UriHandler? = if (onMac) null else LauncherUriHandler(launcher)

    /**
     * Off macOS the login item lives under ~/.config/autostart and starts the command line this
     * process was launched with. When the JVM can't report that command line, it falls back to
     * "java".
     */
    val loginItem: LoginItem =
        if (onMac) SMAppServiceLoginItem.create() else AutostartLoginItem(File(System.getProperty("user.home"), ".config/autostart"), ProcessHandle.current().info().commandLine().orElse("java"))

    /** The signed-in state as the windows read it: composing reads it, so a change recomposes them. */
    val session = Session()

    /**
     * The account state is held in Compose state so the windows recompose when it changes. start()
     * copies cloud.account.state into it on uiScope.
     */
    class Session {
        // Starts as SignedOut until the first value of the account flow arrives. The internal
        // setter limits writes to this module.
        var state: AccountState by mutableStateOf(AccountState.SignedOut)
            internal set
        // derivedStateOf recomputes only when state changes and notifies its readers only when the
        // Boolean flips. Moving from one SignedIn value to another therefore leaves readers of
        // isSignedIn untouched.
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
    /**
     * Keeps this Mac's identity key in secureStore. nearbyWatch and nearbyMessenger read its
     * private key through lambdas, so the key is fetched each time they need it rather than once
     * here.
     */
    private val identity = KeychainIdentityStore(secureStore, crypto)
    /** The account's devices, kept in the Keychain, and the devices its shares bring, never saved there. */
    private val peerStore = CombinedPeers(KeychainPeerStore(secureStore), { shareLink.peers.value }, SignalCounters.InMemory())

    /** Where link work that must not run on the UI thread runs, one job at a time. */
    val linkThread = LinkThreadExecutor().dispatcher

    /**
     * Starts as Flags.Off and is handed to the cloud. Once start() launches remoteFlags(), each
     * value of flags.flags is copied into it, so the cloud sees off flags until then.
     */
    private val flagState = MutableStateFlow(Flags.Off)

    /**
     * Owns the link's shut-down switch, stored through SettingsLinkOff. start() calls restore() on
     * it, and its off flow feeds the cloud, the share directory, the status icon and the shut-down
     * presenter. The routes switch is handed this MacApp itself.
     */
    val shutdown = LinkShutdown(SettingsLinkOff(settings), ShutdownRoutesSwitch(this), scope, ShutdownClock)

    /**
     * A single record of dial attempts shared three ways: the cloud gets it as its crossing rule,
     * the answerer gets its userDialling function as ownRelay, and peerLinks is built with it.
     */
    private val peerAttempts = PeerAttempts(PeerAttemptsFingerprint(this))

    /** Where the cloud is: JVM properties `link.cloud.<name>` or the environment's `LINK_CLOUD_<NAME>`. */
    private val cloudConfig = checkNotNull(MacCloud.Config.read()) { "no cloud settings: set link.cloud.database and link.cloud.api" }

    /**
     * The ringer the cloud and the call cards drive. On macOS it is an AfplayRinger; elsewhere it
     * only logs. ShownCalls starts and stops it as calls come and go.
     */
    private val ringer: Ringer = if (onMac) AfplayRinger(log = logFile::write) else LoggingRinger(logFile::write)

    /**
     * The cloud side of the app: account, devices, signaling, relays, offers, entitlements, seen
     * times and shares all hang off this object. profile is a lambda, so name() is read afresh
     * each time a profile is built. nearbyCall is a reference to a method further down.
     */
    val cloud = MacCloud(
        config = cloudConfig,
        settings = settings,
        secure = secureStore,
        identity = identity,
        peerStore = peerStore,
        crypto = crypto,
        profile = { LinkProfile(name(), kind = "mac") },
        launcher = launcher,
        ringer = ringer,
        events = AppKitSystemEvents(SystemEventsLogWriter(logFile)),
        linkOff = shutdown.off,
        flags = flagState,
        crossing = CloudCrossed(peerAttempts),
        nearbyCall = ::nearbyCall,
        scope = scope,
        log = CloudLogWriter(logFile),
        wipeLocal = wipeAccount,
    )

    /** The devices shared with this account, and the guests' devices of its own shares, as peers. */
    val shareLink: DeviceShareLink = DeviceShareLink(
        cloud.deviceShares, cloud::ownFingerprint, { cloud.entitlements.allows(Capability.ShareDevices) }, scope,
        readPlan = cloud.entitlements::plan, nowMs = System::currentTimeMillis,
    )

    /**
     * Feature flags are read from the same database URL as the cloud and checked against the
     * configured flag keys with Ed25519 signatures. Local overrides are kept in settings, and
     * start() runs remoteFlags() to follow them per account.
     */
    val flags = RemoteFlags(FirebaseRestDatabase(cloudConfig.databaseUrl), cloud.account, RemoteFlags.keysOf(cloudConfig.flagKeys), Ed25519Signatures, System::currentTimeMillis, MacFlagOverrideStore(settings))

    /**
     * One WebRTC engine is shared by the answerer, which takes incoming offers, and by the
     * WebRtcTransport inside peerLinks, which dials out.
     */
    private val engine = WebRtcJavaEngine()

    /** Answers the offers of the phones and of the other Macs dialling this one, by the cloud's offer rule. */
    private val answerer = RtcLinkListener(
        engine, SignalingBridge(this), scope, cloud.relays, log = SignalingLog(logFile),
        reply = cloud.offers::reply, ownRelay = peerAttempts::userDialling,
    )

    /** The devices on a USB cable, whose links the Mac takes over the cable (off the Mac, a stand-in's local port). */
    val usbLinks: UsbLinkListener? = if (onMac) null else UsbLinkListener(SocketCables(standInAddress("cable", "127.0.0.1:9402"), logFile::write), { linkHub.fingerprint }, scope, cloud.offers::takesWired, PeerLinksLogWriter(logFile))

    /** The Mac's end of every link: sessions with the phones and the other Macs. */
    val linkHub = MacLinkService(CombinedLinkListener(listOfNotNull(answerer, usbLinks), logFile::write), identity, cloud.limitedPeers, crypto, ::name, scope, log = PeerLinksLogWriter(logFile))

    /**
     * An alias of linkHub, for callers that ask for the link service under this name.
     */
    val linkService: MacLinkService get() = linkHub

    /**
     * The cloud's limitedPeers: the same store linkHub, peerLinks and peerAuto are built with.
     */
    val linkPeers: PeerStore get() = cloud.limitedPeers

    /**
     * Routes per device come from linkHub. start() launches run(), and connection, connections,
     * tvView and the nearby negotiator read routes.value by fingerprint.
     */
    val linkRoutes = LinkRoutes(linkHub)

    /**
     * Dials and keeps links to peers. Outgoing sessions go through WebRTC wrapped by
     * WiredTransport, while wakes and receipts go through cloud signaling. The helper objects
     * built with this MacApp give it online state and the network id. Its stages, failures and
     * movesUp flows feed the menu, nearby signaling, sharedDevices and the route switches.
     */
    val peerLinks = PeerLinks(
        linkHub, WiredTransport(WebRtcTransport(engine, SignalingBridge(this), scope, cloud.relays, log = WebRtcTransportLogWriter(logFile)), scope, PeerLinksLogWriter(logFile)),
        PeerLinksDial(this), PeerLinksClose(linkHub), PeerLinksWake(cloud.signaling), cloud.limitedPeers, true, peerAttempts, scope,
        log = PeerLinksLogWriter(logFile), listens = PeerLinksWants(this), receipts = cloud.signaling, online = PeerLinksOnline(this),
        disconnected = PeerLinksDisconnect(cloud), networkId = PeerLinksNetwork(this),
    )

    /**
     * Automatic connects. Only limited peers that are Macs are candidates, and the connected set
     * is read on each try so devices already linked can be told apart. start() calls tryAll()
     * whenever the auto-connect setting flow lets a value through, and the setting itself is read
     * on each try as well.
     */
    val peerAuto = PeerAutoConnect(
        PeerAutoFingerprint(this), { cloud.limitedPeers.peers }, { it.isMac }, { linkHub.connected.value.map { it.fingerprint }.toSet() },
        PeerAutoConnect(this), { settings.settings.value.autoConnect }, PeerAutoClock(), scope, heldElsewhere = PeerAutoHeld(cloud.offers),
    )

    /**
     * Reach goes over linkHub and cloud signaling. callDownCable asks usbLinks to call the device
     * and yields false when usbLinks is null, which is always the case on macOS.
     */
    val deviceReach = DeviceReach(linkHub, DeviceReach(this), cloud.signaling, PeerLinksOnline(this), callDownCable = { usbLinks?.call(it, true) ?: false })

    val peerUse = now.getlinked.link.application.PeerUse(PeerUse(this))

    /**
     * Reachability is checked over HTTP against the cloud config's internet address, and local
     * address changes are followed. online(), offlineNearby and the connection's online helpers
     * read its state.
     */
    val internet = InternetWatch(HttpInternetCheck(cloudConfig.internet), AddressChanges(MacAppStartStatsLocalAddresses(MacLocalAddresses)), scope, logFile::write)

    /**
     * Reads the latest known value only; it neither waits for a check nor starts one.
     */
    fun online(): Boolean = internet.state.value.reachable

    /**
     * Sorting makes the id depend only on the set of addresses: addresses reported as b,a or as
     * a,b both give "a,b". With no local address the id is an empty string.
     */
    fun networkId(): String = MacLocalAddresses.current().sorted().joinToString(",")

    /** The account is gone: the devices linked through it are forgotten here too. */
    internal suspend fun wipeAccount() = linkHub.forgetAll()

    /**
     * The hub's key comes first and the cloud's second. When neither has one, this throws
     * IllegalStateException with "no identity key".
     */
    fun ownFingerprint(): Fingerprint = checkNotNull(linkHub.fingerprint ?: cloud.ownFingerprint()) { "no identity key" }

    /** This Mac's name, as the phones see it. */
    fun name(): String = InetAddress.getLocalHost().hostName.substringBefore('.')

    /**
     * Starts the hub's listening. start() calls this unless linking is shut down, and the
     * lifecycle's "routes" part calls stopRoutes on quit.
     */
    fun startRoutes() {
        linkHub.start()
    }

    /**
     * The counterpart of startRoutes. It is listed as the lifecycle's "routes" part, after "link"
     * and "nearby".
     */
    fun stopRoutes() {
        linkHub.stop()
    }

    // Nearby: Bluetooth neighbours, their signals, the phone's hotspot and the offline home.
    // (section N begins)

    /** The Nearby helper; it logs and does nothing where the helper isn't there. */
    val nearbyHelper = HelperNearby({ AppResources.locate().nearbyHelper }, MacAppNearbyHelperLogRef(logFile))

    /** Off the Mac, the Bluetooth permission and radios the helper would tell of. */
    private val standInProbe = if (onMac) null else StandInRadioProbe(DataFolder.file("bluetooth-allowed"), logFile::write)

    /** What the radios can do, as the helper tells on the Mac. */
    private val radioProbe: NearbyRadioProbe = standInProbe ?: nearbyHelper

    /** The Bluetooth radio, through the helper on the Mac and elsewhere a stand-in on the phone stand-in's veth. */
    private val nearbyRadio: NearbyRadio =
        if (onMac) HelperNearbyRadio(nearbyHelper) else UdpNearbyRadio(standInAddress("nearby", "10.231.7.1:9401"), emptyList(), scope, { standInProbe?.on == true }, logFile::write)

    /** Joins a phone's hotspot: through the helper on the Mac, elsewhere a stand-in that logs the join. */
    private val directWifi: DirectWifi =
        if (onMac) HelperHotspotJoin(nearbyHelper, JoinLogWriter(logFile)) else StandInHotspotJoin(standInAddress("nearby", "10.231.7.1:9401").address, logFile::write)

    /** The devices whose Nearby tokens this Mac knows, kept for when the cloud is out of reach. */
    private val nearbyKnown = NearbyKnownMemory(
        FileNearbyKnownStore(),
        combine(cloud.devices.devices, cloud.deviceShares.shared, MacAppNearbyKnownState(this)::invoke).stateIn(scope, SharingStarted.Eagerly, emptyList()),
        scope,
    ).known

    /**
     * Seeded with the current nearby setting, so anything reading value before the flow first
     * emits still sees the right state. SharingStarted.Eagerly keeps it updated for the life of
     * scope.
     */
    private val nearbyOn: StateFlow<Boolean> = NearbyFlagFlow(settings.settings).stateIn(scope, SharingStarted.Eagerly, settings.settings.value.nearby)

    /**
     * The fingerprints linked right now, derived from linkHub.connected; empty until the first
     * emission.
     */
    private val nearbyLinked: StateFlow<Set<Fingerprint>> = NearbyPeersFlow(linkHub.connected).stateIn(scope, SharingStarted.Eagerly, emptySet())

    /**
     * Scans for nearby devices. The Nearby token secret is derived from the identity's private key
     * on each request. Devices it can't reach, and linked devices that come near, are handed back
     * to this MacApp through the ref objects.
     */
    val nearbyWatch = NearbyWatch(
        nearbyRadio, crypto, { NearbyToken.secretOf(crypto, identity.identityKey().privateKey) }, nearbyKnown, nearbyLinked, nearbyOn,
        MacAppNearbyFetch(this)::invoke, scope, MacAppNearbyClockRef, MacAppNearbyLogRef(logFile),
        unreached = MacAppNearbyUnreachedRef(this), cameNearLinked = MacAppNearbyRouteRef(this),
    )

    /**
     * Sends sealed messages over the Bluetooth radio to known devices, addressed through
     * nearbyWatch. nearbySignaling, nearbyNetwork and the hotspot negotiator all send through this
     * one messenger.
     */
    val nearbyMessenger = NearbyMessenger(
        nearbyRadio, NearbySeal(crypto, { identity.identityKey().privateKey }, MacAppNearbyMessengerOwnRef(this)), nearbyKnown,
        MacAppNearbyAddressRef(nearbyWatch), NearbyMessengerClock, MessengerLog(logFile),
    )

    /** Signals go out over the cloud and, to a device nearby, over Bluetooth too. */
    val nearbySignaling = NearbySignaling(cloud.signaling, nearbyMessenger, { nearbyWatch.peers.value.keys }, scope, logFile::write, peerLinks.stages)

    /**
     * Compares this Mac's LAN ids with a nearby device's over the messenger. hotspotAsk counts
     * only an answer of true as the same network, so an unknown (null) answer counts as a
     * different one.
     */
    private val nearbyNetwork = NearbyNetworkCheck(nearbyMessenger, LanIdsCurrent(MacLanIds), scope, log = NetworkCheckLog(logFile))

    /**
     * Works out a direct link through a nearby device's hotspot. It joins through directWifi,
     * reads the connected set and the nearby peers, checks the nearby setting on each call, and
     * reports a better route to peerLinks. startNearby copies its state into directNetworks.
     */
    val hotspotNegotiator = DirectWifiNegotiator(
        OwnFingerprintProvider(this), nearbyMessenger, directWifi,
        HotspotNegotiatorFlow(linkHub.connected).stateIn(scope, SharingStarted.Eagerly, emptySet()), nearbyWatch.peers,
        { nearbyOn.value }, ReachConnect(this), scope, NegotiatorLogWriter(logFile),
        lan = { MacLanIds.current().firstOrNull() }, betterRouteCame = peerLinks::betterRouteCame,
        routeOf = { device -> linkRoutes.routes.value[device.value] }, stages = peerLinks.stages,
    )

    /**
     * Decides whether to offer or use a phone's hotspot for a device the local try missed. It
     * reads Ethernet state and the hotspot setting on each call, and connectLocally goes through
     * ReachConnect. Its offers are shown in the menu.
     */
    val hotspotAsk = HotspotAsk(
        MacWiredNetwork::onEthernet, { settings.settings.value.nearbyHotspot }, hotspotNegotiator::unreached, nearbyWatch.peers,
        HotspotAskFlow(linkHub.connected).stateIn(scope, SharingStarted.Eagerly, emptySet()), scope,
        sameNetwork = { device -> nearbyNetwork.sameNetwork(device) == true }, connectLocally = ReachConnect(this), log = logFile::write,
    )

    /** A nearby device the local try didn't reach: its hotspot is offered or used. */
    fun nearbyUnreached(device: Fingerprint) = hotspotAsk.unreached(device)

    /** The user asked to go through a device's hotspot. */
    fun useHotspot(hotspot: String) = hotspotAsk.ask(Fingerprint(hotspot))

    /**
     * With join true the offer is accepted, with false it is declined; either way the device
     * string is wrapped as a Fingerprint.
     */
    fun answerHotspot(device: String, join: Boolean) = if (join) hotspotAsk.accept(Fingerprint(device)) else hotspotAsk.decline(Fingerprint(device))

    /** Asks the radios again, as when Bluetooth was just allowed. */
    val nearbyAgain = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    /**
     * Bluetooth state stays Unknown until the probing loop in startNearby sets its first real
     * value.
     */
    private val nearbyAccessState = MutableStateFlow(NearbyAccess.mac(BluetoothState.Unknown))

    /** Whether this Mac can look for devices nearby. */
    val nearbyAccess: StateFlow<NearbyAccess> = nearbyAccessState.asStateFlow()

    /**
     * Runs on scope so the caller isn't blocked. Off macOS the probe object takes the request; on
     * macOS, where standInProbe is null, the helper does.
     */
    fun allowNearby() {
        scope.launch {
            standInProbe?.allowBluetooth() ?: nearbyHelper.allowBluetooth()
            // The emit comes after the permission request returns. nearbyAgain has no replay, so
            // the emit reaches only collectors active at that moment, and its one-slot buffer lets
            // it complete while a collector is still busy.
            nearbyAgain.emit(Unit)
        }
    }

    /** Calls a device over Bluetooth too. */
    private fun nearbyCall(device: Fingerprint, byUser: Boolean) {
        // Launched on scope so callers such as the cloud don't wait on the send. byUser is passed
        // on unchanged with the device.
        scope.launch { MacAppStartStatsSignalSender(this@MacApp, device, byUser).send() }
    }

    /**
     * Drives the offline home from internet state, Bluetooth access, the nearby setting, nearby
     * peers and linked devices. onOffline calls findNearby, connect and forgetChoice on it.
     */
    val offlineNearby = OfflineNearbyWatch(
        internet.state, nearbyAccess, nearbyOn, nearbyWatch.peers, nearbyLinked, OfflineNearbyRescan(nearbyWatch), OfflineNearbyOffer(this), scope,
        OfflineNearbyClock,
    )

    /** The devices nearby, as the Mac's home shows them while it is offline. */
    val offlineHome: StateFlow<OfflineHomeUiState?>? =
        combine(offlineNearby.state, cloud.devices.devices, MacAppNearbyHomeState()::invoke).stateIn(scope, SharingStarted.Eagerly, null)

    /** The devices found nearby while online, once a search was started. */
    val findNearby: StateFlow<OfflineHomeUiState?> =
        combine(offlineNearby.found, cloud.devices.devices, MacAppNearbyHomeState()::invoke).stateIn(scope, SharingStarted.Eagerly, null)

    /** The devices nearby, by fingerprint. */
    val nearbyIds: StateFlow<Set<String>> =
        nearbyWatch.peers.map { near -> near.keys.mapTo(mutableSetOf(), Fingerprint::value) }.stateIn(scope, SharingStarted.Eagerly, emptySet())

    /** The devices whose link just moved to another route, while that shows. */
    private val routeSwitches = RouteSwitches(scope, moved = RouteSwitchesHandler(this))

    /**
     * The order here: the route-switch observer and the listeners start first, then nearbyWatch,
     * the network check and the negotiator, then the state collectors. The two type checks launch
     * helper loops only on macOS, where nearbyRadio and directWifi are the helper classes.
     */
    private fun startNearby() {
        routeSwitches.observe(linkRoutes.routes, RouteSwitchesKeyMapFlow(peerLinks.movesUp))
        // Only the helper radio gets a listen loop here; the UDP radio used elsewhere was given
        // scope at construction.
        if (nearbyRadio is HelperNearbyRadio) scope.launch { nearbyRadio.listen() }
        // On macOS the hotspot join learns from the Nearby helper's output lines, each passed to a
        // collector built for directWifi.
        if (directWifi is HelperHotspotJoin) scope.launch { nearbyHelper.lines.collect(HotspotHeardCollector(directWifi)) }
        scope.launch { nearbyMessenger.listen() }
        nearbyWatch.start()
        nearbyNetwork.start()
        hotspotNegotiator.start()
        // Copies the negotiator's state into directNetworks, which settingsPresenter reads as
        // direct.
        scope.launch { hotspotNegotiator.state.collect(DirectNetworksCollector(this@MacApp)) }
        // The radios are asked at start, then each time Nearby is turned on or off or asked again.
        scope.launch {
            // The loop has no delay of its own. Each pass sets the access state and then waits
            // inside the watcher's run(), so how often the radios are probed depends entirely on
            // when that call returns.
            while (true) {
                nearbyAccessState.value = NearbyAccess.mac(radioProbe.probe().bluetooth)
                MacAppStartStatsNearbyWatcher(this@MacApp).run()
            }
        }
    }
    // (section N ends)

    /** The Mac's own screen and control permissions. */
    val screenPermissions: ScreenPermissions = E2eScreenRecordingOff(if (onMac) TccScreenPermissions.create(ScreenPermissionsLogger(logFile)) else AllowedScreenPermissions)

    /** Each extending device's video, carried in order from the relay's thread onto the link. */
    private val displayFeeds = ConcurrentHashMap<String, DisplayVideoFeed>()

    /** Streams this Mac's extra displays to the devices. */
    val streams = ScriptStreamRunner(
        AppResources.locate().script, System.getenv(), logFile,
        relay = LoopbackDisplayRelay(
            start = { peer, width, height, touchPort ->
                touches.started(peer, touchPort)
                displayFeeds.put(peer, DisplayVideoFeed(scope) { link.display.video(Fingerprint(peer), it) })?.close()
                link.display.start(Fingerprint(peer), DisplaySize(width, height))
            },
            video = { peer, frames -> displayFeeds[peer]?.offer(frames) },
            stop = { peer ->
                touches.stopped(peer)
                displayFeeds.remove(peer)?.close()
                link.display.stop(Fingerprint(peer))
            },
        ),
        permissions = screenPermissions,
        display = { settings.settings.value.display },
    )

    /**
     * Wraps the display stream runner, and the connection service is built on this wrapper. The
     * lifecycle's stopStreams still calls streams.stopAll() directly.
     */
    val governedStreams = GovernedStreams(streams)

    /**
     * A single gate shared by the permissions presenter, disclosedLauncher, the camera and
     * macPrivacy, so every privacy notice is asked through the same object.
     */
    val disclosures = DisclosureGate()

    /** Opens System Settings' privacy pages after their one-time notice. */
    val disclosedLauncher = DisclosedLauncher(launcher, disclosures)

    /**
     * Screen permissions as seen through the disclosure gate, with pages opened through the
     * disclosed launcher; the presenter closes permissionsWindow through its ref.
     */
    val permissions = ScreenPermissionsPresenter(DisclosedScreenPermissions(screenPermissions, disclosures), disclosedLauncher, PermissionsCloseRef(permissionsWindow))

    /**
     * Display connection state, built on the governed streams and settings, with blocking work on
     * Dispatchers.IO. A device with no known route is reported as LinkRoute.Unknown rather than
     * null.
     */
    val connection = ConnectionService(
        settings, governedStreams, scope, Dispatchers.IO,
        linkDevices = LinkDevicesAdapter(this),
        macAwake = ScreenSleepAwake(MacScreenSleep.create(ScreenSleepLogger(logFile))),
        route = { fingerprint -> linkRoutes.routes.value[fingerprint] ?: LinkRoute.Unknown },
    )

    /** Touches on an extended display, sent back to the device showing it. */
    val touches = PeerDisplayTouches()

    /**
     * Captures this Mac's pointer for the devices: on macOS through an event tap, elsewhere
     * through AWT. Extending is checked against the plan on each call. Its status feeds mirrors,
     * the settings and the menu.
     */
    val control = ControlPresenter(
        linkHub, LinkInputTarget(linkHub), settings, screenPermissions,
        if (onMac) EventTapCapture(PointerCaptureLogWrite(logFile)) else AwtPointerCapture(),
        connection.snapshot, scope, { cloud.entitlements.allows(Capability.Extend) }, cloud.entitlements.current,
    )

    /** The devices' screens, each in its own window or inline. */
    val mirrors = MirrorWindows(FfmpegVideoDecoders(System.getenv(), logFile), LinkInputTarget(linkHub), control.status, scope) { deviceNameOf(it.fingerprint) }

    /**
     * Remote PINs, stored through secureStore with a JCA hasher, with blocking work on
     * Dispatchers.IO. Remote control, the terminal host, the watched camera and the watch page all
     * share this one instance, and startRemote loads it.
     */
    val remotePins = RemotePins(SecureRemotePinStore(secureStore), JcaPinHasher(), scope, Dispatchers.IO, System::currentTimeMillis)

    /** What plays on this Mac, for the phones and Google Home: off the Mac, the tracks its setting names. */
    val macPlayers: PolledPlayers = if (onMac) OsascriptPlayers() else QueuePlayers.fromSetting()

    /** Every phone feature, over the link. */
    val link: LinkFeatures = LinkFeatures(
        linkHub, linkHub.linked.only { !it.isMac }, { linkHub.forget(it) },
        center = if (onMac) UserNotificationCenter.create(NotificationLog(logFile), texts.notificationLabels) else TrayNotificationCenter(logFile::write),
        pasteboard = AwtPasteboard(),
        store = settings,
        screens = mirrors,
        touches = touches,
        scope = scope,
        routes = { fingerprint -> linkRoutes.routes.value[fingerprint.value] },
        mirrorAllowed = { cloud.entitlements.allows(Capability.Mirror) },
        extendAllowed = { cloud.entitlements.allows(Capability.Extend) },
        macPlayers = macPlayers,
        macAppIcons = WorkspaceMacAppIcons.create(),
        showNotifications = { fingerprint -> showDeviceWindow(fingerprint.value) },
        historyStore = FileNotificationHistoryStore.inApplicationSupport(),
        messageCache = FileMessageCacheStore.inApplicationSupport(),
        ownBattery = if (onMac) IOKitBattery.create(logFile::write)::read else StandInBattery(System.getenv("LINK_MAC_BATTERY"))::read,
        pictureQuality = { settings.settings.value.pictureQuality },
    )

    /** Device connection labels, by fingerprint. */
    val connections = combine(linkRoutes.routes, link.networks, link.hotspots, linkRoutes.relays, ConnectionLabelMap())
        .stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * The fingerprints in link.peers, kept eagerly. Sharing pages read it, and so does
     * sharedDevices as strings.
     */
    val connectedFingerprints: StateFlow<Set<Fingerprint>> = SharedDevicesMapFlow(link.peers).stateIn(scope, SharingStarted.Eagerly, emptySet())

    /**
     * Turns features off when the plan stops covering them. For DND, every linked device is
     * switched off, and the restore function runs only for a non-null token. start() launches
     * follow() on entitlements.covered. dnd is read inside lambdas because it is declared further
     * down.
     */
    val proShutoff = ProShutoff(
        MacPlanCover(settings),
        mapOf(Capability.Dnd to ProSwitch({ dnd.switchOff(linkHub.linked.value.map { it.fingerprint }) }) { token -> token?.let(ProShutoffRestore(dnd)) }),
        ProShutoffLogWrite(logFile),
    )

    /**
     * quit() goes through this guard, while quitNow() runs the shutdown without it.
     */
    val quitGuard = QuitGuard(QuitGuardImpact(this), QuitGuardQuitNow(this))

    /**
     * The offset lambda returns the default zone's offset in milliseconds at the given instant,
     * daylight saving included: a zone two hours ahead of UTC gives 7200000.
     */
    val shutDownPresenter = ShutDownPresenter(shutdown, scope, ShutDownPlace.Mac, ShutDownClock) { at -> TimeZone.getDefault().getOffset(at).toLong() }

    /** Runs a gated press when the plan allows it, else shows what the plan includes. */
    val proGate = ProGate(cloud.entitlements::allows) { capability -> includedNote = capability }

    /** The capability whose "included in the plan" note is showing. */
    var includedNote: Capability? by mutableStateOf(null)

    /**
     * The Finder check and privacy are lambdas because finder and macPrivacy are declared further
     * down; they are read when called, not at construction. The window's show and close are passed
     * as functions.
     */
    val deviceSetup = DeviceSetupPresenter(
        settings,
        MacSetupPermissions(
            screenPermissions, { finder.enabled.value == true }, { launcher.open(MacPermission.Finder.settingsPage) }, { permission -> launcher.open(permission.settingsPage) },
            privacy = { macPrivacy },
        ),
        loginItem, scope, deviceSetupWindow::show, deviceSetupWindow::close,
    )

    /**
     * Chooses which devices stay active under the plan's limit. It reads the cloud's device and
     * chosen lists, keeps choices through the cloud, and formats its dates with formatDate.
     */
    private val chooseDevices = ChooseDevicesPresenter(
        cloud.devices.devices, cloud.devices.chosen, MacAppMapFlow17(cloud.entitlements.current), scope,
        keep = MacCloudChooseDevices(cloud), putAway = ChooseDevicesPutAway(this), nowMs = ChooseDevicesClock, formatDate = ::formatDate,
    )

    /** An account deleted on a linked device is deleted here too; a deletion here is told to the devices. */
    private val accountDeleted = AccountDeletedOverLink(linkHub, { block -> scope.launch { block() } }, deletedElsewhere)

    /**
     * The account page. Its actions go to the cloud, and most of them run in a job on scope so the
     * UI thread isn't held.
     */
    val accountPage = AccountPresenter(
        cloud.account.state, cloud.devices.devices, linkHub.connected, scope,
        actions = object : AccountPresenter.Actions {
            override fun signIn() = cloud.signIn()
            override fun cancelSignIn() = cloud.cancelSignIn()
            // Leaving the device list comes before the account sign-out within one job. The
            // onboarding reset runs as a second job, so it is not ordered against them.
            override fun signOut() {
                scope.launch { cloud.devices.leave(); cloud.account.signOut() }
                // The next sign-in goes through onboarding again, up to its Continue.
                scope.launch(block = EnableOnboarding(this@MacApp))
            }
            override fun refresh() {
                // A job per request; overlapping refreshes are not merged here.
                scope.launch { cloud.devices.refresh() }
            }
            override fun remove(id: String) {
                scope.launch { cloud.devices.remove(Fingerprint(id)) }
            }
            override fun nameThisDevice(name: String) {
                scope.launch { cloud.devices.nameThisDevice(name) }
            }
            override fun renameDevice(id: String, name: String) = cloud.renameDevice(id, name)
            // Within one job, the linked devices are told first and the cloud deletion follows.
            override fun deleteAccount() {
                scope.launch { accountDeleted.tellAll(); cloud.deletions.delete() }
            }
            override fun dismissDeletion() = cloud.deletions.dismiss()
            override fun dismissDeletedNote() = cloud.account.acknowledgeDeleted()
            override fun openChooseDevices() = chooseDevices.onEvent(ChooseDevicesEvent.Open)
        },
        loadPhoto = ProfilePhotoLoader(ProfilePhotos),
        naming = cloud.devices.naming,
        connections = connections,
        deletion = cloud.deletions.state,
        yourDevices = YourDevicesFlow(chooseDevices.state),
        reachSide = AccountPageReachSide(this),
        googleHome = cloud.googleHome.status,
        homeHidden = cloud.googleHome.hidden,
        sharedWithMe = cloud.deviceShares.shared,
    )

    // Phone features: messages, calls, notifications, the phone's status, sound, Bluetooth, DND, access.
    // (section P begins)

    /** Rings the phones to find them, over the link or by push. */
    private val deviceFinder = DeviceFinder(link.service, cloud.rings, DeviceFinderReachable(this), scope, DeviceFinderClock, log = DeviceFinderLogWriter(logFile))

    /** Each device's ring, as the device pages and the menu show it. */
    val rings: StateFlow<Map<Fingerprint, RingState>> get() = deviceFinder.rings

    fun ring(device: Fingerprint) = deviceFinder.ring(device)

    fun stopRing(device: Fingerprint) = deviceFinder.stop(device)

    /** Calls answered on the Mac, over Bluetooth hands-free. */
    val handsFree: HandsFree =
        if (onMac) HelperHandsFree({ AppResources.locate().handsFreeHelper }, logFile::write) else StandInHandsFree(System.getenv("LINK_MAC_BLUETOOTH").orEmpty().split(',').filter { it.isNotBlank() }, logFile::write)

    /** The Mac's own Bluetooth devices, through the hands-free helper. */
    private val bluetoothControls: HelperBluetooth = when (val helper = handsFree) {
        is HelperHandsFree -> HelperBluetooth(helper::send, helper.bluetoothLines, { bluetoothLink.update(it) }, logFile::write)
        else -> (helper as StandInHandsFree).let { HelperBluetooth(it::send, it.bluetoothLines, { devices -> bluetoothLink.update(devices) }, logFile::write) }
    }

    /**
     * Bluetooth sharing between this Mac and the phones. Whether a phone may control the Mac's
     * devices is read from that phone's DND settings on each call.
     */
    private val bluetoothLink = BluetoothLink(link.service, bluetoothControls, { peer -> dnd.settingsOf(peer).phoneControlsMac }, scope)

    /** Which features each phone blocks, and asking it for them. */
    val access = AccessPresenter(link.access, linkHub.linked, settings, scope)

    /** Each device's tried feature asks, keyed by fingerprint, as the settings pages show them. */
    val accessByDevice: StateFlow<Map<String, List<FeatureAccessUiState>>> =
        AccessByDeviceFlow(access.states).stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /**
     * The UI passes fingerprints as strings, so they are wrapped before reaching the access
     * presenter; featuresActions does the same.
     */
    fun onAccess(device: String, feature: DeviceFeature, event: FeatureAccessEvent) = access.onEvent(Fingerprint(device), feature, event)

    /**
     * Camera and microphone access: the macOS one on a Mac, a logging one elsewhere. macPrivacy,
     * the watched camera and the watch host share it.
     */
    private val macCapture = if (onMac) MacCaptureAccess() else StandInCaptureAccess(logFile::write)

    /**
     * On macOS, Focus status comes through Intents. Elsewhere one logging object serves both as
     * this and, below, as focusShortcuts.
     */
    private val focusStatus: FocusStatus = if (onMac) IntentsFocusStatus.create(logFile::write) else StandInFocus(logFile::write)

    /**
     * Off macOS the cast holds because focusStatus was built as a StandInFocus in that branch.
     */
    private val focusShortcuts: FocusShortcuts = if (onMac) SystemFocusShortcuts(logFile::write) else focusStatus as StandInFocus

    /** The Mac's Focus, kept in step with the phones' Do Not Disturb. */
    private val macFocus = MacFocus(focusStatus, focusShortcuts, scope, { linkHub.connected.value.isNotEmpty() })

    /**
     * Every privacy step is a lambda. Allowing Bluetooth runs on scope and then calls then(),
     * camera access goes through the disclosure gate, and settings pages open through
     * openPrivacySettings. Off macOS the handsFree cast holds because that branch built a
     * StandInHandsFree.
     */
    val macPrivacy: MacPrivacy = SystemMacPrivacy(
        macCapture, focusStatus, { then -> scope.launch { allowBluetoothForPrivacy(this@MacApp); then() } }, askAccessReference(macFocus),
        { onContinue -> disclosures.ask(Disclosure.Camera, step = onContinue) }, ::openPrivacySettings, privacyLogWriter(logFile),
        if (onMac) SystemMacPrivacy.CORE_BLUETOOTH else (handsFree as StandInHandsFree)::authorization,
    )

    /**
     * DND sync from the Mac's side, with the plan's Dnd capability checked on each use. startPhone
     * hands it to macFocus, and proShutoff switches it off when the plan lapses.
     */
    val dnd = DndLink(link.service, DndSide.Mac, macFocus, MacDndSettings(settings), scope, System::currentTimeMillis) { cloud.entitlements.allows(Capability.Dnd) }

    /**
     * The Bluetooth pages. Permission asks run on scope, and media-output access is asked for or
     * cancelled per phone through link.access.
     */
    private val bluetoothPresenter = BluetoothPresenter(
        bluetoothLink, linkHub.linked, BluetoothPeerName(this), MacControlsPhoneFor(this), settings.settings, BluetoothMacName(this),
        { scope.launch(block = AskBluetoothPermission(this)) }, link.access.states, { peer -> link.access.askOnceKnown(peer, DeviceFeature.MediaOutputs) },
        { peer -> link.access.cancel(peer, DeviceFeature.MediaOutputs) }, scope,
    )

    /**
     * Suspends for as long as the Bluetooth controls run.
     */
    suspend fun attendBluetooth() = bluetoothControls.run()

    /**
     * The audio outputs, wrapped in RecentMacAudio. macSound and the media presenter share this
     * one instance.
     */
    private val soundOutputs: MacAudio = RecentMacAudio(if (onMac) CoreAudioOutputs.create() else StandInMacAudio(logFile::write))

    /**
     * Each sound change goes to soundLink and tells homeReporter; both are declared below and read
     * when the change happens. The microphone volume is read from settings and saved back through
     * update.
     */
    private val macSound: MacSoundSource = MacSoundSource(
        soundOutputs, OsascriptAlerts(), scope, { sound -> soundLink.update(sound); homeReporter.changed() }, { settings.settings.value.micVolume },
        { volume -> settings.update { it.copy(micVolume = volume) } },
    )

    /**
     * Sound sync with the phones, limited by the DND side's rule on whether this side may change.
     * startPhone collects its bubbles, and closePhone closes it.
     */
    private val soundLink = MacSoundLink(link.service, macSound, mayChangeThisSideReference(dnd), scope, System::currentTimeMillis)

    /**
     * Private, so only the collector in startPhone writes it.
     */
    private val soundBubbles = MutableStateFlow<SoundBubble?>(null)

    /** The volume bubble a phone's change shows on the Mac, while it shows. */
    val soundBubble: StateFlow<SoundBubble?> = soundBubbles.asStateFlow()

    /**
     * The cast to JsonSettingsStore holds since settings is built as one. Opening a device shows
     * its page by id through showDevice.
     */
    val sound = SoundPresenter(
        soundLink, dnd, linkHub.linked, settings.settings, SoundSettingsUpdate(settings as JsonSettingsStore), macFocus.state,
        SoundDeviceName(this), SoundAddShortcuts(macFocus), SoundAskAccess(macFocus), { launcher.open(Launcher.FOCUS_SETTINGS) },
        { id -> showDevice(listOf(id)) }, SoundAskDoNotDisturb(this), scope,
        bluetooth = bluetoothPresenter.phones, onBluetooth = soundEventBluetooth(), connectThen = SoundDeviceAction(this),
    )

    /**
     * Hands the Bluetooth presenter to the sound presenter as its handler for Bluetooth events.
     */
    private fun soundEventBluetooth(): (String, BluetoothEvent) -> Unit = SoundBluetoothEvent(bluetoothPresenter)

    /**
     * Answering calls on the Mac through hands-free. The call cards receive it and open its guide
     * through this MacApp.
     */
    val answerHere = AnswerHerePresenter(handsFree, link.callLink, linkHub.connected, settings, launcher, scope, AnswerHereGuideOpener(this))

    /** The hidden call cards' item in the menu bar. */
    private val callItem = StatusItem("", "status-wifi") { calls.show() }

    /** The call cards: the phones' ringing and ongoing calls. */
    val calls = CallCardsPresenter(
        ShownCalls(
            link.callLink, settings.settings.map { CallCardSettings(it.showNotifications, it.ringForCalls, it.deviceNames) }, scope,
            System::currentTimeMillis, { on -> if (on) ringer.start() else ringer.stop() }, link.appIcons, answerHere,
            MacAppMapFlow19(cloud.entitlements.current),
        ),
        scope,
    )

    /**
     * The Calls page, built on the call book, the linked and connected devices, settings and the
     * access presenter.
     */
    val callsPage = CallsPresenter(link.callBook, linkHub.linked, linkHub.connected, settings, access, scope)

    /**
     * The connected devices and the contacts are lambdas, so each read reflects the link and the
     * call book at that moment.
     */
    val messages = MessagesPresenter(
        link.inbox, settings, scope, MacAppShowPhoneRef(this), System::currentTimeMillis, appIcons = link.appIcons,
        calls = link.callLink.calls, connected = { linkHub.connected.value.map { it.fingerprint }.toSet() },
        contacts = { link.callBook.books.value.mapValues { it.value.contacts.orEmpty() } },
    )

    /**
     * ShownPhone knows which devices are being mirrored from the mirror windows' fingerprints.
     */
    val phone = PhonePresenter(ShownPhone(link, MacPhoneSettings(settings, scope), MirroringFingerprintsFlow(mirrors.windows).stateIn(scope, SharingStarted.Eagerly, emptySet()), scope, System::currentTimeMillis), scope)

    /**
     * On macOS required notifications go through the app notifications adapter. Elsewhere
     * link.center is cast back to TrayNotificationCenter, which holds because LinkFeatures was
     * given one off macOS.
     */
    val requiredNotifications = NotificationsRequiredPresenter(RequiredNotifications(if (onMac) MacAppNotifications(link.center, launcher) else link.center as TrayNotificationCenter), onMac, scope, Dispatchers.IO)

    /**
     * Empty when signed out, or when the signed-in account has no name.
     */
    fun accountName(): String = (session.state as? AccountState.SignedIn)?.account?.name.orEmpty()

    /**
     * Maps each listed permission to its System Settings page; any permission not listed opens the
     * screen-recording page.
     */
    private fun openPrivacySettings(permission: MacPermission) = launcher.open(
        when (permission) {
            MacPermission.Microphone -> Launcher.MICROPHONE_SETTINGS
            MacPermission.Camera -> Launcher.CAMERA_SETTINGS
            MacPermission.Bluetooth -> Launcher.BLUETOOTH_PRIVACY_SETTINGS
            MacPermission.Focus -> Launcher.FOCUS_SETTINGS
            MacPermission.Notifications -> Launcher.NOTIFICATIONS_SETTINGS
            MacPermission.Accessibility -> Launcher.ACCESSIBILITY_SETTINGS
            else -> Launcher.SCREEN_RECORDING_SETTINGS
        },
    )

    /**
     * dnd is built with macFocus, so macFocus can't receive dnd at construction. It is set here,
     * before macFocus.start().
     */
    private fun startPhone() {
        macFocus.dnd = dnd
        macFocus.start()
        macSound.start()
        requiredNotifications.refresh()
        // The Bluetooth controls' listen loop runs for the life of scope.
        scope.launch { bluetoothControls.listen() }
        // Hidden call cards leave their caller and time in the menu bar; a click shows them again.
        scope.launch {
            // A null label removes the item. Otherwise the label is rendered into the item's image
            // and tooltip, and the item is installed.
            calls.menuBarItem.collect { label ->
                if (label == null) callItem.remove() else { callItem.show(StatsItemImage.render(label)); callItem.tooltip(label); callItem.install() }
            }
        }
        // Each bubble shows for two seconds; a newer one replaces it and starts the time again.
        scope.launch {
            // collectLatest cancels the pending delay when a new bubble comes, so an older
            // bubble's null never clears a newer one.
            soundLink.bubbles.collectLatest { bubble ->
                soundBubbles.value = bubble
                delay(2.seconds)
                soundBubbles.value = null
            }
        }
    }

    /** Closes the phone features' link registrations and the hands-free helper, on quit. */
    private fun closePhone() {
        // Closes in this order. The hands-free helper is closed only when it is the macOS helper.
        deviceFinder.close()
        dnd.close()
        soundLink.close()
        bluetoothLink.close()
        (handsFree as? HelperHandsFree)?.close()
    }

    // (section P ends)

    // Cameras, media, TV and Google Home.
    // (section C begins)

    /** The phones' cameras as this Mac's webcam. */
    val camera = CameraPresenter(
        link.service, FfmpegCameraDecoders(System.getenv(), logFile),
        if (onMac) HelperVirtualCamera(HelperVirtualCamera::locate, logFile, launcher::open) else MemoryVirtualCamera(logFile::write),
        scope, SkiaCameraPreview::image, access = link.access, disclose = { act -> disclosures.ask(Disclosure.Camera, step = act) },
        allowed = { cloud.entitlements.allows(Capability.Cameras) }, refused = ::webcamRefused,
        choices = JsonWebcamChoiceStore(DataFolder.file("webcam.json")),
    )

    /** Whether the plan note showing is about the webcam (camera wording) rather than the microphone. */
    var includedWebcam by mutableStateOf(false)
        private set

    /**
     * Called by the camera presenter as refused. It marks the plan note as webcam wording, then
     * shows the Cameras note.
     */
    private fun webcamRefused() {
        includedWebcam = true
        includedNote = Capability.Cameras
    }

    /**
     * Marks the device opened, shows the window, then starts using the device.
     */
    override fun startCamera(device: String) {
        camera.opened(device)
        cameraWindow.show()
        camera.use(device)
    }

    /**
     * Stops through the camera presenter's event.
     */
    override fun stopCamera() = camera.onEvent(CameraEvent.Stop)

    /** The Cameras page shows the camera itself, so its window goes. */
    fun hideCamera() = cameraWindow.close()

    /** The page's preview ends; an open camera window keeps its own. */
    fun closeCamera() {
        // While the camera window is open, the camera stays open for that window.
        if (!cameraWindow.open) camera.closed()
    }

    /** Pictures and sound of the cameras this Mac looks through, and of this Mac's camera when watched; off the Mac without a sound device, the camera the stand-in's. */
    val cameraMedia = if (onMac) WebRtcMediaEngine() else WebRtcMediaEngine(audioModule = ::HeadlessAudioDeviceModule, capture = { StandInCameraCapture(resources.ffmpeg?.path, logFile::write) })

    /**
     * Views remote cameras, reaching each device through reachLease, which throws IOException when
     * the device isn't reached.
     */
    private val cameraViewer = RemoteCameraViewer(link.service, cameraMedia, ::reachLease, cloud.relays, scope, System::currentTimeMillis, logFile::write)

    /** The account's devices whose cameras may be looked through. */
    val cameraPeers: StateFlow<List<CameraPeer>> =
        combine(cloud.devices.devices, linkHub.connected) { devices, connected -> CameraPeer.of(devices, connected) }
            .stateIn(scope, SharingStarted.Eagerly, emptyList())

    /**
     * An alias of cameraPeers.
     */
    val camerasPeers: StateFlow<List<CameraPeer>> get() = cameraPeers

    /**
     * Talking is allowed while the plan covers Cameras, checked on each use. Photos are taken
     * through cameraMedia.
     */
    val camerasPage = CamerasPresenter(
        cameraViewer, cameraPeers, scope, System::currentTimeMillis, space = true, photo = CamerasPagePhoto(cameraMedia),
        mayTalk = { cloud.entitlements.allows(Capability.Cameras) },
    )

    /**
     * Watch preferences, kept in watch.json in the data folder.
     */
    private val watchPreferences = WatchPreferences(JsonWatchStore(DataFolder.file("watch.json")), scope, System::currentTimeMillis)

    /** The capsule shown while a device watches this Mac's camera. */
    val cameraCapsule = CameraCapsuleWindow()

    /** This Mac's camera and microphone, watched by the linked devices. */
    val watchedCamera = WatchedCameraHost(
        link.service, if (onMac) MacWatchedDevice(macCapture) else StandInWatchedDevice(macCapture), cameraMedia, cameraCapsule, watchPreferences, remotePins, cloud.relays, scope,
        System::currentTimeMillis, logFile::write, allowed = { cloud.entitlements.allows(Capability.Cameras) },
    )

    /**
     * The watch host reads the battery through link's readOwnBattery and shares macCapture with
     * the watched camera.
     */
    val watchPage = WatchPresenter(
        watchPreferences, remotePins, watchedCamera, MacWatchHost(macCapture, watchedCamera, link::readOwnBattery, scope), scope, ::watchTime,
    )

    /**
     * Formats the record's start time in the system zone, in the locale's short date-and-time
     * style.
     */
    private fun watchTime(record: WatchRecord): String =
        DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(Instant.ofEpochMilli(record.startedAt).atZone(ZoneId.systemDefault()))

    /** What plays on the phones, in the menu, the mini player and the Audio page. */
    val media = MediaPresenter(
        link.media, link.peers, link.access.states, settings, soundOutputs,
        if (onMac) MediaPlayerNowPlaying.create(mediaLogWriter(logFile)) else NowPlayingCenter.None, ::name, scope,
        mediaAskAccess(this), showAudioReference(this), macBluetooth = bluetoothPresenter.mac, phoneBluetooth = bluetoothPresenter.phones,
        onBluetooth = bluetoothEventReference(bluetoothPresenter),
    )

    /** Opens a link to a TV; the returned function lets it go, null when the TV was not reached. */
    suspend fun reachTv(id: String): (() -> Unit)? =
        (PeerUseLookup(this)(Fingerprint(id)) as? Reach.Reached)?.value?.let { lease -> lease::release }

    /**
     * A failure becomes an IOException naming the device and the failure, so callers such as the
     * camera viewer handle an unreached device as an I/O error.
     */
    private suspend fun reachLease(device: Fingerprint): LinkLease = when (val reach = PeerUseLookup(this)(device)) {
        is Reach.Reached -> reach.value
        is Reach.Failed -> throw IOException("$device not reached: ${reach.failure}")
    }

    /** The share sender's timers and the TV sender's work run here, one at a time. */
    val shareExecutor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor { Thread(it, "share").apply { isDaemon = true } }

    /** The TVs a link or a file can play on: this account's and those shared with it. */
    val playTargets: StateFlow<List<PlayOnTvTarget>> =
        combine(cloud.devices.devices, cloud.deviceShares.shared, PlayTargetsBuilder(this)).stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Sends links and files to a TV; closed before the share timers stop, so a link closing later posts nothing there. */
    private val playOnTvSender = PlayOnTvSender(link.service, PlaySenderTokenRef(cloud.entitlements), ShareThread { shareExecutor.execute(it) })

    /**
     * Play on TV. The plan is checked for Mirror, and a TV counts as ready when it is connected
     * and its link says it plays. A refusal shows the Mirror plan note.
     */
    val playOnTv = MacPlayOnTv(
        playOnTvSender, playTargets,
        { cloud.entitlements.allows(Capability.Mirror) }, PlayOnTvReachRef(this),
        { tv -> linkHub.connected.value.any { it.fingerprint.value == tv && PlayMessages.plays(it) } }, PlayOnTvRouteLookup(this), scope,
        { includedNote = Capability.Mirror }, cloud.entitlements.current,
    )

    /**
     * The remote's TVs: the account's own devices marked tv, plus shared devices that can play on
     * TV. Each is up when its fingerprint is in the connected set.
     */
    private val tvTargets: StateFlow<List<TvTarget>> =
        combine(cloud.devices.devices, cloud.deviceShares.shared, linkHub.connected) { own, shared, connected ->
            val up = connected.mapTo(mutableSetOf()) { it.fingerprint.value }
            // For example, an own TV with fingerprint f, named "Den", with deviceNames[f] =
            // "Lounge", gives a target named "Lounge" that is up only while f is connected. The
            // names are read when combine runs, so a rename alone shows on the next device or
            // connection change.
            own.filter { it.tv }.map { TvTarget(it.fingerprint.value, settings.settings.value.deviceNames[it.fingerprint.value] ?: it.name, up = it.fingerprint.value in up) } +
                SharedDeviceEntries.playOnTv(shared).map { it.device }.toSet().let { tvs -> shared.filter { it.device in tvs } }
                    .map { it.target(up = it.device.value in up) }
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Google Home's commands to this Mac, and the state it reports back. */
    private val homeDatabase = FirebaseRestDatabase(cloudConfig.databaseUrl)

    /**
     * The speaker Google Home controls: the Mac's players and sound, with the current sound read
     * from macSound.
     */
    val homeSpeaker = MacHomeSpeaker(macPlayers, macSound, currentSoundReference(macSound))

    /**
     * After each command it tells homeReporter, which is declared just below and reached through a
     * lambda.
     */
    private val homeCommands: HomeCommands = HomeCommands(
        cloud.homeRinger, { homeSpeaker }, { cloud.deviceShares.owned.value }, { homeReporter.commanded() }, logFile::write,
    )

    /**
     * Reports the speaker's state. It throws IllegalStateException with "speaker unknown" when
     * homeCommands has no state yet.
     */
    private val homeReporter: HomeStateReporter = HomeStateReporter(
        homeDatabase, cloud.account, cloud::ownFingerprint, { checkNotNull(homeCommands.state()) { "speaker unknown" } }, scope,
        System::currentTimeMillis, log = logFile::write,
    )

    /**
     * Watches the home database for commands addressed to this Mac's fingerprint and passes them
     * to homeCommands.
     */
    private val homeWatcher = HomeCommandWatcher(homeDatabase, cloud.account, cloud::ownFingerprint, homeCommands, System::currentTimeMillis, logFile::write)

    /**
     * The TV remote's data, kept in a file named "TV remote" in the data folder.
     */
    private val tvRemoteClient = TvRemoteClient(link.service, FileTvRemoteStore(DataFolder.file("TV remote")))

    /**
     * Connecting to a TV goes through ReachConnect. Playing files first opens a file chooser, then
     * sends the chosen files to playOnTv.
     */
    val tvRemote = TvRemotePresenter(
        tvRemoteClient, tvTargets, connections,
        { id: String -> ReachConnect(this)(Fingerprint(id)) }, scope,
        playOnTv = { tv: String -> playOnTv.playFiles(tv, MacFileDialogs(ProcessCommandRunner(System.getenv())).chooseUploads()) },
    )

    /**
     * Mirror-capable defaults to true, and the TV names to an empty map, until their flows emit.
     * Whether the black-screen note was seen is read from settings and saved there.
     */
    val tvView = MacTvViewPresenter(
        mirrors, link.screenService, link.access,
        tvTargets.map { targets -> targets.associate { it.id to MacTvViewTarget(it.name) } }.stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        cloud.entitlements.covered.macAppMirrorCapable().stateIn(scope, SharingStarted.Eagerly, true),
        linkHub.connected.macAppTvScreenOffers().stateIn(scope, SharingStarted.Eagerly, emptyMap()), scope,
        { settings.settings.value.tvBlackNoteSeen }, { settings.update { it.copy(tvBlackNoteSeen = true) } },
    )

    /**
     * The webcam watch and media start first. One reporting flow is then shared by the Home
     * watcher and the Home reporter, and camera-page updates follow the cloud's devices.
     */
    private fun startCameras() {
        camera.watchWebcam()
        media.start()
        val reporting = cloud.googleHome.reporting(OwnedShareFlow(cloud.deviceShares.owned, cloud))
        scope.launch { homeWatcher.follow(reporting) }
        scope.launch { homeReporter.follow(reporting) }
        scope.launch { cloud.devices.devices.collect(CamerasPageLinked(this@MacApp)) }
    }

    /** Ends the webcam, the sights, the watched camera and the TV remote, on quit. */
    private fun closeCameras() {
        // cameraMedia is closed after the viewer and the watched camera that use it.
        camera.close()
        cameraViewer.close()
        watchedCamera.close()
        cameraMedia.close()
        tvRemoteClient.close()
    }

    // (section C ends)

    // Sharing, files and browsing.
    // (section S begins)
    /** Where the sharing pages and people run their work. */
    val sharingScope: CoroutineScope get() = scope

    /**
     * Share notices. Device names come from deviceNameOf, relay state is read from settings and
     * can be turned on there, and the bubble text goes to bubble, which is declared at the end of
     * the class.
     */
    val shareNotifications = MacShareNotifications(
        link.center, SyncPasteboard(link), launcher, MacShareNotifications.resourceTexts(),
        nameOf = { deviceNameOf(it.fingerprint) },
        relayOff = { !settings.settings.value.useRelay },
        turnOnRelay = { settings.update { it.copy(useRelay = true) } },
        bubble = { bubble.value = it },
    )

    /**
     * A single file object is used both by alwaysAccepted and by the share ask policy, so an
     * "always" answer is seen by both.
     */
    private val acceptedFile = FileAlwaysAccepted(DataFolder.file("always-accepted"))

    val alwaysAccepted = AlwaysAcceptedShares(acceptedFile)

    /**
     * Where shares can go. The shared targets start from the current shared list, and shutdown.off
     * is turned into a Boolean seeded from the switch's current value.
     */
    val shareDirectory = LiveShareDirectory(
        cloud.devices.devices, SharedFileTargetsFlow(cloud.deviceShares.shared, SharedFileTargets).stateIn(scope, SharingStarted.Eagerly, SharedFileTargets.of(cloud.deviceShares.shared.value)),
        linkHub.connected, shutdown.off.map { it != null }.stateIn(scope, SharingStarted.Eagerly, shutdown.off.value != null), macsAwayReference(cloud), scope, System::currentTimeMillis,
    )

    /**
     * Shares run their timers on the single share thread, with incoming files kept by
     * DownloadsInbox under the receive and guest-reserve settings. Whether to ask is decided by
     * the share standings and the always-accepted file.
     */
    val shareService = ShareService(
        linkHub,
        DownloadsInbox(enabled = { settings.settings.value.receiveShares }, guestReserveMb = { settings.settings.value.guestReserveMb }),
        shareNotifications,
        ShareThread { shareExecutor.execute(it) },
        ShareReach(linkHub, true, ReachKindLookup(this), ReachOpen(peerLinks), ReachConnect(this)),
        scope,
        ask = PeerAskPolicy(
            ShareStandings(cloud::ownFingerprint, { cloud.deviceShares.owned.value }, { cloud.deviceShares.shared.value }, { settings.settings.value.askSharedFiles }),
            acceptedFile,
        ) { deviceNameOf(it.fingerprint) },
        timer = ShareServiceTimer(this),
    )

    /** Sends from the menu, the Finder and the Share menu, with their notices. */
    val macSharing = MacSharing(shareService, shareDirectory, shareNotifications, { settings.settings.value.deviceNames }, scope)

    val shareAsk = ShareAskPresenter(shareService, scope)

    /**
     * A null nonce is ignored.
     */
    fun onShareAskEvent(nonce: Long?, event: ShareAskEvent) {
        nonce?.let { shareAsk.onEvent(event, it) }
    }

    fun askTexts(nonce: Long): List<String> = shareAsk.texts(nonce)

    val sharingHub = SharingHubPresenter(
        cloud.deviceShares, MacSharedFilesSetting(settings, scope), scope,
        SharingHubOpenDevice(this), SharingHubOpenShare(this), SharingHubDeviceName(this),
    )

    /**
     * Copying puts text on the pasteboard; a refused share shows the ShareDevices plan note.
     */
    val sharingPages = MacSharingPages(SharingPageFactory(this), SharingPersonFactory(this), { SyncPasteboard(link).write(Clip.Text(it)) },
        { includedNote = Capability.ShareDevices },
    )

    /**
     * Builds a new presenter on each call, checking the plan on each use.
     */
    fun sharingPage(device: Fingerprint, kind: ShareKind, actions: SharingPageActions) = SharingPagePresenter(
        device, kind, cloud.deviceShares, { cloud.entitlements.allows(Capability.ShareDevices) }, actions, sharingScope,
        { deviceNameOf(device) }, connectedFingerprints, plan = cloud.entitlements.current,
    )

    /**
     * Built on the connected fingerprints as strings. sideChanged combines the plan with the relay
     * settings.
     */
    val sharedDevices: SharedDevices? = SharedDevices(
        cloud.deviceShares, connectedFingerprints.map { set -> set.map { it.value }.toSet() }.stateIn(scope, SharingStarted.Eagerly, emptySet()), connections, scope,
        reachSide = SharedDevicesReachSide(this), failures = peerLinks.failures,
        sideChanged = combine(cloud.entitlements.current, RelaySettingsFlow(settings.settings), ::reachSideChangedPair),
    )

    /**
     * Selects the device first, then opens the Devices section.
     */
    fun openSharedDevice(device: Fingerprint) {
        sharedDevices?.select(device.value)
        showSettings(MacSettingsSection.Devices)
    }

    val shareJoin: MacJoinPresenter? = MacJoinPresenter(cloud.deviceShares, accountPage.state, cloud::signIn, scope)

    /**
     * Hands the link to the join presenter.
     */
    fun openJoinLink(link: String) {
        shareJoin?.open(link)
    }

    val homeInvites: HomeInvites? = HomeInvites(cloud.deviceShares, MacInvitesSectionSetting(settings), scope, Dispatchers.IO)

    val alwaysAcceptedRows = AlwaysAcceptedDevices(alwaysAccepted, cloud.deviceShares.shared, AlwaysAcceptedSide.Received, scope)

    val shareBlocks: StateFlow<ShareBlocks> =
        ShareBlocksFlow(link.access.states, this).stateIn(scope, SharingStarted.Eagerly, ShareBlocks())

    /** The name the user gave a device, else its own. */
    fun deviceNameOf(device: Fingerprint): String =
        settings.settings.value.deviceNames[device.value]
            ?: linkHub.linked.value.firstOrNull { it.fingerprint == device }?.name
            ?: SharingHubDeviceName(this)(device)
            ?: device.value

    /**
     * Uses the same chain as deviceNameOf. For example, an unnamed device that is neither linked
     * nor shared shows its raw fingerprint.
     */
    fun deviceName(device: Fingerprint): String = deviceNameOf(device)

    /** The name of the Mac a browse window shows. */
    fun macName(mac: Fingerprint): String = deviceNameOf(mac)

    fun reachSide(): ReachSide {
        // local is true when this Mac has any local address; any is online(); hosts is always
        // false here.
        val network = ThisNetwork.of(hosts = false, local = MacLocalAddresses.current().isNotEmpty(), any = online())
        // Away comes from the plan, relay use from settings.
        return ReachSide(cloud.entitlements.allows(Capability.Away), settings.settings.value.useRelay, network)
    }

    /**
     * File requests over the hub run on linkThread. The Files window, the Finder bridge, sendFile
     * and sendFiles all use this client, and startSharing sets its onChanged.
     */
    private val fileClient = LinkFileClient(linkHub, linkThread)

    /**
     * The device list is built on each call from connected devices that serve files, named through
     * deviceNameOf. Downloads go to the Downloads folder in the user's home.
     */
    val filesPresenter = FilesPresenter(
        FileBrowser(LinkDeviceFiles(fileClient), scope, Dispatchers.IO),
        { linkHub.connected.value.filter(FileMessages::servesFiles).map { FilesPresenter.Device(it.fingerprint.value, deviceNameOf(it.fingerprint)) } },
        { settings.settings.value.lastDevice.orEmpty() },
        settings, if (onMac) MacFileDialogs(ProcessCommandRunner(System.getenv())) else SwingFileDialogs(), launcher,
        File(System.getProperty("user.home"), "Downloads").path, scope, Dispatchers.IO,
    )

    /** What changed on each device, for the Finder to ask about. */
    private val finderChanges = FinderChanges()

    /** The devices' places in the Finder's sidebar. */
    val finder = FinderLocations(
        if (onMac) NSFileProviderDomains.create(logFile::write) else StandInFileProviderDomains(File(System.getProperty("user.home"), "Library/CloudStorage"), logFile::write),
        { settings.settings.value.showInFinder }, logFile::write, scope,
    )

    /**
     * Serves the Finder's requests from fileClient and finderChanges on the default socket. It
     * starts in startSharing and stops on quit.
     */
    private val finderBridge = FinderBridgeServer(fileClient, finderChanges, FinderBridgeServer.defaultSocket(), logFile::write, scope)

    /**
     * Takes shares from the Share menu on its default socket. It can also list play targets and
     * shared devices, and play through playOnTv.
     */
    private val shareBridge = ShareBridgeServer(
        macSharing, ShareBridgeServer.defaultSocket(), logFile::write, scope,
        playing = playOnTv, playTargets = { playTargets.value }, shared = { cloud.deviceShares.shared.value },
    )

    /**
     * Browsing another Mac opens its link through peerLinks.open.
     */
    val browseClient = BrowseClient(linkHub, scope, peerLinks::open)

    /** Lets the devices browse this Mac's home folder and download from it, when the setting and the plan allow. */
    private val browseHost = BrowseHost(
        linkHub, HomeBrowseStorage(log = logFile::write),
        object : BrowseShares {
            override fun send(to: Fingerprint, files: List<Outgoing.File>) = shareService.send(to, files)
            override fun cancel(id: Int) = shareService.cancel(id)
        },
        settings.settings.map { it.browseFiles }.stateIn(scope, SharingStarted.Eagerly, settings.settings.value.browseFiles),
        { cloud.entitlements.allows(Capability.BrowseFiles) }, cloud.entitlements.current, scope, Dispatchers.IO,
        ask = { scope.launch(block = ShowBrowseFilesSettings(this)) }, clock = System::currentTimeMillis, log = logFile::write,
    )

    /**
     * The client closes before the window.
     */
    fun closeBrowse() {
        browseClient.close()
        browseWindow.close()
    }

    /**
     * Wires the share notices, the file client's change callback, the Finder places and the URI
     * handler. The two bridges start last, after their callbacks are set.
     */
    private fun startSharing() {
        val accept = acceptReference(shareService)
        val decline = declineReference(shareService)
        val always = alwaysAcceptReference(shareService)
        // Each notification action maps to accept, decline or always for its nonce; any other
        // action does nothing.
        shareNotifications.onAsk = { action, nonce ->
            when (action) {
                MacShareNotifications.ACCEPT -> accept(nonce)
                MacShareNotifications.DECLINE -> decline(nonce)
                MacShareNotifications.ALWAYS -> always(nonce)
            }
        }
        shareNotifications.onCancelSend = cancelShare
        // A change marks the device's folders for the Finder and launches the link-side update.
        fileClient.onChanged = { device, folders ->
            finderChanges.changed(device.value, folders)
            scope.launch(block = startLinkChanged(this, device))
        }
        // The Finder places follow the connected devices that serve files, together with the
        // device settings and their names.
        scope.launch {
            combine(linkHub.connected.map { it.filter(FileMessages::servesFiles) }, StartLinkDevicesFlow(settings.settings), startLinkPeerNames)
                .collect(startLinkUpdater(finder))
        }
        scope.launch(block = ShareAskingNotifier(this))
        // Invite links opened anywhere on the Mac come here, as in the app menu's handlers.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_URI)) {
            Desktop.getDesktop().setOpenURIHandler { event -> scope.launch(block = OpenUriJoinLinkAction(this, event)) }
        }
        scope.launch { cloud.deviceShares.shared.collect(MacAppSharesCollector(this@MacApp)) }
        finderBridge.start()
        shareBridge.start()
    }
    // (section S ends)

    // Screen, input, remote control, terminal, stats and the smaller shell parts.
    // (section R begins)
    private val resources = AppResources.locate()

    /** The device kind the settings keep for a device, else the one its link tells. */
    fun kindOf(device: Fingerprint): DeviceKind =
        PerDeviceSettings.of(settings.settings.value.deviceSettings, listOf(device.value))?.kind
            ?: if (linkHub.linked.value.firstOrNull { it.fingerprint == device }?.isPhone == true) DeviceKind.Phone else DeviceKind.SecondScreen

    /**
     * Reads the device's settings from the current settings, under the kind kindOf gives.
     */
    fun deviceSettingsOf(device: Fingerprint): DeviceSettings =
        settings.settings.value.deviceSettingsOf(listOf(device.value), kindOf(device))

    /**
     * Uses the settings passed in, while kindOf still reads the current ones.
     */
    fun alwaysFullBrightness(settings: MacSettings, device: Fingerprint): Boolean =
        settings.deviceSettingsOf(listOf(device.value), kindOf(device)).fullBrightness

    /**
     * Telemetry under the resources folder; startRemote starts it with the shareReports setting.
     */
    val telemetry = MacTelemetry(resources.folder, TelemetryLogWriter(logFile))

    val install = InstallPresenter(settings, InstallLinks.DEFAULT, scope)

    val codes = CodePresenter(link.codeLink, settings, scope)

    /**
     * The About window shows the log file's path.
     */
    val aboutPresenter = AboutPresenter(launcher, logFile.open().path)

    val developerPresenter = DeveloperPresenter(flags, scope)

    val windowPlaces: WindowPlaces = PreferencesWindowPlaces()

    val terminalAsker = MacTerminalAsker()

    /**
     * runBlocking loads the restored-terminal banner during construction, so building MacApp waits
     * for that string. The plan's Terminal capability is checked on each use.
     */
    val terminalHost = MacTerminalHost(
        linkHub, Pty4jPtyFactory(PtyLogWriter(logFile)), SettingsTerminalAccess(settings, scope), terminalAsker, remotePins,
        JsonTerminalStore(log = TerminalStoreLogWriter(logFile)), scope, ClockMillis, TerminalHostLogWriter(logFile),
        included = { cloud.entitlements.allows(Capability.Terminal) },
        banner = runBlocking { getString(Res.string.terminal_restored_banner) },
    )

    /** The app's jobs, on the UI thread: the terminal viewers draw there. */
    private val uiScope = CoroutineScope(scope.coroutineContext + Dispatchers.Main)

    /**
     * Each opened id gets a viewer bound to terminalHost's rows and to uiScope. uiScope shares
     * scope's Job, so scope.cancel() on quit also ends the viewers' jobs.
     */
    val terminalWindows = MacTerminalWindows(TerminalWindowDevice(this)) { id ->
        MacTerminalViewer(id, TerminalViewFactory(terminalHost), terminalHost.rows, uiScope, TerminalEndCallback(terminalHost), AwtTerminalClipboard)
    }

    /**
     * Loaded once, blocking, at construction; it labels the terminal status item.
     */
    private val terminalChip = runBlocking { getString(Res.string.terminal_mac_chip) }

    private val remoteChip = runBlocking { getString(Res.string.label_remote) }

    /**
     * A click on either chip opens its settings section; the click point is ignored.
     */
    val terminalItem = StatusItem(terminalChip, "status-wifi", ::showTerminals)

    val remoteItem = StatusItem(remoteChip, "status-wifi", ::showRemote)

    private fun showTerminals(point: Point) = showSettings(MacSettingsSection.Terminal)

    private fun showRemote(point: Point) = showSettings(MacSettingsSection.Remote)

    /**
     * Stopped by the lifecycle's "mac lock" part.
     */
    val macLock = SessionMacLock()

    /** Asks the person at this Mac before a change only they may make. */
    val macOwner: MacOwner = LocalAuthMacOwner.create(logFile::write)

    val remoteIndicator = IndicatorWindow()

    /** Puts the devices' pointer and keys on this Mac's screens. */
    private val remoteInjector: RemoteInjector = if (onMac) CGEventInjector() else RobotInjector()

    /**
     * On macOS, display ids come from the extra displays streams has open. The plan's Remote
     * capability is checked on each use.
     */
    val remoteHost = MacRemoteHost(
        linkHub, SettingsRemoteAccess(settings, screenPermissions, ::kindOf),
        if (onMac) CoreGraphicsDisplays { streams.displayIds.value } else AwtDisplays(),
        if (onMac) AvFoundationScreenSource(resources.ffmpeg?.path, logFile::write) else RobotScreenSource(resources.ffmpeg?.path, logFile::write),
        remoteInjector,
        remotePins, remoteIndicator, CaffeinateMacScreen(logFile::write), macLock, scope, System::currentTimeMillis, logFile::write,
        included = { cloud.entitlements.allows(Capability.Remote) },
    )

    /** Keeps the Mac's display awake while a device extends it, when the setting asks. */
    private val keepAwake = KeepAwakeWhileExtending(CaffeinateKeepAwake(logFile::write))

    /** Pointer input from the devices: onto the display they extend, or onto the Mac they control. */
    private val pointerInput = MacPointerInput(
        linkHub, listOf(ExtendPointerTarget({ link.display.peers }, { streams.displayIds.value }, PointerInputInject(remoteInjector)), remoteHost),
    )

    /** Each device's input mode (pointer or trackpad), kept in step with it over the link. */
    private val inputModes = InputModeSync(linkHub, SettingsInputModeStore(settings, ::kindOf))

    /** Lets a locked-out device in without its PIN; true once it is let in. */
    suspend fun allowWithoutPin(device: Fingerprint): Boolean {
        // Returns true when the device is no longer in the locked set after being allowed, and
        // false if it is still locked.
        remotePins.allow(device)
        return device !in remotePins.state.value.locked
    }

    /**
     * Locked-out devices as the UI shows them, with their names and the approve and block actions
     * built on this MacApp.
     */
    val pinLockouts = ShownLockouts(
        remotePins.lockedOut, LockedFingerprintsFlow(remotePins.state), PinLockoutDeviceNameRef(this),
        PinLockoutApproval(this), PinLockoutBlock(this), scope,
    )

    /**
     * The Features page's actions. Permissions go through the permissions presenter, settings
     * pages through the disclosed launcher, and device asks through link.permissions.
     */
    private val featuresActions = object : MacFeaturesPresenter.Actions {
        override fun requestScreenRecording() = ScreenRecordingPermissionAction(permissions)()

        override fun requestAccessibility() = AccessibilityPermissionAction(permissions)()

        override fun openNotificationSettings() = disclosedLauncher.open(MacPermission.Notifications.settingsPage)

        override fun setUpWebcam() = camera.onEvent(CameraEvent.SetUpWebcam)

        override fun checkWebcam() = camera.checkWebcam()

        override fun openFinderSettings() = disclosedLauncher.open(MacPermission.Finder.settingsPage)

        override fun onAccess(fingerprint: String, feature: DeviceFeature, event: FeatureAccessEvent) =
            access.onEvent(Fingerprint(fingerprint), feature, event)

        override fun askDevice(fingerprint: String, permission: DeviceAppPermission) {
            link.permissions.ask(Fingerprint(fingerprint), permission)
        }

        override fun cancelDeviceAsk(fingerprint: String, permission: DeviceAppPermission) =
            link.permissions.cancel(Fingerprint(fingerprint), permission)

        override fun openSettings(permission: MacPermission) = disclosedLauncher.open(permission.settingsPage)
    }

    /**
     * The settings window's presenter. Most arguments are flows kept eagerly, each with a default
     * for before its first value.
     */
    val settingsPresenter = SettingsPresenter(
        connection, settings, loginItem, launcher, logFile.open().path, BuildInfo.VERSION_NAME, this, scope,
        link = link,
        mirroring = MirroringFingerprintsFlow(mirrors.windows).stateIn(scope, SharingStarted.Eagerly, emptySet()),
        connections = connections,
        streamSize = streams.size.map { it ?: DisplaySize.default }.stateIn(scope, SharingStarted.Eagerly, DisplaySize.default),
        installLinks = InstallLinks.DEFAULT,
        control = control.status,
        allowControl = AllowControlAction(control),
        access = accessByDevice,
        onAccess = ::onAccess,
        formatDate = ::formatDate,
        renameOnAccount = renameDeviceReference(cloud),
        onInputChanged = { id -> control.recheck(); inputModes.changed(Fingerprint(id)) },
        remote = remoteHost.session
            .map { peer -> peer?.let { it.fingerprint.value to RemoteSessionUi(it.name, deviceSettingsOf(it.fingerprint).input) } }
            .stateIn(scope, SharingStarted.Eagerly, null),
        onStopRemote = stopReference(remoteHost),
        pins = remotePins.state,
        choosePin = chooseReference(remotePins),
        confirmPinChange = ConfirmRemotePinChange(this),
        forgetPin = ForgetRemotePin(this),
        allowPin = AllowRemotePin(this),
        seen = cloud.seen.stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        nearby = nearbyIds,
        formOf = formOfReference(cloud),
        limit = combine(cloud.devices.paused, cloud.devices.chosen, cloud.devices.primaryTv, cloud.entitlements.current, chooseDevices.state, ::settingsLimitState)
            .stateIn(scope, SharingStarted.Eagerly, SettingsPresenter.LimitState()),
        chooseTv = chooseTvReference(cloud),
        chooseDevices = onEventReference(chooseDevices),
        terminals = terminalHost.rows,
        endTerminal = EndTerminalAction(terminalHost),
        endAllTerminals = EndAllTerminalsAction(terminalHost),
        nearbyAccess = nearbyAccess,
        allowNearby = ::allowNearby,
        direct = directNetworks,
    )

    /** The menu-bar panel. */
    val menu = MenuPresenter(
        connection, settings, launcher, this, scope,
        link = link,
        streamSize = streams.size,
        permissions = screenPermissions,
        finderEnabled = { finder.enabled.value == true },
        streamSizes = streams.sizes,
        messages = messages.latest,
        brightness = DisplayBrightnessFlow(link.display.brightness).stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        mirroring = MirrorWindowFingerprintsFlow(mirrors.windows).stateIn(scope, SharingStarted.Eagerly, emptySet()),
        cameraOn = SelectedCameraFlow(camera.state).stateIn(scope, SharingStarted.Eagerly, null),
        lookable = hasLookableCamera(this),
        look = cameraLookAction(this),
        access = AccessByPeerFlow(access.states, this).stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        onAccess = ::onAccess,
        unreachable = combine(peerLinks.failures.map { it.keys }, peerLinks.stages.userTried, MacAppMenuTriedFilter()::invoke)
            .stateIn(scope, SharingStarted.Eagerly, emptySet()),
        connections = connections,
        seen = cloud.seen.stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        paused = cloud.devices.paused,
        signedOut = cloud.devices.devices.macAppSignedOutFingerprints().stateIn(scope, SharingStarted.Eagerly, emptySet()),
        rings = rings.macAppRingStates().stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        ring = ringAction(this),
        wakeable = combine(cloud.devices.devices, cloud.deviceShares.shared, ::wakeableDeviceIds).stateIn(scope, SharingStarted.Eagerly, emptySet()),
        isTv = isTvReference(cloud),
        openTvRemote = { tv -> tvRemote.opened(tv); tvRemote.showWindow(tv) },
        formOf = formOfReference(cloud),
        stopRing = stopRingReference(this),
        media = media.menu,
        onMedia = mediaEventReference(media),
        sound = sound.devices,
        onSound = soundEventReference(sound),
        nearby = nearbyIds,
        hotspotOffers = HotspotOffersFlow(hotspotAsk.offers).stateIn(scope, SharingStarted.Eagerly, emptySet()),
        answerHotspot = ::answerHotspot,
        useHotspot = MacAppUseHotspotRef(this),
        cabled = { id -> usbLinks?.wired?.value?.contains(Fingerprint(id)) == true },
        uses = combine(peerUse.states, hotspotNegotiator.state, nearbyAccess, NearbyUsesRefiner(this)::invoke).stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        connectThen = MacAppMenuDeviceAction(this),
        mirrorAllowed = { cloud.entitlements.allows(Capability.Mirror) },
        extendAllowed = { cloud.entitlements.allows(Capability.Extend) },
        stages = peerLinks.stages.stages,
        comingBack = cloud.comingBack.devices,
        cancelComingBack = cancelReference(cloud.comingBack),
        switches = routeSwitches.switching,
        wifiNames = link.wifiNames,
        liveOf = { id -> liveLinkReference(liveLinks)(id) },
        devicePage = ::devicePageOpen,
    )

    /** A device action that needs the link asks to turn linking on first while it is shut down. */
    fun onMenuDeviceAction(id: String, action: MenuDeviceAction) {
        // When linkNeed gives nothing, the action runs at once. The name falls back to the id when
        // the menu has no such device.
        val need = action.linkNeed(menu.state.value.devices.firstOrNull { it.id == id }?.name ?: id)
            ?: return menu.onDeviceAction(id, action)
        // Otherwise the shut-down presenter asks first, and the action runs only through its
        // callback.
        shutDownPresenter.needs(need.action, need.device) { menu.onDeviceAction(id, action) }
    }

    /** Opens a device's page in the panel. */
    fun onMenuPage(id: String, open: (String) -> Unit) = open(id)

    /** Whether the offline walkthrough is up. */
    val offlineWalkthrough = MutableStateFlow(false)

    /**
     * TurnOnNearby and FindNearby both turn the nearby setting on, and FindNearby then starts a
     * search. Close forgets the choice and closes the menu.
     */
    fun onOffline(event: OfflineEvent) {
        when (event) {
            OfflineEvent.TurnOnNearby -> settings.update { it.copy(nearby = true) }
            OfflineEvent.FindNearby -> {
                settings.update { it.copy(nearby = true) }
                offlineNearby.findNearby()
            }
            is OfflineEvent.FixAccess -> showSettings(MacSettingsSection.Advanced)
            is OfflineEvent.Connect -> offlineNearby.connect(Fingerprint(event.id))
            OfflineEvent.Close -> {
                offlineNearby.forgetChoice()
                closeMenu()
            }
        }
    }

    fun onOfflineFromMenu(event: OfflineEvent) = onOffline(event)

    /** The device whose files the Finder prompt is about. */
    private val finderDevice = MutableStateFlow<String?>(null)

    val finderPrompt = FinderPromptPresenter(finderDevice, finder.enabled, launcher, finderPromptWindow::close, scope)

    /** Whether the reports question has had its answer. */
    val reportsAnswered: StateFlow<Boolean> = ReportsAnsweredFlow(settings.settings).stateIn(scope, SharingStarted.Eagerly, true)

    /** Saves the answer and, as the General switch does, applies it to reporting at once. */
    fun answerReports(share: Boolean) {
        // The answer is saved and applied together, so reporting follows it without waiting for a
        // restart.
        settings.update { it.copy(shareReports = share, reportsAnswered = true) }
        Telemetry.enabled = share
    }

    /** The Android app's download page. */
    fun openApkDownload() = launcher.open(InstallLinks.DEFAULT.apk)

    /**
     * Opens the same page as openApkDownload.
     */
    fun openCameraApk() = openApkDownload()

    /** The Features page: this Mac's permissions and each device's. */
    val featuresPage = MacFeaturesPresenter(
        screenPermissions,
        NotificationsRequiredFlow(requiredNotifications.state).stateIn(scope, SharingStarted.Eagerly, requiredNotifications.state.value == null),
        finder.enabled,
        WebcamFlow(camera.state).stateIn(scope, SharingStarted.Eagerly, camera.state.value.webcam),
        SettingsDevicesFlow(settingsPresenter.state).stateIn(scope, SharingStarted.Eagerly, settingsPresenter.state.value.devices),
        FeaturesAccessFlow(access.states).stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        DevicePermissionsFlow(link.permissions.devices).stateIn(scope, SharingStarted.Eagerly, emptyMap()),
        scope, featuresActions, Dispatchers.IO, privacy = macPrivacy,
    )

    /** Samples the connected devices' link stats while something shows them. */
    val statsSampler = LinkStatsSampler(linkHub, StatsSamplerFormat(this), StatsSamplerNetwork(this), StatsSamplerDirectNetwork(this))

    /** The sampled figures of each device's live link, as the panel's device cards read them. */
    private val liveLinks by lazy { LiveLinks(scope, statsSampler.stats.map { all -> all.mapNotNull { (id, s) -> s.live?.let { id to it } }.toMap() }) }

    /**
     * Names come from deviceNameOf and the texts; probe is the same radio probe Nearby uses.
     */
    val stats = StatsPresenter(
        statsSampler.stats, linkHub.connected, settings.settings,
        StatsPresenter.Names({ deviceNameOf(it.fingerprint) }, texts.media, texts.reaches, texts.relayOver), scope,
        probe = radioProbe,
    )

    /** The stats number in the menu bar, while the setting shows it; a click opens the panel. */
    private val statsItem = StatusItem(texts.statsTitle, "status-wifi", StatsItemToggle(this))

    /** Where the stats panel hangs, while it is open. */
    var statsAnchor: Point? by mutableStateOf(null)
        private set

    /**
     * The first click opens the panel at the click point and tells the presenter; a second click
     * closes it, whatever point it carries.
     */
    fun toggleStats(point: Point) {
        if (statsAnchor == null) {
            statsAnchor = point
            stats.opened()
        } else {
            closeStats()
        }
    }

    fun closeStats() {
        statsAnchor = null
        stats.closed()
    }

    /**
     * A null item removes the stats item. Otherwise light and dark images are rendered from the
     * same text, the tooltip falls back to the stats title when empty, and the item is installed.
     */
    private fun showStatsItem(item: StatsPresenter.Item?) {
        if (item == null) return statsItem.remove()
        statsItem.showColoured(
            StatsItemImage.render(item.text, item.fits, item.warn),
            StatsItemImage.render(item.text, item.fits, item.warn, dark = true),
        )
        statsItem.tooltip(item.tooltip.ifEmpty { texts.statsTitle })
        statsItem.install()
    }

    fun onStatsEvent(event: StatsPanelEvent) {
        when (event) {
            is StatsPanelEvent.SelectDevice -> stats.select(event.id)
            is StatsPanelEvent.CopyStats -> SyncPasteboard(link).write(Clip.Text(event.text))
            // The stats panel closes before General opens.
            StatsPanelEvent.OpenSettings -> {
                closeStats()
                showSettings(MacSettingsSection.General)
            }
        }
    }

    /**
     * A count, not a flag. Each open adds one and each close subtracts one, so two pages opened
     * and one closed leaves 1; every open needs its close for the count to return to 0.
     */
    private val devicePages = MutableStateFlow(0)

    /** How many device pages are open; their stats sample while any is. */
    val devicePagesOpen: StateFlow<Int> get() = devicePages

    fun devicePageOpen(open: Boolean) {
        devicePages.update { if (open) it + 1 else it - 1 }
    }

    /**
     * Private, and filled only by getOrPut, so each device's panel is made once and kept for the
     * app's life.
     */
    private val picturePanels = HashMap<Fingerprint, PicturePanelPresenter>()

    /**
     * Counted like devicePages: each panel's open adds one and each close subtracts one.
     */
    private val pictureSampling = MutableStateFlow(0)

    /** How many picture panels are open; their stats sample while any is. */
    val picturePanelsOpen: StateFlow<Int> get() = pictureSampling

    /** The picture panel of a mirror window, made once per device. */
    fun picturePanel(window: MirrorWindows.Window): PicturePanelPresenter = picturePanels.getOrPut(window.fingerprint) {
        val peer = window.fingerprint.value
        // A picture choice goes to the screen service, and a quality choice is stored per route in
        // settings.
        PicturePanelPresenter(
            scope,
            PicturePanelLivePictureFlow(link.screenService.pictures, peer),
            PicturePanelStatsFlow(statsSampler.stats, peer).filterNotNull(),
            window.streamSize,
            { link.screenService.choose(window.fingerprint, it) },
            { route, choice -> settings.update { it.copy(pictureQuality = it.pictureQuality.with(route, choice)) } },
        ) { open -> pictureSampling.update { if (open) it + 1 else it - 1 } }
    }

    /**
     * OpenPicture opens the panel; every other event goes to the mirror windows.
     */
    fun onMirrorEvent(picture: PicturePanelPresenter, window: MirrorWindows.Window, event: MirrorEvent) {
        when (event) {
            MirrorEvent.OpenPicture -> picture.open()
            else -> mirrors.onEvent(window.fingerprint, event)
        }
    }

    /** What quitting now would end: the remote session, the watching and the terminals. */
    fun quitImpact(): QuitImpact = QuitImpact.of(
        controlling = remoteHost.session.value?.let { deviceNameOf(it.fingerprint) },
        watchingMac = watchedCamera.watched.value?.viewer,
        watchedByMac = camerasPage.state.value.tiles.filter { it.phase is CameraPhase.Live }.map { it.name },
        terminalDevices = terminalHost.rows.value.map { it.deviceName },
        restoresTerminals = settings.settings.value.terminal.enabled,
    )

    private fun startRemote() {
        // Telemetry starts with the saved consent, then gets this Mac's fingerprint if known, and
        // each account uid, which is null when signed out.
        telemetry.start(settings.settings.value.shareReports)
        cloud.ownFingerprint()?.let { telemetry.mac(it.value) }
        scope.launch { cloud.account.state.collect { telemetry.account((it as? AccountState.SignedIn)?.account?.uid) } }
        scope.launch { remoteHost.session.collect(MacAppRemoteDeviceCollector(this@MacApp, remoteChip)) }
        // distinctUntilChanged passes only changed values on to the terminal chip's collector.
        scope.launch { NonEmptyListFlow(terminalHost.rows).distinctUntilChanged().collect(TerminalChipCollector(this@MacApp, terminalChip)) }
        // A device attached to a terminal or controlling this Mac keeps its session live.
        LiveActivities.follow(linkHub, scope, listOf(AttachedFingerprintFlow(terminalHost.rows), FingerprintSetFlow(remoteHost.session)))
        scope.launch(block = FullBrightnessSync(this))
        scope.launch { remotePins.load() }
        scope.launch { collectStats(MacAppStartStatsSettingsFlow(settings.settings)) }
        // A change of appearance applies the item's light and dark pair again.
        scope.launch {
            // appearance.dark is combined only to trigger a redraw. The item shows only while the
            // setting is on; otherwise null removes it.
            combine(MacAppStartStatsSettingsFlow(settings.settings), stats.item, appearance.dark) { shown, item, _ -> item.takeIf { shown } }
                .collect { item -> showStatsItem(item) }
        }
        scope.launch { syncOrientations() }
        // collectLatest restarts the permission sync loop whenever the mapped connected set
        // changes, cancelling the previous pass.
        scope.launch { SyncPermissionsMappedFlow(linkHub.connected).distinctUntilChanged().collectLatest(SyncPermissionsLoop(this@MacApp)) }
        scope.launch { settings.settings.map { it.terminal }.distinctUntilChanged().collect(terminalHost::settingsChanged) }
        // Any change to remote control or to the device settings makes remoteHost tell its
        // availability again.
        scope.launch { settings.settings.map { it.remoteControl to it.deviceSettings }.distinctUntilChanged().collect { remoteHost.tellAvailability() } }
    }
    // (section R ends)


    /** What the incoming-file bubble says while it is up. */
    val bubble = MutableStateFlow<String?>(null)

    /** Where the menu-bar panel hangs, while it is open. */
    var menuAnchor: Point? by mutableStateOf(null)
        private set

    /** The global shortcuts: Carbon's on the Mac, the app's own windows' keys elsewhere. */
    private val hotKeys: HotKeys = if (onMac) CarbonHotKeys(logFile::write) else AwtHotKeys()

    /** The app's Dock icon, badged with the unread messages. */
    private val dock: Dock = AppKitDock()

    /** The app's item in the menu bar; a click opens or closes the panel. */
    private val statusItem = StatusItem("", "status-off", StatusItemMenuToggle(this))

    /**
     * A click while the panel is open closes it, regardless of the point.
     */
    fun toggleMenu(point: Point) {
        menuAnchor = if (menuAnchor == null) point else null
    }

    fun showHome() = showSettings(MacSettingsSection.Home)

    /**
     * The section is chosen before the window shows.
     */
    override fun showSettings(section: MacSettingsSection) {
        settingsPresenter.show(section)
        settingsWindow.show()
    }

    override fun closeMenu() {
        menuAnchor = null
    }

    override fun showFiles() = filesWindow.show()

    /**
     * The prompt's device name is set first, so a Finder prompt opened later names this device.
     */
    override fun showFiles(fingerprint: String) {
        finderDevice.value = deviceNameOf(Fingerprint(fingerprint))
        filesPresenter.show(fingerprint)
        filesWindow.show()
    }

    // A device that serves no files to this Mac (a phone shared with it, where Files grants sending) takes them as a share.
    override fun sendFile(fingerprint: String) =
        if (fileClient.serves(Fingerprint(fingerprint))) filesPresenter.send(fingerprint) else filesPresenter.chooseUploads { sendFiles(fingerprint, it) }

    override fun sendFiles(fingerprint: String, paths: List<String>) {
        // Devices that serve files get the paths through the Files presenter; the rest get them as
        // a share.
        if (fileClient.serves(Fingerprint(fingerprint))) filesPresenter.sendFiles(fingerprint, paths)
        else macSharing.send(Fingerprint(fingerprint), FileShareSource.items(paths))
    }

    override fun revealInFinder(fingerprint: String) {
        // finder.enabled is compared with true, so an unknown (null) state opens the prompt.
        finderDevice.value = deviceNameOf(Fingerprint(fingerprint))
        // A device the Finder doesn't show yet opens in the Files window instead.
        if (finder.enabled.value == true) finder.location(fingerprint) { path -> if (path != null) launcher.reveal(listOf(path)) else showFiles(fingerprint) }
        else finderPromptWindow.show()
    }

    override fun showFinderPrompt() {
        // Settings names no device: the prompt then speaks of the first connected one that serves files.
        finderDevice.value = finderDevice.value ?: linkHub.connected.value.firstOrNull(FileMessages::servesFiles)?.let { deviceNameOf(it.fingerprint) }
        // finderDevice may still be null here when no connected device serves files.
        finderPromptWindow.show()
    }

    override fun openFullDiskAccess() = launcher.open(Launcher.FULL_DISK_ACCESS_SETTINGS)

    override fun browseMac(fingerprint: String) {
        browseClient.open(Fingerprint(fingerprint))
        browseWindow.show()
    }

    override fun openTerminal(id: Int) = terminalWindows.open(id)

    override fun closeMirror(peer: Fingerprint) = mirrors.close(peer)

    /** Quits, wipes once every part has closed, and starts the app again (off the Mac, this same program). */
    override fun resetApp() {
        val mac = MacAppReset(secureStore, log = AppResetLogWriter(logFile))
        val reset: AppReset = if (onMac) mac else CommandLineAppReset(mac, log = logFile::write)
        // runBlocking holds the calling thread until the shutdown and its wipe-and-relaunch block
        // return.
        runBlocking { lifecycle.shutdown { reset.wipe(); reset.relaunch() } }
    }

    override fun disconnectDevice(fingerprint: Fingerprint) = peerLinks.disconnect(fingerprint)

    override fun disconnectDevice(fingerprint: String) = disconnectDevice(Fingerprint(fingerprint))

    /** The connects the user started, by fingerprint, while they run; Cancel ends them. */
    private val connecting = ConcurrentHashMap<String, Job>()

    override fun connectDevice(fingerprint: String) {
        // peerUse.use is given an empty block; this job is what cancelConnect cancels.
        val job = scope.launch { peerUse.use(Fingerprint(fingerprint)) { } }
        connecting[fingerprint] = job
        // The two-argument remove drops the entry only if it still holds this job, so an earlier
        // connect finishing can't remove a newer connect to the same fingerprint.
        job.invokeOnCompletion { connecting.remove(fingerprint, job) }
    }

    /** Gives up the connect: its wait, a Mac's dial, and the offer the cloud would still take for it. */
    override fun cancelConnect(fingerprint: String) {
        // Cancels the waiting job, then the Mac's dial, then tells the cloud's offers. Each step
        // runs even when an earlier one found nothing.
        connecting.remove(fingerprint)?.cancel()
        peerLinks.cancelDial(Fingerprint(fingerprint))
        cloud.offers.cancelled(Fingerprint(fingerprint))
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
        // The conversation is selected before the Messages section shows.
        messages.open(MessagesPresenter.idOf(key))
        showMessages()
    }

    /**
     * Goes through quitGuard; quitNow ends the app without it.
     */
    override fun quit() = quitGuard.request()

    /** A day as the settings show it, in this Mac's zone and language. */
    fun formatDate(ms: Long): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(ms))

    /** Leaves onboarding for the main window. */
    fun finishOnboarding() {
        // Saves first, then opens Home.
        settings.update { it.copy(showOnboarding = false) }
        showHome()
    }

    /** Starts the app's services and its menu-bar item; called once, on the first composition. */
    fun start() {
        // The menu handlers and the reopen and activate hooks are set before any service starts.
        handleAppMenu(about = aboutWindow::show, settings = { showSettings(MacSettingsSection.General) }, quit = quitGuard::request)
        onAppReopened(::showHome)
        // Each activation refreshes permissions and setup in a job on scope.
        onAppActivated { scope.launch(block = PermissionsAndSetupRefresh(this)) }
        (loginItem as? SMAppServiceLoginItem)?.let { scope.launch(block = LoginItemMigration(it)) }
        // The cloud, and the signed-in state the windows read.
        cloud.start()
        // shareLink starts after the cloud, and its peer changes are passed to the hub.
        shareLink.start()
        shareLink.onPeersChanged(linkHub::peersChanged)
        // A device the plan's limit pauses (or frees) changes the peers the link may reach.
        scope.launch { cloud.devices.paused.collect { linkHub.peersChanged() } }
        // Runs on uiScope so Session's Compose state is written on the UI thread.
        uiScope.launch { cloud.account.state.collect { session.state = it } }
        // Each change in the connected peers is passed to the cloud as fingerprints.
        scope.launch { linkHub.connected.collect { peers -> cloud.connected(peers.map { it.fingerprint }) } }
        scope.launch { remoteFlags() }
        scope.launch { proShutoff.follow(cloud.entitlements.covered) }
        // A sync or a rename changes the stored peers (their names among them): the linked list shows them.
        scope.launch { cloud.devices.devices.collect { linkHub.peersChanged() } }
        internet.start()
        // The menu-bar item: there while the setting says so, its icon the connection's, its tooltip the focused device.
        scope.launch { ShowInMenuBarFlow(settings.settings).distinctUntilChanged().collect { if (it) statusItem.install() else statusItem.remove() } }
        // The icon is picked from the connection snapshot together with the shut-down switch.
        scope.launch { combine(connection.snapshot, shutdown.off, StatusIconPicker()).collect { statusItem.show(it) } }
        scope.launch { FocusNameFlow(connection.snapshot).collect { statusItem.tooltip(it) } }
        // The Messages shortcut, registered anew whenever its setting changes.
        scope.launch {
            settings.settings.map { it.messagesShortcut }.distinctUntilChanged().collect { shortcut ->
                hotKeys.unregisterAll()
                HotKey.parse(shortcut)?.let { hotKeys.register(it, ::showMessages) }
            }
        }
        // The Dock badge follows the unread message count.
        scope.launch { messages.unread.collect(dock::badge) }
        // The link: routes start unless linking is shut down; the shut-down switch stops and starts them after.
        if (!shutdown.isOff) startRoutes()
        shutdown.restore()
        scope.launch { linkRoutes.run() }
        scope.launch { watchLocalNetwork() }
        // These callbacks are all set before link.start() below.
        link.onNewlyLinked = deviceSetup::linked
        link.onNotificationOpened = NotificationOpener(messages, ::showMessages) { showDeviceWindow(it.value) }
        link.display.onStoppedByDevice = stopExtending
        linkHub.onVideoDropped = { peer, _, _ -> scope.launch(block = VideoDroppedNotifier(this, peer)) }
        link.display.onRequestedByDevice = DisplayQuickConnect(this)
        link.display.onShowing = DisplayShowingUpdate(this)
        link.display.fullBrightnessFor = FullBrightnessFor(this)
        link.display.touchFor = TouchFor(this)
        link.display.orientationOf = OrientationOf(this)
        link.display.onOrientationPicked = PickedOrientationSaver(this)
        scope.launch { keepAwakeState.collect(keepAwakeUpdate(keepAwake)) }
        // A closed mirror window tells its device to stop sending its screen.
        mirrors.onClosed = link.screenService::stop
        link.start()
        // peerAuto.tryAll() runs on each value the auto-connect filter lets through.
        scope.launch { StartLinkFilterFlow(StartLinkAutoConnectFlow(settings.settings)).collect { peerAuto.tryAll() } }
        connection.start()
        // The feature groups start in this order: phone, cameras, sharing, remote, nearby.
        startPhone()
        startCameras()
        startSharing()
        startRemote()
        startNearby()
        // Files left from an earlier run's browse downloads.
        scope.launch(block = runBlock(sweep))
        // The first window: linking while nothing is linked, Home unless launched at login.
        when (LaunchRules({ loginItem.enabled }, { LaunchRules.parseBootTime(ProcessCommandRunner(System.getenv()).run("sysctl", "-n", "kern.boottime")) })
            .firstWindow(linkHub.linked.value.isEmpty())) {
            // LaunchRules got the login-item state and the boot time read from sysctl
            // kern.boottime, both as lambdas.
            LaunchRules.FirstWindow.Linking -> showInstall()
            LaunchRules.FirstWindow.Home -> showHome()
            LaunchRules.FirstWindow.None -> Unit
        }
    }

    /**
     * coroutineScope suspends until both the copy into flagState and follow end, so remoteFlags
     * lasts as long as they do, and cancelling scope ends both.
     */
    private suspend fun remoteFlags() = coroutineScope {
        launch { flags.flags.collect { flagState.value = it } }
        flags.follow(AccountUidFlow(cloud.account.state))
    }

    /**
     * The parts are listed by name, from phone and cameras through sharing, files, terminals,
     * remote and input to telemetry, link, nearby, routes, account deletion, cloud, and settings
     * last. Closing the settings casts them back to JsonSettingsStore, which holds here.
     */
    private val lifecycle = MacAppLifecycle(
        stopStreams = { streams.stopAll() },
        parts = listOf(
            "phone" to ::closePhone,
            "cameras" to ::closeCameras,
            "share" to shareService::close,
            "play on tv" to playOnTvSender::close,
            "share timers" to shareExecutor::shutdown,
            "files" to fileClient::close,
            "browse" to browseClient::shutdown,
            "browse host" to browseHost::close,
            "finder bridge" to finderBridge::stop,
            "share bridge" to shareBridge::stop,
            "terminals" to terminalHost::close,
            "remote" to remoteHost::close,
            "pointer input" to pointerInput::close,
            "input modes" to inputModes::close,
            "control" to control::close,
            "display touches" to touches::close,
            "mac lock" to macLock::stop,
            "telemetry" to { quitNowTelemetry(this) },
            "link" to link::close,
            "nearby" to { nearbyWatch.stop(); nearbyHelper.close() },
            "routes" to ::stopRoutes,
            "account deletion" to accountDeleted::close,
            "cloud" to cloud::close,
            "settings" to (settings as JsonSettingsStore)::close,
        ),
        cancelScope = { scope.cancel() },
        exit = exit,
        log = writeReference(logFile),
    )

    /** Ends the app now: stops the streams, closes each part and exits. */
    fun quitNow() {
        // runBlocking holds the caller until the lifecycle's shutdown returns.
        runBlocking { lifecycle.shutdown() }
    }
}
