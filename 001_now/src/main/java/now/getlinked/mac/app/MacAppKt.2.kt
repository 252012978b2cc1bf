package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.access.ui.NotificationsRequiredScreen
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.devicesharing.ui.LocalShareBlocks
import now.getlinked.find.domain.RingState
import now.getlinked.link.ui.shutdown.ShutDownDialogs
import now.getlinked.mac.remotecamera.presenters.CamerasSidebar
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.store.ui.ProRestoreDialog

// The settings window: collects the presenters' states, runs the effects of the
// open section and lays out the settings body and its dialogs.
@Composable
fun SettingsWindowContent(app: MacApp, modifier: Modifier = Modifier) {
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
    notifPermission?.let {
        NotificationsRequiredScreen(
            state = it,
            onAllow = app.requiredNotifications::onAllow,
            modifier = modifier,
        )
        // Returning here drops every effect below from the composition, so their onDispose blocks
        // run: the camera is closed, devices are released and the share pages are closed while the
        // permission screen is up.
        return
    }
    // The audio page is attended only while it is the open section.
    if (settings.section == MacSettingsSection.Audio) {
        // An effect inside a condition is cancelled when the section changes, and starts again
        // each time the section is re-entered.
        LaunchedEffect(Unit) { app.media.attend() }
    }
    // Bluetooth is attended while the Audio section is open as well.
    if (settings.section == MacSettingsSection.Audio) {
        LaunchedEffect(Unit) { app.attendBluetooth() }
    }
    // The Messages page is live only while attended.
    if (settings.section == MacSettingsSection.Messages) {
        LaunchedEffect(Unit) { app.messages.attend() }
    }
    // The camera grid opens with the Cameras section and closes when it is left.
    val camerasOpen = settings.section == MacSettingsSection.Cameras
    // When camerasOpen flips, the previous effect's onDispose runs before the new body. On
    // opening, closeCamera therefore runs before hideCamera and openGrid. On leaving, closeCamera
    // runs from the dispose and again from the else branch.
    DisposableEffect(camerasOpen) {
        if (camerasOpen) {
            app.hideCamera()
            app.camerasPage.openGrid()
        } else {
            app.closeCamera()
        }
        onDispose { app.closeCamera() }
    }
    val devices by app.camerasPeers.collectAsState()
    val onCameras = CamerasSidebar.shown(devices, camerasOpen)
    val deviceShown = (settings.section == MacSettingsSection.Devices) && settings.devicePage != null
    val tvRemotes by app.tvRemote.states.collectAsState()
    val tvViews by app.tvView.states.collectAsState()
    // The phone presenter is attended while a device page is shown.
    if (deviceShown) LaunchedEffect(settings.devicePage?.fingerprint) { app.phone.attend() }
    val linking = settings.section == MacSettingsSection.Devices
    // Keyed on linking, so entering Devices releases once from the dispose and then attends.
    DisposableEffect(linking) {
        if (linking) app.devices.attend() else app.devices.release()
        onDispose { app.devices.release() }
    }
    if (settings.section == MacSettingsSection.Features) {
        LaunchedEffect(Unit) { app.featuresPage.attend() }
    }
    // With no sharedDevices, a new empty flow is used, so shared is always an empty list.
    val shared by (app.sharedDevices?.devices ?: MutableStateFlow(emptyList())).collectAsState()
    val sharingHub by app.sharingHub.state.collectAsState()
    val pages by app.sharingPages.open.collectAsState()
    val sharingPage = pages?.page?.state?.collectAsState()?.value
    val sharingPerson = pages?.person?.state?.collectAsState()?.value
    // Open the first device the Mac shares when the Sharing page is shown
    // and no share page is open yet.
    val sharingShown = settings.section == MacSettingsSection.Sharing
    val firstShared = sharingHub.youShare.firstOrNull()
    // Once a page is open, pages is non-null and this effect leaves the composition. A different
    // first shared device restarts it.
    if (sharingShown && pages == null) {
        if (firstShared != null) {
            LaunchedEffect(firstShared.device) {
                app.sharingPages.open(firstShared.device, firstShared.kind, firstShared.deviceName)
            }
        }
    }
    // Leaving the Sharing page closes the open share / person page.
    if (sharingShown) DisposableEffect(Unit) { onDispose { app.sharingPages.close() } }
    val alwaysOn by app.alwaysAcceptedRows.rows.collectAsState()
    // Devices whose ring state is TooMany.
    val ringsOfDevices by app.rings.collectAsState()
    val ringsRefused = ringsOfDevices.filterValues { it == RingState.TooMany }.keys
    if (settings.section == MacSettingsSection.Sharing) {
        LaunchedEffect(Unit) { app.alwaysAcceptedRows.refresh() }
    }
    val invites by (app.homeInvites?.state ?: MutableStateFlow(HomeInvites.State())).collectAsState()
    val selectedShared by (app.sharedDevices?.selected ?: MutableStateFlow(null)).collectAsState()
    val proBackToOffer by app.proShutoff.offered.collectAsState()
    // The restore dialog is shown only while the offered list is non-empty.
    proBackToOffer.takeIf { it.isNotEmpty() }?.let {
        ProRestoreDialog(it, app.proShutoff::restore, app.proShutoff::notNow)
    }
    val shutDown by app.shutDownPresenter.state.collectAsState()
    val developer by app.developerPresenter.state.collectAsState()
    // Only the body sees LocalShareBlocks. The dialogs composed outside it do not.
    CompositionLocalProvider(LocalShareBlocks provides app.shareBlocks.collectAsState().value) {
        SettingsWindowBody(
            app = app,
            ringsRefused = ringsRefused,
            modifier = modifier,
            sharingPage = sharingPage,
            pages = pages,
            sharingPerson = sharingPerson,
            settings = settings,
            panel = panel,
            messages = messages,
            calls = calls,
            audio = audio,
            notifications = notifications,
            account = account,
            features = features,
            answerGuides = answerGuides,
            cameras = cameras,
            onCameras = onCameras,
            multiview = multiview,
            tvRemotes = tvRemotes,
            tvViews = tvViews,
            shared = shared,
            selectedShared = selectedShared,
            invites = invites,
            sharingHub = sharingHub,
            alwaysOn = alwaysOn,
            shutDown = shutDown,
            developer = developer,
        )
    }
    ShutDownDialogs(shutDown, app.shutDownPresenter::onEvent)
}
