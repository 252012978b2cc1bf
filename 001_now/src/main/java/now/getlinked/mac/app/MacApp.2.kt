package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.access.ui.NotificationsRequiredUiState
import now.getlinked.account.ui.AccountUiState
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.calls.ui.CallsUiState
import now.getlinked.connection.ui.MenuPanelUiState
import now.getlinked.devicesharing.application.AlwaysAcceptedRow
import now.getlinked.devicesharing.application.HomeInvites
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.application.SharingHubUiState
import now.getlinked.devicesharing.ui.ShareBlocks
import now.getlinked.features.ui.FeaturesUiState
import now.getlinked.find.domain.RingState
import now.getlinked.flags.ui.DeveloperUiState
import now.getlinked.install.ui.InstallScreen
import now.getlinked.install.ui.InstallUiState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.mac.devicesharing.presenters.MacSharingOpen
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.media.ui.AudioPageUiState
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.remotecamera.ui.CamerasUiState
import now.getlinked.remotecamera.ui.WatchUiState
import now.getlinked.screen.presenters.PicturePanelPresenter
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.settings.ui.MacSettingsUiState
import now.getlinked.store.domain.Capability
import now.getlinked.tvremote.ui.TvRemoteUiState
import now.getlinked.tvview.ui.TvViewUiState

/**
 * Reading value during composition registers the read, so the composing caller recomposes when
 * this state changes. The other readers below work the same way.
 */
private fun installState(stateDelegate: State<InstallUiState>) = stateDelegate.value

@Composable
private fun installScreen(app: MacApp, stateDelegate: State<InstallUiState>, it: Modifier) {
    val state = installState(stateDelegate)
    val install = app.install
    // remember(install) keeps the same onEvent reference across recompositions and makes a new one
    // only when app.install changes.
    InstallScreen(
        state = state,
        onEvent = remember(install) { install::onEvent },
        modifier = it,
    )
}

private fun mirrorWindows(stateDelegate: State<List<MirrorWindows.Window>>) = stateDelegate.value

private fun handleMirrorEvent(picture: PicturePanelPresenter, app: MacApp, window: MirrorWindows.Window, it: MirrorEvent) {
    // OpenPicture goes only to the picture panel and is not forwarded to the mirrors. Every other
    // event is routed with the window's fingerprint so it reaches the matching mirror.
    when (it) {
        MirrorEvent.OpenPicture -> picture.open()
        else -> app.mirrors.onEvent(window.fingerprint, it)
    }
}

private fun macSettingsState(stateDelegate: State<MacSettingsUiState>) = stateDelegate.value

private fun audioState(stateDelegate: State<AudioPageUiState>) = stateDelegate.value

private fun menuPanelState(stateDelegate: State<MenuPanelUiState>) = stateDelegate.value

private fun messagesState(stateDelegate: State<MessagesUiState>) = stateDelegate.value

private fun callsState(stateDelegate: State<CallsUiState>) = stateDelegate.value

private fun answerHereState(stateDelegate: State<Map<String, AnswerHereSetupUiState>>) = stateDelegate.value

private fun phoneState(stateDelegate: State<PhoneUiState>) = stateDelegate.value

private fun accountState(stateDelegate: State<AccountUiState>) = stateDelegate.value

private fun featuresState(stateDelegate: State<FeaturesUiState>) = stateDelegate.value

private fun camerasState(stateDelegate: State<CamerasUiState>) = stateDelegate.value

private fun watchState(stateDelegate: State<WatchUiState>) = stateDelegate.value

private fun notificationsRequiredState(stateDelegate: State<NotificationsRequiredUiState>) = stateDelegate.value

// Marks the cameras page as opened while the effect is active and the cameras view is open.
private fun camerasDisposable(camerasOpen: Boolean, app: MacApp, scope: DisposableEffectScope): DisposableEffectResult {
    // closed() runs only when opened() ran, because both check the same captured camerasOpen. A
    // change of camerasOpen disposes the old effect before a new one starts, so the calls stay
    // paired.
    if (camerasOpen) {
        app.camerasPage.opened()
    }
    return scope.onDispose {
        if (camerasOpen) {
            app.camerasPage.closed()
        }
    }
}

// Tells the cloud whether linking is in progress for as long as the effect is active.
private fun linkingDisposable(app: MacApp, linking: Boolean, scope: DisposableEffectScope): DisposableEffectResult {
    app.cloud.linking(linking)
    return scope.onDispose {
        // Disposal always sends false, whatever value was passed in, so leaving the composition
        // never leaves linking reported. On a key change, false is sent before the new value.
        app.cloud.linking(false)
    }
}

private fun tvRemotesState(stateDelegate: State<Map<String, TvRemoteUiState>>) = stateDelegate.value

private fun tvViewsState(stateDelegate: State<Map<String, TvViewUiState>>) = stateDelegate.value

private fun sharedDevicesState(stateDelegate: State<List<SharedDeviceState>>) = stateDelegate.value

private fun sharingHubState(stateDelegate: State<SharingHubUiState>) = stateDelegate.value

private fun sharingOpenState(stateDelegate: State<MacSharingOpen>) = stateDelegate.value

private fun appDisposable(app: MacApp, scope: DisposableEffectScope): DisposableEffectResult {
    // Nothing is done on entry. Sharing is closed only when this effect leaves the composition.
    return scope.onDispose {
        app.sharing.close()
    }
}

private fun alwaysAcceptedState(stateDelegate: State<List<AlwaysAcceptedRow>>) = stateDelegate.value

private fun ringsState(stateDelegate: State<Map<Fingerprint, RingState>>) = stateDelegate.value

private fun invitesState(stateDelegate: State<HomeInvites.State>) = stateDelegate.value

private fun selectedSharedDeviceState(stateDelegate: State<String?>) = stateDelegate.value

/**
 * The null case is passed through unchanged.
 */
private fun proBackState(stateDelegate: State<Set<Capability>?>) = stateDelegate.value

private fun shutDownState(stateDelegate: State<ShutDownUiState>) = stateDelegate.value

private fun developerState(stateDelegate: State<DeveloperUiState>) = stateDelegate.value

private fun shareBlocksState(stateDelegate: State<ShareBlocks>) = stateDelegate.value
