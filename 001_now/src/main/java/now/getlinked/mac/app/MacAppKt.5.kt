/*
 * Turns the app's observable state into one call of the settings screen. Each State parameter is
 * read through value inside this composable, so a change to any of them recomposes the body. Each
 * piece of state is paired with the handler that receives that screen's events, mostly a
 * presenter's onEvent on the app. Three more values come from flows on the app that are collected
 * in place. The sharingOpen state is handed to the sharing page, person and open-page handlers, so
 * all three act on the same flag.
 */
package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountUiState
import now.getlinked.calls.ui.CallsUiState
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.domain.DeviceSharingFlag
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.uiState
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.flags.ui.DeveloperUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.media.ui.AudioPageUiState
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.remotecamera.ui.WatchUiState
import now.getlinked.settings.ui.MacSettingsScreen
import now.getlinked.settings.ui.MacSettingsUiState

// Lays out the settings window: the settings screen wired to the app's presenters and to the
// sharing, shutdown and developer state.
@Composable
private fun SettingsWindowBody(
    app: MacApp,
    ringsRefused: Set<Fingerprint>,
    modifier: Modifier,
    sharingPage: SharingPageUiState?,
    sharingOpen: MutableState<Boolean>,
    sharingPerson: SharingPersonUiState?,
    settings: State<MacSettingsUiState>,
    panel: State<MenuPanelUiState>,
    messages: State<MessagesUiState>,
    calls: State<CallsUiState>,
    audio: State<AudioPageUiState>,
    phone: State<PhoneUiState>,
    account: State<AccountUiState>,
    features: State<FeaturesUiState>,
    answerHere: State<Map<String, Any>>,
    cameras: State<CamerasUiState>,
    camerasListed: Boolean,
    watch: State<WatchUiState>,
    tvRemotes: State<Map<String, Any>>,
    tvViews: State<Map<String, Any>>,
    sharedDevices: State<List<Any>>,
    selectedSharedDevice: State<Any?>,
    invites: State<Any>,
    sharingHub: State<SharingHubUiState>,
    alwaysAccepted: State<List<Any>>,
    shutDown: State<ShutDownUiState>,
    developer: State<DeveloperUiState>,
) {
    // Gated values arrive as null when their condition fails: cameras unless camerasListed is
    // true, and sharingHub unless DeviceSharingFlag.enabled is set. collectAsState starts from
    // each flow's current value, and the walkthrough-done callback writes false back into its
    // flow, which that same read picks up on the next recomposition. ringsRefused is turned into a
    // LinkedHashSet of each fingerprint's value, keeping the input set's iteration order.
    // Fingerprints whose values are equal collapse into one entry, so three refusals sharing one
    // value between two of them give two entries.
    MacSettingsScreen(
        state = settings.value,
        onEvent = { e -> handleSettingsEvent(app, e) },
        modifier = modifier,
        panel = panel.value,
        onPanelAction = app.menu::onEvent,
        onDeviceEvent = { id, a -> handleMenuDeviceAction(app, id, a) },
        messages = messages.value,
        onMessagesEvent = app.messages::onEvent,
        callsState = calls.value,
        onCallsEvent = app.callsPage::onEvent,
        audio = audio.value,
        onAudioEvent = app.media::onEvent,
        phone = phone.value,
        onPhoneEvent = app.phone::onEvent,
        account = account.value,
        onAccountEvent = app.accountPage::onEvent,
        features = features.value,
        onFeaturesEvent = app.featuresPage::onEvent,
        onRenameDevice = { name -> renameDevice(app, name) },
        answerHereOn = answerHere.value,
        onAnswerHereAction = app.answerHere::onEvent,
        cameras = cameras.value.takeIf { camerasListed },
        watch = watch.value,
        onCamerasEvent = app.camerasPage::onEvent,
        onWatchEvent = app.watchPage::onEvent,
        renderActions = @Composable { n, m -> RenderActions(app, n, m) },
        debugContent = @Composable { n, m -> DebugContent(app, n, m) },
        debugCamerasContent = @Composable { n -> DebugCamerasContent(app, cameras, n) },
        tvRemote = tvRemotes.value,
        onTvRemoteEvent = app.tvRemote::onEvent,
        tvViews = app.tvView.views(tvViews.value),
        offlineHome = app.offlineHome.collectAsState().value,
        onOfflineHomeAction = app::onOfflineHomeAction,
        offlineWalkthrough = app.offlineWalkthrough.collectAsState().value,
        onOfflineWalkthroughDone = { app.offlineWalkthrough.value = false },
        findNearby = app.findNearby.collectAsState().value,
        sharing = MacDeviceSharing(
            DeviceSharingFlag.enabled,
            sharedDevices.value,
            selectedSharedDevice.value,
            DeviceSharingFlag.enabled,
            uiState(invites.value),
        ),
        onSharingEvent = { e -> handleDeviceSharingEvent(app, e) },
        sharingHub = sharingHub.value.takeIf { DeviceSharingFlag.enabled },
        onSharingHubEvent = app.sharingHub::onEvent,
        alwaysAccepted = alwaysAccepted.value,
        onAlwaysAcceptedEvent = app.alwaysAcceptedRows::onEvent,
        sharingPage = sharingPage,
        onSharingPageEvent = { e -> handleSharingPageEvent(sharingOpen, e) },
        sharingPerson = sharingPerson,
        onSharingPersonEvent = { e -> handleSharingPersonEvent(sharingOpen, e) },
        onOpenSharingPage = { openSharingPage(sharingPage, app, sharingOpen) },
        ringsRefused = ringsRefused.mapTo(
            destination = LinkedHashSet(),
            transform = { it.value },
        ),
        shutDown = shutDown.value,
        onShutDownAction = app.shutDownPresenter::onEvent,
        developer = developer.value,
        onDeveloperAction = app.developerPresenter::onEvent,
    )
}
