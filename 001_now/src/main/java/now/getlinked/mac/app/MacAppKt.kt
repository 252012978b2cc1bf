/*
 * Builds the Mac app's window set from one MacApp object. MacAppWindows wraps everything in
 * AppLocals, which turns the appearance, entitlement, paused-capability and reachability flows
 * into composition locals. The toast and onboarding windows are always composed, and the rest only
 * while the session is signed in. OpenWindows decides for each window whether it exists by reading
 * open flags, anchors, and nullable or non-empty state on app, and gives each window remembered
 * method references into app's presenters as its event sinks. SettingsWindowContent collects the
 * presenter flows, starts effects tied to the selected section, and hands the results to
 * SettingsWindowBody, which routes MacSettingsScreen's callbacks back into app. Small helpers read
 * State values, map Cmd-digit keys to sections, and send sharing events to whichever share or
 * person page is currently open.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.window.MenuBar
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogWindow
import androidx.compose.ui.window.DialogWindowScope
import androidx.compose.ui.window.rememberDialogState
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.about.ui.AboutScreen
import now.getlinked.access.ui.FeatureSetupScreen
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.access.ui.NotificationsRequiredScreen
import now.getlinked.access.ui.NotificationsRequiredUiState
import now.getlinked.account.ui.AccountUiState
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.calls.ui.CallCardUiState
import now.getlinked.calls.ui.CallsUiState
import now.getlinked.codes.ui.CodeCardUiState
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.designsystem.LinkTheme
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.ui.LocalShareBlocks
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.ShareBlocks
import now.getlinked.devicesharing.ui.onEvent
import now.getlinked.devicesharing.ui.uiState
import now.getlinked.display.ui.ScreenPermissionsScreen
import now.getlinked.display.ui.ScreenPermissionsUiState
import now.getlinked.display.ui.screenPermissionsWindowSize
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.files.ui.FilesScreen
import now.getlinked.files.ui.FilesUiState
import now.getlinked.find.domain.RingState
import now.getlinked.flags.ui.DeveloperUiState
import now.getlinked.install.ui.InstallScreen
import now.getlinked.install.ui.InstallUiState
import now.getlinked.install.ui.installWindowSize
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ui.shutdown.ShutDownDialogs
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.mac.devicesharing.presenters.MacSharingOpen
import now.getlinked.mac.files.presenters.fileDrop
import now.getlinked.mac.remotecamera.adapters.CameraPictureView
import now.getlinked.mac.remotecamera.presenters.CamerasSidebar
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.mac.terminal.adapters.TerminalAskCard
import now.getlinked.media.ui.AudioPageUiState
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.presence.ui.LocalInternet
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.remotecamera.ui.CameraApkCard
import now.getlinked.remotecamera.ui.CameraPhase
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.remotecamera.ui.WatchUiState
import now.getlinked.screen.presenters.PicturePanelPresenter
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsScreen
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.share.ui.ShareAskUiState
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.IncludedNoteContent
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalEntitlementKnown
import now.getlinked.store.ui.LocalProPaused
import now.getlinked.store.ui.ProRestoreDialog
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.includedLead
import now.getlinked.terminal.ui.TerminalAskCardUiState
import now.getlinked.tvremote.ui.TvRemoteUiState
import now.getlinked.tvview.ui.TvViewUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import now.getlinked.ui.resources.camera_title
import now.getlinked.ui.resources.common_ok
import now.getlinked.ui.resources.permission_included_body_mic
import now.getlinked.ui.resources.permission_included_body_webcam
import now.getlinked.ui.resources.permission_included_followup_body
import now.getlinked.ui.resources.permission_included_followup_hint
import now.getlinked.ui.resources.permission_included_followup_title
import now.getlinked.ui.resources.permission_included_title
import now.getlinked.ui.resources.find_ring
import now.getlinked.ui.resources.find_ring_device
import now.getlinked.ui.resources.window_title_about
import now.getlinked.ui.resources.window_title_allow
import now.getlinked.ui.resources.window_title_device_setup
import now.getlinked.ui.resources.window_title_files
import now.getlinked.ui.resources.window_title_install
import org.jetbrains.compose.resources.stringResource

/** How long an incoming-file bubble stays up, in milliseconds. */
internal const val BUBBLE_MS = 1_500L

/** The main window size and the smallest size it can be shrunk to. */
private val MainWindowSize = DpSize(1180.dp, 780.dp)
/**
 * Used twice: as the settings AppWindow's minimumSize and again in settingsWindowContent's
 * applyWindowChrome call, so changing it here moves both at once.
 */
private val MainWindowMinimumSize = DpSize(980.dp, 600.dp)

/**
 * The device-setup panel size. Only the 568 width is pinned; the height is
 * left unspecified so the content drives it.
 */
private val DeviceSetupWindowSize = DpSize(568.dp, Dp.Unspecified)

/**
 * The app's windows, all composed inside the app-wide composition locals.
 */
@Composable
fun MacAppWindows(app: MacApp) {
    // Every window below, including the toast and onboarding windows, reads the locals AppLocals
    // provides; a window composed outside this block would not see the dark flag, the entitlement
    // or the reachability state.
    AppLocals(app) {
        // The toast and onboarding windows sit outside the sign-in check, so they are composed for
        // a signed-out session as well.
        MacGlassToastWindow(app)
        MacOnboardingWindow(app)
        // The live windows are part of the composition only while app.session.isSignedIn reads true,
        // so none is created for a signed-out session.
        if (app.session.isSignedIn) OpenWindows(app)
    }
}

/**
 * The app-wide composition locals, provided once above every window the app
 * presents: dark appearance, entitlement state, paused pro capabilities and
 * internet reachability, and off the Mac the opener of links.
 */
@Composable
fun AppLocals(app: MacApp, content: @Composable () -> Unit) {
    // Each collectAsState stays subscribed for as long as AppLocals is in the composition; a new
    // emission recomposes the provider, and with it every reader of the matching local.
    val dark by app.appearance.dark.collectAsState()
    // Entitlement mirrors for the Store UI.
    val entitlement by app.cloud.entitlements.current.collectAsState()
    // The entitlement value and whether it is known are collected from two separate flows and
    // published as two separate locals, LocalEntitlement and LocalEntitlementKnown.
    val known by app.cloud.entitlements.known.collectAsState()
    val paused by app.proShutoff.paused.collectAsState()
    // The reachability grade mirror.
    val internetState by app.internet.state.collectAsState()
    // The four collected values are provided as plain snapshots, while app.uriHandler is read as
    // an ordinary property and passed as it is, without collecting.
    CompositionLocalProvider(
        LocalMacDarkTheme provides dark,
        LocalEntitlement provides entitlement,
        LocalEntitlementKnown provides known,
        LocalProPaused provides paused,
        LocalInternet provides internetState,
        LocalMacUriHandler provides app.uriHandler,
        content = content,
    )
}

/**
 * Reads the State's current value; because it is called during composition, the read still
 * registers the caller for recomposition when the value changes.
 */
private fun installState(stateDelegate: State<InstallUiState>) = stateDelegate.value

/**
 * The install window's content reads the State that OpenWindows collected, so a new install state
 * recomposes only this content and not OpenWindows itself.
 */
@Composable
private fun installScreen(app: MacApp, stateDelegate: State<InstallUiState>, it: Modifier) {
    val state = installState(stateDelegate)
    val install = app.install
    // The InstallSourceSelectHandler is remembered per install presenter, so recomposition reuses
    // one handler instance until app.install is a different object.
    InstallScreen(
        state = state,
        onEvent = remember(install) { InstallSourceSelectHandler(install) },
        modifier = it,
    )
}

/**
 * Plain read of the mirror window list's current value.
 */
private fun mirrorWindows(stateDelegate: State<List<MirrorWindows.Window>>) = stateDelegate.value

/**
 * Routes a mirror window's events. OpenPicture goes to that window's own picture panel presenter.
 * Every other event goes to app.mirrors, tagged with the window's fingerprint so the mirrors
 * presenter can tell which mirror sent it.
 */
private fun handleMirrorEvent(picture: PicturePanelPresenter, app: MacApp, window: MirrorWindows.Window, it: MirrorEvent) {
    when (it) {
        MirrorEvent.OpenPicture -> picture.open()
        else -> app.mirrors.onEvent(window.fingerprint, it)
    }
}

/**
 * One of a set of one-line readers; each returns the State's current value and has no other
 * effect.
 */
private fun macSettingsState(stateDelegate: State<MacSettingsUiState>) = stateDelegate.value

private fun audioState(stateDelegate: State<AudioPageUiState>) = stateDelegate.value

private fun menuPanelState(stateDelegate: State<MenuPanelUiState>) = stateDelegate.value

private fun messagesState(stateDelegate: State<MessagesUiState>) = stateDelegate.value

private fun callsState(stateDelegate: State<CallsUiState>) = stateDelegate.value

/**
 * The answer-here guides are keyed by string, one setup state per key.
 */
private fun answerHereState(stateDelegate: State<Map<String, AnswerHereSetupUiState>>) = stateDelegate.value

private fun phoneState(stateDelegate: State<PhoneUiState>) = stateDelegate.value

private fun accountState(stateDelegate: State<AccountUiState>) = stateDelegate.value

private fun featuresState(stateDelegate: State<FeaturesUiState>) = stateDelegate.value

private fun camerasState(stateDelegate: State<CamerasUiState>) = stateDelegate.value

private fun watchState(stateDelegate: State<WatchUiState>) = stateDelegate.value

/**
 * The required-notifications reader, following the same read-only pattern as the readers above.
 */
private fun notificationsRequiredState(stateDelegate: State<NotificationsRequiredUiState>) = stateDelegate.value

// Marks the cameras page as opened while the effect is active and the cameras view is open.
private fun camerasDisposable(camerasOpen: Boolean, app: MacApp, scope: DisposableEffectScope): DisposableEffectResult {
    // opened() is called only when the key is true; the returned CamerasDisposable is handed the
    // same flag, so its dispose knows which case this effect started in.
    if (camerasOpen) {
        app.camerasPage.opened()
    }
    return CamerasDisposable(camerasOpen, app)
}

// Tells the menu a device page is open for as long as the effect is active on one.
private fun devicePageEffect(onDevicePage: Boolean, app: MacApp, scope: DisposableEffectScope): DisposableEffectResult {
    // Only a true key notifies the menu here; on a false key nothing is sent, and
    // OpenWindowsDevicePageDisposable is given the flag for its dispose.
    if (onDevicePage) app.menu.devicePageOpen(true)
    return OpenWindowsDevicePageDisposable(onDevicePage, app)
}

// Tells the cloud whether linking is in progress for as long as the effect is active.
private fun linkingDisposable(app: MacApp, linking: Boolean, scope: DisposableEffectScope): DisposableEffectResult {
    // Unlike the two effects above, linking(...) is called for both values of the key, so every
    // move into or out of the Devices section sends the new value.
    app.cloud.linking(linking)
    return CloudLinkingDisposable(app)
}

private fun tvRemotesState(stateDelegate: State<Map<String, TvRemoteUiState>>) = stateDelegate.value

private fun tvViewsState(stateDelegate: State<Map<String, TvViewUiState>>) = stateDelegate.value

private fun sharedDevicesState(stateDelegate: State<List<SharedDeviceState>>) = stateDelegate.value

private fun sharingHubState(stateDelegate: State<SharingHubUiState>) = stateDelegate.value

private fun sharingOpenState(stateDelegate: State<MacSharingOpen>) = stateDelegate.value

/**
 * Returns a dispose handler that closes the open sharing pages when the effect that called it
 * leaves the composition.
 */
private fun appDisposable(app: MacApp, scope: DisposableEffectScope): DisposableEffectResult {
    return scope.onDispose {
        app.sharingPages.close()
    }
}

private fun alwaysAcceptedState(stateDelegate: State<List<AlwaysAcceptedRow>>) = stateDelegate.value

/**
 * Ring states are keyed by Fingerprint objects, not strings; SettingsWindowContent filters them
 * down to a refused set.
 */
private fun ringsState(stateDelegate: State<Map<Fingerprint, RingState>>) = stateDelegate.value

private fun invitesState(stateDelegate: State<HomeInvites.State>) = stateDelegate.value

private fun selectedSharedDeviceState(stateDelegate: State<String?>) = stateDelegate.value

/**
 * Nullable set of capabilities.
 */
private fun proBackState(stateDelegate: State<Set<Capability>?>) = stateDelegate.value

private fun shutDownState(stateDelegate: State<ShutDownUiState>) = stateDelegate.value

private fun developerState(stateDelegate: State<DeveloperUiState>) = stateDelegate.value

private fun shareBlocksState(stateDelegate: State<ShareBlocks>) = stateDelegate.value

/**
 * Every window the app currently has open: the menu, the included note, the
 * stats panel, the settings, files and utility windows, the ask cards, and
 * the mirrors.
 */
@Composable
private fun OpenWindows(app: MacApp) {
    // The menu window, shown while the status item gives it an anchor.
    app.menuAnchor?.let { anchor ->
        val menu = app.menu
        // The required-notifications and offline-home values are passed as app exposes them,
        // without being collected here.
        val required = app.requiredNotifications
        val offline = app.offlineHome
        // Method references are remembered per app, so MenuWindow receives the same callback
        // instances across recompositions and does not see new arguments on every pass.
        val close = remember(app) { app::closeMenu }
        val offlineFromMenu = remember(app) { app::onOfflineFromMenu }
        // The shutdown presenter's state goes in as the presenter exposes it, uncollected, while
        // its onEvent reference is remembered per presenter.
        val shutDown = app.shutDownPresenter.state
        val shutDownEvent = remember(app.shutDownPresenter) { app.shutDownPresenter::onEvent }
        // Wraps the two-argument onMenuDeviceAction in a lambda, remembered per app like the other
        // menu callbacks.
        val deviceAction =
            remember(app) {
                { fingerprint: String, action: MenuDeviceAction -> app.onMenuDeviceAction(fingerprint, action) }
            }
        // Menu page navigation goes through app.onMenuPage.
        val menuNav = remember(app) { app::onMenuPage }
        // The arguments are positional, so their order must match MenuWindow's parameter list
        // exactly; swapping two callbacks of the same type would still compile.
        MenuWindow(
            anchor,
            menu,
            close,
            required,
            offline,
            offlineFromMenu,
            shutDown,
            shutDownEvent,
            deviceAction,
            menuNav,
        )
    }

    // An included note shows in its own window; closing it clears the note.
    app.includedNote?.let { capability ->
        IncludedNoteWindow(
            capability = capability,
            webcam = app.includedWebcam,
            onClose = remember(app) { { app.includedNote = null } },
        )
    }

    // The device share sheets.
    DeviceShareSheets(app)

    // The play-on-TV sheets.
    PlayOnTvSheets(app)

    // The stats panel, shown while it has an anchor.
    app.statsAnchor?.let { anchor ->
        StatsWindow(
            anchor,
            app.stats,
            remember(app) { app::onStatsEvent },
            remember(app) { app::closeStats },
        )
    }

    // The TV remote-control window.
    TvRemoteAppWindow(app.tvRemote, 0, app.tvView)

    // The floating mini player, shown only while the media presenter offers one.
    val miniPlayer by app.media.miniPlayer.collectAsState()
    // A null mini player takes the window out of the composition; a non-null one composes it with
    // the current state and a MediaEventForwarder that is remembered per media presenter.
    miniPlayer?.let { mini ->
        MiniPlayerWindow(
            state = mini,
            corner = app.media.miniPlayerCorner,
            onEvent = remember(app.media) { MediaEventForwarder(app.media) },
        )
    }

    // Volume & brightness feedback, shown only while a bubble is present.
    val soundBubble by app.soundBubble.collectAsState()
    // No window exists while soundBubble is null; each new non-null bubble recomposes the same
    // window with the new value.
    soundBubble?.let { bubble -> VolumeBubbleWindow(bubble) }

    // Home ringer.
    HomeRingWindow(app.cloud.homeRinger)

    // Settings window — the main window. Its shortcuts navigate to a settings
    // section.
    if (app.settingsWindow.open) {
        // These flows are collected only inside the open check, so closing the settings window
        // drops the subscriptions together with the window.
        val state by app.settingsPresenter.state.collectAsState()
        val menu by app.menu.state.collectAsState()
        // The fingerprint of the device page in the settings state, or null when none is set; it
        // keys the LaunchedEffect below.
        val deviceShown = state.devicePage?.fingerprint
        // The ring control appears only on a device page whose first matching
        // menu card is ringable or already ringing.
        val ringDevice =
            if (state.section == MacSettingsSection.Devices) {
                // Only the first menu device whose id is among the page's card ids is checked.
                // Example: cardIds {a, b} and menu devices [x, a (not ringable, ring inactive), b
                // (ringable)] give first match a, whose test is false, so ringDevice is null even
                // though b could ring.
                state.devicePage
                    ?.takeIf { page ->
                        menu.devices.firstOrNull { it.id in page.cardIds }?.let { it.ringable || it.ring.active } == true
                    }
                    ?.fingerprint
            } else {
                // Outside the Devices section no ring menu is built, whatever device page is still
                // held in the state.
                null
            }
        // Opening a specific device page asks the phone to show that device.
        LaunchedEffect(deviceShown) { deviceShown?.let { fingerprint -> app.phone.show(fingerprint) } }
        // Needs both a device page and the Devices section, so a device page left set while
        // another section is showing does not count as open.
        val onDevicePage = deviceShown != null && state.section == MacSettingsSection.Devices
        // Keyed on the boolean, so the effect restarts only when it flips, not when moving from
        // one device page straight to another.
        DisposableEffect(onDevicePage) { devicePageEffect(onDevicePage, app, this) }

        // Unlike the other windows, this one passes a literal title and sets both a size and a
        // minimum size; chrome gets the window scope for the title bar and the ring menu.
        AppWindow(
            title = "Link",
            size = MainWindowSize,
            minimumSize = MainWindowMinimumSize,
            focusRequests = app.settingsWindow.focusRequests,
            onCloseRequest = remember(app.settingsWindow) { app.settingsWindow::close },
            onKey = remember(app) {
                { event: KeyEvent ->
                    val section = windowShortcut(event)
                    // windowShortcut gives null for any key that is not a plain Cmd-1 to Cmd-4
                    // press. Example: Cmd-2 shows Calls and returns true, while Cmd-Shift-2
                    // returns false.
                    if (section != null) {
                        app.showSettings(section)
                        true
                    } else {
                        false
                    }
                }
            },
            chrome = { settingsWindowContent(ringDevice, app, this) },
            content = { modifier ->
                openWindowsSettings(app, modifier)
            },
        )
    }

    // Files.
    if (app.filesWindow.open) {
        // Collected as a State object rather than by delegate and passed down unread, so the value
        // is read inside the window content and new file states recompose only that content.
        val state = app.filesPresenter.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_files),
            size = DpSize(1160.dp, 700.dp),
            minimumSize = DpSize(720.dp, 420.dp),
            focusRequests = app.filesWindow.focusRequests,
            onCloseRequest = remember(app.filesWindow) { app.filesWindow::close },
            content = { modifier ->
                openWindowsFiles(app, state, modifier)
            },
        )
    }

    // In-app file browse.
    if (app.browseWindow.open) {
        // BrowseFilesWindow takes the whole app object rather than a single presenter.
        BrowseFilesWindow(app)
    }

    // About.
    if (app.aboutWindow.open) {
        // The height is left unspecified, as with DeviceSetupWindowSize, so only the 520 width is
        // fixed.
        AppWindow(
            title = stringResource(Res.string.window_title_about),
            size = DpSize(520.dp, Dp.Unspecified),
            focusRequests = app.aboutWindow.focusRequests,
            onCloseRequest = remember(app.aboutWindow) { app.aboutWindow::close },
            content = { modifier ->
                openWindowsAbout(app, modifier)
            },
        )
    }

    // The messaging windows.
    MessagesWindows(app.messages, app.windowPlaces, remember(app) { app::showHome })

    // One card window for calls, codes, pin lockouts, terminal asks and the
    // share ask; it shows while any of them is present.
    val calls by app.calls.state.collectAsState()
    // Hidden calls still count toward showing the card window; hiding only turns off callsVisible.
    val callsHidden by app.calls.hidden.collectAsState()
    val codes by app.codes.state.collectAsState()
    val lockouts by app.pinLockouts.state.collectAsState()
    val terminalAsks by app.terminalAsker.cards.collectAsState()
    val shareAsk by app.shareAsk.state.collectAsState()
    // The nonce keys both the share-ask callback and the ask texts, so each new ask gets a fresh
    // handler bound to its own nonce, and with no ask the texts are an empty list.
    val shareAskNonce = shareAsk?.nonce
    // The card window leaves the composition only once calls, codes, lockouts and terminal asks
    // are all empty and no share ask remains. Example: a single pending code keeps it open even
    // while calls are hidden.
    if (calls.isNotEmpty() ||
        codes.isNotEmpty() ||
        lockouts.isNotEmpty() ||
        terminalAsks.isNotEmpty() ||
        shareAsk != null
    ) {
        // Each terminal ask is copied into a TerminalAskCardUiState holding only its id and
        // device, rebuilt on every recomposition of OpenWindows.
        CardWindow(
            calls = calls,
            callsVisible = !callsHidden,
            codes = codes,
            onCallEvent = remember(app.calls) { app.calls::onEvent },
            onCodeEvent = remember(app.codes) { app.codes::onEvent },
            lockouts = lockouts,
            onLockoutEvent = remember(app.pinLockouts) { app.pinLockouts::onEvent },
            terminalAsks = terminalAsks.map { TerminalAskCardUiState(it.id, it.device) },
            onTerminalAnswer = remember(app.terminalAsker) { app.terminalAsker::answer },
            shareAsk = shareAsk,
            onShareAsk =
                remember(shareAskNonce, app) {
                    { event: ShareAskEvent -> app.onShareAskEvent(shareAskNonce, event) }
                },
            shareAskTexts = shareAskNonce?.let { app.askTexts(it) } ?: emptyList(),
        )
    }

    // Remote-input indicator.
    app.remoteIndicator.Window()

    // Camera capsule.
    app.cameraCapsule.Window()

    // Finder prompt.
    if (app.finderPromptWindow.open) {
        // The finder prompt window is given the prompt presenter and the window's focus requests,
        // but not a close callback.
        FinderPromptWindow(app.finderPrompt, app.finderPromptWindow.focusRequests)
    }

    // One-time notices.
    DisclosureWindow(app.disclosures)

    // The reports consent.
    val reportsAnswered = app.reportsAnswered
    // Composed whatever the answer; it receives the current answered value and a remembered
    // answerReports reference.
    ReportsConsentWindow(
        answered = reportsAnswered,
        onAnswer = remember(app) { app::answerReports },
    )

    // Quit guard.
    QuitWindow(app.quitGuard)

    // The terminal windows.
    TerminalWindows(app.terminalWindows)

    // Device setup; closing the window dismisses the setup.
    if (app.deviceSetupWindow.open) {
        // Closing this window calls dismiss on the setup presenter instead of a close on
        // deviceSetupWindow.
        val state = app.deviceSetup.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_device_setup),
            size = DeviceSetupWindowSize,
            focusRequests = app.deviceSetupWindow.focusRequests,
            onCloseRequest = remember(app.deviceSetup) { app.deviceSetup::dismiss },
            content = { modifier ->
                openWindowsFeatureSetup(state, app, modifier)
            },
        )
    }

    // Screen permission.
    if (app.permissionsWindow.open) {
        // Collected as a State object and read inside openWindowsPermissions.
        val state = app.permissions.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_allow),
            size = screenPermissionsWindowSize,
            focusRequests = app.permissionsWindow.focusRequests,
            onCloseRequest = remember(app.permissionsWindow) { app.permissionsWindow::close },
            content = { modifier ->
                openWindowsPermissions(app, state, modifier)
            },
        )
    }

    // Linker Install.
    if (app.installWindow.open) {
        // The install state is read in installScreen, in the same way as the files and permissions
        // windows.
        val state = app.install.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_install),
            size = installWindowSize,
            focusRequests = app.installWindow.focusRequests,
            onCloseRequest = remember(app.installWindow) { app.installWindow::close },
            content = { modifier ->
                installScreen(app, state, modifier)
            },
        )
    }

    // Camera.
    if (app.cameraWindow.open) {
        // The camera window is given the presenter, the access object and focus requests, and
        // closes through cameraWindow.close.
        CameraWindow(
            presenter = app.camera,
            access = app.access,
            focusRequests = app.cameraWindow.focusRequests,
            onClose = remember(app.cameraWindow) { app.cameraWindow::close },
        )
    }

    // Mirror windows — one per mirror that is not shown inline, keyed by its
    // fingerprint, each with its own picture panel presenter.
    val mirrorWindows by app.mirrors.windows.collectAsState()
    // Mirrors flagged inline are skipped here and get no separate window.
    mirrorWindows
        .filterNot { it.inline }
        .forEach { window ->
            key(window.fingerprint) {
                // Inside key(fingerprint), everything remembered belongs to that fingerprint, so
                // when an earlier mirror closes, the later windows keep their own callbacks
                // instead of shifting into a neighbour's slot.
                val picture = app.picturePanel(window)
                // The event callback is keyed on the picture presenter, app and window object, so
                // a changed window value rebuilds it together with the close callback.
                MirrorWindow(
                    window = window,
                    access = app.access,
                    picture = picture,
                    onEvent = remember(picture, app, window) {
                        { event: MirrorEvent -> handleMirrorEvent(picture, app, window, event) }
                    },
                    onClose = remember(app, window) { { app.mirrors.close(window.fingerprint) } },
                )
            }
        }
}

// The settings window: collects the presenters' states, runs the effects of the
// open section and lays out the settings body and its dialogs.
@Composable
fun SettingsWindowContent(app: MacApp, modifier: Modifier = Modifier) {
    // All of these flows are collected before the notifications check, so they stay subscribed
    // even while the permission screen replaces the settings.
    val settings by app.settingsPresenter.state.collectAsState()
    val audio by app.media.page.collectAsState()
    val panel by app.menu.state.collectAsState()
    val messages by app.messages.state.collectAsState()
    val calls by app.callsPage.state.collectAsState()
    val answerGuides by app.answerHere.guides.collectAsState()
    val notifications by app.phone.state.collectAsState()
    val account by app.accountPage.state.collectAsState()
    val features by app.featuresPage.state.collectAsState()
    val cameras by app.camerasPage.state.collectAsState()
    val multiview by app.watchPage.state.collectAsState()
    val notifPermission by app.requiredNotifications.state.collectAsState()
    // While the required-notifications state is non-null, the permission screen takes the whole
    // window and the function returns early, so none of the section effects, dialogs or the
    // shutdown dialogs below are composed.
    notifPermission?.let {
        NotificationsRequiredScreen(
            state = it,
            onAction = app.requiredNotifications::onAllow,
            modifier = modifier,
        )
        // Returning here also means the ProRestoreDialog and ShutDownDialogs further down are not
        // shown while notifications are required.
        return
    }
    // The audio page is attended only while it is the open section.
    if (settings.section == MacSettingsSection.Audio) {
        // A LaunchedEffect(Unit) inside an if starts when the section becomes Audio and is
        // cancelled when the if drops it from the composition; entering Audio again starts it
        // anew.
        LaunchedEffect(Unit) { app.media.attend() }
    }
    // Bluetooth is attended while the Audio section is open as well.
    if (settings.section == MacSettingsSection.Audio) {
        // A separate effect under the same test; each if block is its own composition group, so
        // both effects start and stop together.
        LaunchedEffect(Unit) { app.attendBluetooth() }
    }
    // The Messages page is live only while attended.
    if (settings.section == MacSettingsSection.Messages) {
        LaunchedEffect(Unit) { app.messages.attend() }
    }
    // The camera grid opens with the Cameras section and closes when it is left.
    val camerasOpen = settings.section == MacSettingsSection.Cameras
    // Trace: moving into Cameras disposes the false-key effect (closeCamera) and then runs
    // hideCamera; moving out disposes (closeCamera) and then runs the false branch, which calls
    // closeCamera again.
    DisposableEffect(camerasOpen) {
        if (camerasOpen) {
            app.hideCamera()
        } else {
            app.closeCamera()
        }
        onDispose { app.closeCamera() }
    }
    // A second effect on the same key; within one composition pass, effects run in the order they
    // appear, so the camera hide or close above comes before camerasDisposable.
    DisposableEffect(camerasOpen) { camerasDisposable(camerasOpen, app, this) }
    val devices by app.camerasPeers.collectAsState()
    // Whether the camera grid is listed depends on both the peer list and the open section, and
    // the result is a plain Boolean, not a State.
    val onCameras = CamerasSidebar.shown(devices, camerasOpen)
    // Requires both the Devices section and a non-null device page, like onDevicePage in
    // OpenWindows.
    val deviceShown = (settings.section == MacSettingsSection.Devices) && settings.devicePage != null
    val tvRemotes by app.tvRemote.states.collectAsState()
    val tvViews by app.tvView.states.collectAsState()
    // The phone presenter is attended while a device page is shown.
    if (deviceShown) LaunchedEffect(settings.devicePage?.fingerprint) { app.phone.attend() }
    // True exactly while the Devices section is selected, whether or not a device page is open.
    val linking = settings.section == MacSettingsSection.Devices
    // Keyed on linking, so entering Devices reports false once from the dispose and then true.
    DisposableEffect(linking) { linkingDisposable(app, linking, this) }
    if (settings.section == MacSettingsSection.Features) {
        LaunchedEffect(Unit) { app.featuresPage.attend() }
    }
    // With no sharedDevices presenter, an empty list is collected instead, and the
    // MutableStateFlow expression is evaluated again on each recomposition.
    val shared by (app.sharedDevices?.devices ?: MutableStateFlow(emptyList())).collectAsState()
    val sharingHub by app.sharingHub.state.collectAsState()
    val pages by app.sharingPages.open.collectAsState()
    // Both values are null while no sharing pages are open, or when the open set lacks that page
    // or person.
    val sharingPage = pages?.page?.state?.collectAsState()?.value
    val sharingPerson = pages?.person?.state?.collectAsState()?.value
    // Open the first device the Mac shares when the Sharing page is shown
    // and no share page is open yet.
    val sharingShown = settings.section == MacSettingsSection.Sharing
    // Only the first entry of youShare is ever opened automatically.
    val firstShared = sharingHub.youShare.firstOrNull()
    // Example: Sharing shown, nothing open, and youShare starting with device D opens D; once
    // pages becomes non-null, this block leaves the composition and does not run again.
    if (sharingShown && pages == null) {
        if (firstShared != null) {
            LaunchedEffect(firstShared.device) {
                app.sharingPages.open(firstShared.device, firstShared.kind, firstShared.deviceName)
            }
        }
    }
    // Leaving the Sharing page closes the open share / person page.
    if (sharingShown) DisposableEffect(Unit) { SharingPagesDisposable(app) }
    val alwaysOn by app.alwaysAcceptedRows.rows.collectAsState()
    // Devices whose ring state is TooMany.
    val ringsOfDevices by app.rings.collectAsState()
    // Keeps only the fingerprints whose state is TooMany. Example: {A: TooMany, B: any other
    // state} gives {A}.
    val ringsRefused = ringsOfDevices.filterValues { it == RingState.TooMany }.keys
    if (settings.section == MacSettingsSection.Sharing) {
        // Runs each time the Sharing section is entered, so the always-accepted rows are refreshed
        // on every visit.
        LaunchedEffect(Unit) { app.alwaysAcceptedRows.refresh() }
    }
    // Without a homeInvites presenter, a default HomeInvites.State is collected instead.
    val invites by (app.homeInvites?.state ?: MutableStateFlow(HomeInvites.State())).collectAsState()
    val selectedShared by (app.sharedDevices?.selected ?: MutableStateFlow(null)).collectAsState()
    val proBackToOffer by app.proShutoff.offered.collectAsState()
    // An empty set and a null value both show no dialog, because takeIf turns an empty set into
    // null.
    proBackToOffer.takeIf { it.isNotEmpty() }?.let {
        ProRestoreDialog(it, app.proShutoff::restore, app.proShutoff::notNow)
    }
    val shutDown by app.shutDownPresenter.state.collectAsState()
    val developer by app.developerPresenter.state.collectAsState()
    // The share blocks are collected inline and provided only around the settings body, not around
    // the dialogs that follow.
    CompositionLocalProvider(LocalShareBlocks provides app.shareBlocks.collectAsState().value) {
        // Each value is wrapped in rememberUpdatedState, so the body gets State holders that stay
        // the same object across recompositions while their value is refreshed on each pass.
        SettingsWindowBody(
            app = app,
            ringsRefused = ringsRefused,
            modifier = modifier,
            sharingPage = sharingPage,
            sharingOpen = rememberUpdatedState(pages),
            sharingPerson = sharingPerson,
            settings = rememberUpdatedState(settings),
            panel = rememberUpdatedState(panel),
            messages = rememberUpdatedState(messages),
            calls = rememberUpdatedState(calls),
            audio = rememberUpdatedState(audio),
            phone = rememberUpdatedState(notifications),
            account = rememberUpdatedState(account),
            features = rememberUpdatedState(features),
            answerHere = rememberUpdatedState(answerGuides),
            cameras = rememberUpdatedState(cameras),
            camerasListed = onCameras,
            watch = rememberUpdatedState(multiview),
            tvRemotes = rememberUpdatedState(tvRemotes),
            tvViews = rememberUpdatedState(tvViews),
            sharedDevices = rememberUpdatedState(shared),
            selectedSharedDevice = rememberUpdatedState(selectedShared),
            invites = rememberUpdatedState(invites),
            sharingHub = rememberUpdatedState(sharingHub),
            alwaysAccepted = rememberUpdatedState(alwaysOn),
            shutDown = rememberUpdatedState(shutDown),
            developer = rememberUpdatedState(developer),
        )
    }
    // Composed after the settings body and outside the share-blocks provider; a new
    // ShutDownEventHandler is built on each recomposition.
    ShutDownDialogs(shutDown, ShutDownEventHandler(app.shutDownPresenter))
}

/** The shown name of the camera tile with [id], or an empty string when no tile matches. */
private fun shownName(cameras: CamerasUiState, id: String): String =
    cameras.tiles.firstOrNull { it.id == id }?.name ?: ""

/** The settings window's chrome: its title bar, and a menu that rings the device whose page shows. */
@Composable
private fun settingsWindowContent(ringDevice: String?, app: MacApp, scope: FrameWindowScope) {
    // Applied on every composition of the chrome, with the same minimum size the window itself is
    // given.
    scope.applyWindowChrome(MainWindowMinimumSize)
    // The menu bar exists only while ringDevice is non-null, so it appears and disappears as the
    // ring test in OpenWindows changes.
    ringDevice?.let { device ->
        scope.MenuBar {
            Menu(stringResource(Res.string.find_ring)) {
                // The stored string is wrapped in a Fingerprint when the item is clicked.
                Item(stringResource(Res.string.find_ring_device), onClick = { app.ring(Fingerprint(device)) })
            }
        }
    }
}

/** Cmd-1/2/3/4 jump to the settings section for Home/Calls/Messages/Audio. */
private fun windowShortcut(event: KeyEvent): MacSettingsSection? {
    // Only a key-down with Cmd and neither Shift nor Alt qualifies. Example: Cmd-3 gives Messages,
    // while Cmd-Alt-3, a key-up of Cmd-3, or 3 alone give null.
    if (event.type != KeyEventType.KeyDown || !event.isMetaPressed || event.isShiftPressed || event.isAltPressed) return null
    return when (event.key) {
        Key.One -> MacSettingsSection.Home
        Key.Two -> MacSettingsSection.Calls
        Key.Three -> MacSettingsSection.Messages
        Key.Four -> MacSettingsSection.Audio
        else -> null
    }
}

/**
 * The included-device access note, as its own small window.
 *
 * [capability] is the permission it is about; [webcam] picks the camera wording over the
 * microphone one.
 */
@Composable
private fun IncludedNoteWindow(capability: Capability, webcam: Boolean, onClose: () -> Unit) {
    // A fixed 420 by 240 dialog titled with the app name, whose close request goes straight to
    // onClose.
    DialogWindow(
        onCloseRequest = onClose,
        state = rememberDialogState(size = DpSize(420.dp, 240.dp)),
        title = stringResource(Res.string.app_name),
    ) {
        // The content lambda runs in DialogWindowScope, which IncludedNoteWindowContent is
        // declared to extend.
        IncludedNoteWindowContent(webcam, capability, onClose)
    }
}

@Composable
private fun openWindowsSettings(app: MacApp, modifier: Modifier) {
    // Thin wrapper that lets the AppWindow content lambda call SettingsWindowContent with the
    // window's modifier.
    SettingsWindowContent(app, modifier)
}

/**
 * Read of the files state, used only by openWindowsFiles.
 */
private fun readFilesState(state: State<FilesUiState>): FilesUiState =
    state.value

@Composable
private fun openWindowsFiles(app: MacApp, stateDelegate: State<FilesUiState>, modifier: Modifier) {
    // Runs once when the files window content enters the composition.
    LaunchedEffect(Unit) {
        // Builds a FilesAttendAction and invokes it once; because the effect is keyed on Unit, it
        // runs again only if the window content leaves and re-enters the composition.
        FilesAttendAction(app)()
    }
    val state = readFilesState(stateDelegate)
    // A new FilesEventHandler is created on each recomposition of the content.
    FilesScreen(state = state, onEvent = FilesEventHandler(app.filesPresenter), modifier = modifier)
}

@Composable
private fun openWindowsAbout(app: MacApp, modifier: Modifier) {
    // The about state is read straight from the presenter, not collected as a flow.
    val state = app.aboutPresenter.state
    AboutScreen(state = state, onAction = AboutActionHandler(app.aboutPresenter), modifier = modifier)
}

/**
 * Readers for the card window's inputs; each returns the State's value and nothing more.
 */
private fun readCallCards(state: State<List<CallCardUiState>>): List<CallCardUiState> =
    state.value

private fun readCallsHidden(state: State<Boolean>): Boolean =
    state.value

private fun readCodeCards(state: State<List<CodeCardUiState>>): List<CodeCardUiState> =
    state.value

private fun readPinLockouts(state: State<List<PinLockoutCardState>>): List<PinLockoutCardState> =
    state.value

private fun readTerminalAsks(state: State<List<TerminalAskCard>>): List<TerminalAskCard> =
    state.value

private fun readShareAsk(state: State<ShareAskUiState>): ShareAskUiState = state.value

/**
 * A null nonce drops the event; otherwise the share-ask presenter receives the event together with
 * that nonce.
 */
private fun handleShareAsk(shownAsk: Long?, app: MacApp, event: ShareAskEvent) {
    shownAsk?.let { app.shareAsk.onEvent(event, it) }
}

@Composable
private fun openWindowsFeatureSetup(
    stateDelegate: State<FeatureSetupUiState?>,
    app: MacApp,
    modifier: Modifier,
) {
    // When the setup state is null the window stays open but shows no content.
    val state = readFeatureSetupState(stateDelegate)
    state?.let { activeState ->
        FeatureSetupScreen(
            state = activeState,
            onEvent = DeviceSetupEventHandler(app.deviceSetup),
            modifier = modifier.padding(LinkTheme.spacing.s6),
        )
    }
}

private fun readFeatureSetupState(state: State<FeatureSetupUiState?>): FeatureSetupUiState? =
    state.value

private fun readScreenPermissionsState(state: State<ScreenPermissionsUiState>): ScreenPermissionsUiState =
    state.value

@Composable
private fun openWindowsPermissions(
    app: MacApp,
    stateDelegate: State<ScreenPermissionsUiState>,
    modifier: Modifier,
) {
    val state = readScreenPermissionsState(stateDelegate)
    // The accessibility and screen-recording callbacks are bare method references, while the close
    // action is remembered per app.
    ScreenPermissionsScreen(
        state = state,
        onOpenAccessibility = app.permissions::onOpenAccessibility,
        onOpenScreenRecording = app.permissions::onOpenScreenRecording,
        onClose = remember(app) { ScreenPermissionsCloseAction(app.permissions) },
        modifier = modifier,
    )
}

// Lays out the settings window: the settings screen wired to the app's presenters and to the
// sharing, shutdown and developer state.
@Composable
private fun SettingsWindowBody(
    app: MacApp,
    ringsRefused: Set<Fingerprint>,
    modifier: Modifier,
    sharingPage: SharingPageUiState?,
    sharingOpen: State<MacSharingOpen?>,
    sharingPerson: SharingPersonUiState?,
    settings: State<MacSettingsUiState>,
    panel: State<MenuPanelUiState>,
    messages: State<MessagesUiState>,
    calls: State<CallsUiState>,
    audio: State<AudioPageUiState>,
    phone: State<PhoneUiState?>,
    account: State<AccountUiState>,
    features: State<FeaturesUiState>,
    answerHere: State<Map<String, AnswerHereSetupUiState>>,
    cameras: State<CamerasUiState>,
    camerasListed: Boolean,
    watch: State<WatchUiState>,
    tvRemotes: State<Map<String, TvRemoteUiState>>,
    tvViews: State<Map<String, TvViewUiState>>,
    sharedDevices: State<List<SharedDeviceState>>,
    selectedSharedDevice: State<String?>,
    invites: State<HomeInvites.State>,
    sharingHub: State<SharingHubUiState>,
    alwaysAccepted: State<List<AlwaysAcceptedRow>>,
    shutDown: State<ShutDownUiState>,
    developer: State<DeveloperUiState?>,
) {
    // Several inputs are gated: cameras is passed only when camerasListed is true, sharingHub only
    // while DeviceSharingFlag is enabled, and ringsRefused is turned into an insertion-ordered set
    // of the fingerprints' string values.
    MacSettingsScreen(
        state = settings.value,
        onEvent = { e -> onSettingsEvent(app, e) },
        modifier = modifier,
        panel = panel.value,
        onPanelAction = remember(app.menu) { MenuActionHandler(app.menu) },
        onDeviceEvent = { id, a -> onSettingsDeviceAction(app, id, a) },
        messages = messages.value,
        onMessagesEvent = remember(app.messages) { MessagesEventHandler(app.messages) },
        callsState = calls.value,
        onCallsEvent = CallsEventHandler(app.callsPage),
        audio = audio.value,
        onAudioEvent = app.media::onEvent,
        phone = phone.value,
        onPhoneEvent = remember(app) { PhoneEventForwarder(app.phone) },
        account = account.value,
        onAccountEvent = AccountEventForwarder(app.accountPage),
        features = features.value,
        onFeaturesEvent = FeaturesEventForwarder(app.featuresPage),
        onRenameDevice = { name -> renameDevice(app, name) },
        answerHereOn = answerHere.value,
        onAnswerHereAction = AnswerHereEventForwarder(app.answerHere),
        cameras = cameras.value.takeIf { camerasListed },
        watch = watch.value,
        onCamerasEvent = CamerasEventHandler(app.camerasPage),
        onWatchEvent = WatchEventHandler(app.watchPage),
        renderActions = @Composable { n, m -> SettingsCameraPicture(app, n, m) },
        debugContent = @Composable { n, m -> SettingsCameraApkCard(app, n, m) },
        debugCamerasContent = @Composable { n -> SettingsCameraApkNotice(app, cameras, n) },
        tvRemote = tvRemotes.value,
        onTvRemoteEvent = TvRemoteEventHandler(app.tvRemote),
        tvViews = app.tvView.views(tvViews.value),
        offlineHome = app.offlineHome?.collectAsState()?.value,
        onOfflineHomeAction = remember(app) { OfflineEventHandler(app) },
        offlineWalkthrough = app.offlineWalkthrough.collectAsState().value,
        onOfflineWalkthroughDone = { app.offlineWalkthrough.value = false },
        findNearby = app.findNearby.collectAsState().value,
        sharing = MacDeviceSharing(
            DeviceSharingFlag.enabled,
            sharedDevices.value,
            selectedSharedDevice.value,
            DeviceSharingFlag.enabled,
            invites.value.uiState(),
        ),
        onSharingEvent = { e -> onDeviceSharingEvent(app, e) },
        sharingHub = sharingHub.value.takeIf { DeviceSharingFlag.enabled },
        onSharingHubEvent = SharingHubEventHandler(app.sharingHub),
        alwaysAccepted = alwaysAccepted.value,
        onAlwaysAcceptedEvent = AlwaysAcceptedRowRemover(app.alwaysAcceptedRows),
        sharingPage = sharingPage,
        onSharingPageEvent = { e -> onSharingPageEvent(sharingOpen, e) },
        sharingPerson = sharingPerson,
        onSharingPersonEvent = { e -> onSharingPersonEvent(sharingOpen, e) },
        onSharingBack = { onSharingBack(sharingPage, app, sharingOpen) },
        ringsRefused = ringsRefused.mapTo(
            destination = LinkedHashSet(),
            transform = { it.value },
        ),
        shutDown = shutDown.value,
        onShutDownAction = app.shutDownPresenter::onEvent,
        developer = developer.value,
        onDeveloperAction = DeveloperEventHandler(app.developerPresenter),
    )
}

// Names this Mac on the account.
private fun renameDevice(app: MacApp, name: String) {
    // Launched in app.scope rather than a composition scope, so the rename is not tied to the
    // settings window and is not awaited here.
    app.scope.launch { app.cloud.devices.nameThisDevice(name) }
}

// Opening a device from the settings leaves any selected shared device first.
private fun onSettingsEvent(app: MacApp, event: MacSettingsEvent) {
    // Clearing the shared-device selection comes before forwarding, so the presenter handles
    // OpenDevice with no shared device selected.
    if (event is MacSettingsEvent.OpenDevice) {
        app.sharedDevices?.select(null)
    }
    app.settingsPresenter.onEvent(event)
}

private fun onSettingsDeviceAction(app: MacApp, id: String, action: MenuDeviceAction) {
    // Same entry point the menu window uses for device actions, so settings and menu act on
    // devices identically.
    app.onMenuDeviceAction(id, action)
}

// Files dropped on a device row are sent to that device's peer, when it has one.
private fun settingsDeviceFileDrop(app: MacApp, id: String): Modifier =
    Modifier.fileDrop { paths ->
        app.settingsPresenter.sendFingerprint(id)?.let { peer -> app.sendFiles(peer, paths) }
    }

@Composable
private fun SettingsCameraPicture(app: MacApp, id: String, modifier: Modifier) {
    // Each call looks up the picture for the given camera id from cameraMedia.
    CameraPictureView(app.cameraMedia.picture(id), modifier)
}

@Composable
private fun SettingsCameraApkCard(app: MacApp, name: String, modifier: Modifier) {
    // The open callback is remembered per app, so the card gets the same reference on each
    // recomposition.
    val onOpen = remember(app) { app::openCameraApk }
    CameraApkCard(name, onOpen, modifier)
}

// Shows the APK card only while the device's camera tile still needs the app.
@Composable
private fun SettingsCameraApkNotice(app: MacApp, camerasState: State<CamerasUiState>, fingerprint: String) {
    // The id and the NeedsApk phase must match in the same tile; a tile with this id in any other
    // phase shows nothing.
    if (camerasState.value.tiles.any { it.id == fingerprint && it.phase == CameraPhase.NeedsApk }) {
        // shownName would give an empty string if no tile matched, but the check above already
        // guarantees a match here.
        val name = shownName(camerasState.value, fingerprint)
        val onOpen = remember(app) { app::openCameraApk }
        CameraApkCard(name, onOpen)
    }
}

/**
 * Translates the device-sharing screen's events into calls on the sharing presenters; the branches
 * for optional presenters do nothing when those presenters are null.
 */
private fun onDeviceSharingEvent(app: MacApp, event: MacDeviceSharingEvent) {
    when (event) {
        is MacDeviceSharingEvent.Share -> {
            // Opening a share page also switches the settings to the Sharing section, where
            // SettingsWindowContent shows the open page.
            app.sharingPages.open(Fingerprint(event.device), event.kind, event.name)
            app.settingsPresenter.onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Sharing))
        }
        is MacDeviceSharingEvent.Shared -> app.sharedDevices?.onEvent(event.device, event.event)
        is MacDeviceSharingEvent.Select -> app.sharedDevices?.select(event.device)
        // Join opens the paste flow only when app.shareJoin exists.
        MacDeviceSharingEvent.Join -> app.shareJoin?.openPaste()
        is MacDeviceSharingEvent.Invites -> app.homeInvites?.onEvent(event.event)
    }
}

/**
 * Events are dropped when no sharing page is open; the State is read at event time, so the page
 * open at that moment receives them.
 */
private fun onSharingPageEvent(sharingOpen: State<MacSharingOpen?>, event: SharingPageEvent) {
    sharingOpen.value?.page?.onEvent(event)
}

/**
 * Same routing for the person page: nothing happens when no person page is open.
 */
private fun onSharingPersonEvent(sharingOpen: State<MacSharingOpen?>, event: SharingPersonEvent) {
    sharingOpen.value?.person?.onEvent(event)
}

// Back closes the invite screen first, otherwise steps back through the sharing pages.
private fun onSharingBack(sharingPage: SharingPageUiState?, app: MacApp, sharingOpen: State<MacSharingOpen?>) {
    // Uses the page state captured at composition, but sends CloseInvite through the State's
    // current value.
    if (sharingPage?.inviting == true) {
        sharingOpen.value?.page?.onEvent(SharingPageEvent.CloseInvite)
    } else {
        app.sharingPages.back()
    }
}

@Composable
private fun DialogWindowScope.IncludedNoteWindowContent(webcam: Boolean, capability: Capability, onClose: () -> Unit) {
    // Applies MacTheme inside the dialog, since the dialog is a separate window from the settings
    // content.
    MacTheme {
        IncludedNoteBody(webcam, capability, onClose)
    }
}

@Composable
private fun IncludedNoteBody(webcam: Boolean, capability: Capability, onClose: () -> Unit) {
    // The webcam flag overrides the capability: when it is set, the camera title is used, whatever
    // the capability is.
    val name = if (webcam) {
        stringResource(Res.string.camera_title)
    } else {
        capabilityName(capability)
    }
    // The chosen name goes into the lead text, and onClose is passed down unchanged.
    IncludedNoteContent(includedLead(name), onClose)
}
