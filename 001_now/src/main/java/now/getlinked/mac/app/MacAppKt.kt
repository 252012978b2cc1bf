package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.display.ui.screenPermissionsWindowSize
import now.getlinked.install.ui.installWindowSize
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.terminal.ui.TerminalAskCardUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_about
import now.getlinked.ui.resources.window_title_allow
import now.getlinked.ui.resources.window_title_device_setup
import now.getlinked.ui.resources.window_title_files
import now.getlinked.ui.resources.window_title_install
import org.jetbrains.compose.resources.stringResource

/** The main window's size. */
private val MainWindowSize = DpSize(980.dp, 640.dp)

/** Smallest the resizable main window shrinks to. */
private val MainWindowMinimumSize = DpSize(800.dp, 520.dp)

/** The device-setup window's size. */
private val DeviceSetupWindowSize = DpSize(460.dp, 660.dp)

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
        val required = app.requiredNotifications
        val offline = app.offlineHome
        // Each callback is remembered with `app` as its key, so MenuWindow gets the same lambda on
        // every recomposition and a new one only when the app instance changes.
        val close = remember(app) { app::closeMenu }
        val offlineFromMenu = remember(app) { app::onOfflineFromMenu }
        val shutDown = app.shutDownPresenter.state
        val shutDownEvent = remember(app.shutDownPresenter) { app.shutDownPresenter::onEvent }
        val deviceAction =
            remember(app) {
                { fingerprint: String, action: MenuDeviceAction -> app.onMenuDeviceAction(fingerprint, action) }
            }
        val menuNav = remember(app) { app::onMenuPage }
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
        val includedWebcam = app.includedWebcam
        IncludedNoteWindow(
            capability = capability,
            includedWebcam = includedWebcam,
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
    // A null mini player leaves no window in the composition; a non-null one brings it back.
    miniPlayer?.let { mini ->
        MiniPlayerWindow(
            state = mini,
            corner = app.media.miniPlayerCorner,
            onEvent = remember(app.media) { app.media::onEvent },
        )
    }

    // Volume & brightness feedback, shown only while a bubble is present.
    val soundBubble by app.soundBubble.collectAsState()
    soundBubble?.let { bubble -> VolumeBubbleWindow(bubble) }

    // Home ringer.
    HomeRingWindow(app.cloud.homeRinger)

    // Settings window — the main window. Its shortcuts navigate to a settings
    // section.
    if (app.settingsWindow.open) {
        val state by app.settingsPresenter.state.collectAsState()
        val menu by app.menu.state.collectAsState()
        val deviceShown = state.devicePage?.fingerprint
        // The ring control appears only on a device page whose first matching
        // menu card is ringable or already ringing.
        val ringDevice =
            if (state.section == MacSettingsSection.Devices) {
                // The device page counts only when the first menu card whose id is in
                // `page.cardIds` is ringable or is ringing now. No such card also gives null.
                state.devicePage
                    ?.takeIf { page ->
                        menu.devices.firstOrNull { it.id in page.cardIds }?.let { it.ringable || it.ring.active } == true
                    }
                    ?.fingerprint
            } else {
                null
            }
        // Opening a specific device page asks the phone to show that device.
        LaunchedEffect(deviceShown) { deviceShown?.let { fingerprint -> app.phone.show(fingerprint) } }
        val onDevicePage = deviceShown != null && state.section == MacSettingsSection.Devices
        // Keyed on a boolean, so the effect is disposed and started again only when the window
        // moves onto or off a device page in the Devices section.
        DisposableEffect(onDevicePage) { devicePageEffect(onDevicePage, app, this) }

        AppWindow(
            title = "Link",
            size = MainWindowSize,
            minimumSize = MainWindowMinimumSize,
            focusRequests = app.settingsWindow.focusRequests,
            onCloseRequest = remember(app.settingsWindow) { app.settingsWindow::close },
            onKey = remember(app) {
                { event: KeyEvent ->
                    val section = event.windowShortcut()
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
                settingsWindowBody(app, modifier)
            },
        )
    }

    // Files.
    if (app.filesWindow.open) {
        val state by app.filesPresenter.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_files),
            size = DpSize(1160.dp, 700.dp),
            minimumSize = DpSize(720.dp, 420.dp),
            focusRequests = app.filesWindow.focusRequests,
            onCloseRequest = remember(app.filesWindow) { app.filesWindow::close },
            content = { modifier ->
                filesWindowContent(app, state, modifier)
            },
        )
    }

    // In-app file browse.
    if (app.browseWindow.open) {
        BrowseFilesWindow(app)
    }

    // About.
    if (app.aboutWindow.open) {
        AppWindow(
            title = stringResource(Res.string.window_title_about),
            size = DpSize(520.dp, Dp.Unspecified),
            focusRequests = app.aboutWindow.focusRequests,
            onCloseRequest = remember(app.aboutWindow) { app.aboutWindow::close },
            content = { modifier ->
                aboutWindowContent(app, modifier)
            },
        )
    }

    // The messaging windows.
    MessagesWindows(app.messages, app.windowPlaces, remember(app) { app::showHome })

    // One card window for calls, codes, pin lockouts, terminal asks and the
    // share ask; it shows while any of them is present.
    val calls by app.calls.state.collectAsState()
    val callsHidden by app.calls.hidden.collectAsState()
    val codes by app.codes.state.collectAsState()
    val lockouts by app.pinLockouts.state.collectAsState()
    val terminalAsks by app.terminalAsker.cards.collectAsState()
    val shareAsk by app.shareAsk.state.collectAsState()
    // The nonce is taken out here so the share-ask callback can be keyed on it.
    val shareAskNonce = shareAsk?.nonce
    // The single card window stays in the composition while at least one list is non-empty or a
    // share ask is present. It leaves once all of them are empty.
    if (calls.isNotEmpty() ||
        codes.isNotEmpty() ||
        lockouts.isNotEmpty() ||
        terminalAsks.isNotEmpty() ||
        shareAsk != null
    ) {
        CardWindow(
            calls = calls,
            canToggleAvailability = !callsHidden,
            codes = codes,
            onCallEvent = remember(app.calls) { app.calls::onEvent },
            onCodeEvent = remember(app.codes) { app.codes::onEvent },
            pinLockouts = lockouts,
            onLockoutEvent = remember(app.pinLockouts) { app.pinLockouts::onEvent },
            terminalAsks = terminalAsks.map { TerminalAskCardUiState(it.id, it.device) },
            onTerminalAnswer = remember(app.terminalAsker) { app.terminalAsker::answer },
            shareAsk = shareAsk,
            onShareAsk =
                remember(shareAskNonce, app) {
                    { event: ShareAskEvent -> app.onShareAskEvent(shareAskNonce, event) }
                },
            askTexts = shareAskNonce?.let { app.askTexts(it) } ?: emptyList(),
        )
    }

    // Remote-input indicator.
    app.remoteIndicator.Window()

    // Camera capsule.
    app.cameraCapsule.Window()

    // Finder prompt.
    if (app.finderPromptWindow.open) {
        FinderPromptWindow(app.finderPrompt, app.finderPromptWindow.focusRequests)
    }

    // One-time notices.
    DisclosureWindow(app.disclosures)

    // The reports consent.
    val reportsAnswered = app.reportsAnswered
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
        val state by app.deviceSetup.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_device_setup),
            size = DeviceSetupWindowSize,
            focusRequests = app.deviceSetupWindow.focusRequests,
            onCloseRequest = remember(app.deviceSetup) { app.deviceSetup::dismiss },
            content = { modifier ->
                deviceSetupContent(state, app, modifier)
            },
        )
    }

    // Screen permission.
    if (app.permissionsWindow.open) {
        val state by app.permissions.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_allow),
            size = screenPermissionsWindowSize,
            focusRequests = app.permissionsWindow.focusRequests,
            onCloseRequest = remember(app.permissionsWindow) { app.permissionsWindow::close },
            content = { modifier ->
                permissionsContent(app, state, modifier)
            },
        )
    }

    // Linker Install.
    if (app.installWindow.open) {
        val state by app.install.state.collectAsState()
        AppWindow(
            title = stringResource(Res.string.window_title_install),
            size = installWindowSize,
            focusRequests = app.installWindow.focusRequests,
            onCloseRequest = remember(app.installWindow) { app.installWindow::close },
            content = { modifier ->
                installContent(app, state, modifier)
            },
        )
    }

    // Camera.
    if (app.cameraWindow.open) {
        CameraWindow(
            state = app.camera,
            access = app.access,
            focusRequests = app.cameraWindow.focusRequests,
            onCloseRequest = remember(app.cameraWindow) { app.cameraWindow::close },
        )
    }

    // Mirror windows — one per mirror that is not shown inline, keyed by its
    // fingerprint, each with its own picture panel presenter.
    val mirrorWindows by app.mirrors.windows.collectAsState()
    mirrorWindows
        .filterNot { it.inline }
        .forEach { window ->
            key(window.fingerprint) {
                val picture = app.picturePanel(window)
                MirrorWindow(
                    state = window,
                    access = app.access,
                    picture = picture,
                    onEvent = remember(picture, app, window) {
                        { event: MirrorEvent -> app.onMirrorEvent(picture, window, event) }
                    },
                    onCloseRequest = remember(app, window) { { app.mirrors.close(window.fingerprint) } },
                )
            }
        }
}
