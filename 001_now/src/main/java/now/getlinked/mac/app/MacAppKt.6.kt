package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogWindowScope
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.devicesharing.application.SharingPageEvent
import now.getlinked.devicesharing.application.SharingPageUiState
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.onEvent
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.devicesharing.presenters.MacSharingOpen
import now.getlinked.mac.files.presenters.fileDrop
import now.getlinked.mac.remotecamera.adapters.CameraPictureView
import now.getlinked.remotecamera.ui.CameraApkCard
import now.getlinked.remotecamera.ui.CameraPhase
import now.getlinked.settings.ui.MacSettingsEvent
import now.getlinked.settings.ui.MacSettingsSection
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.IncludedNoteContent
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.includedLead
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.camera_title
import org.jetbrains.compose.resources.stringResource

// Opening a device from the settings leaves any selected shared device first.
private fun onSettingsEvent(app: MacApp, event: MacSettingsEvent) {
    if (event is MacSettingsEvent.OpenDevice) {
        app.sharedDevices?.select(null)
    }
    app.settingsPresenter.onEvent(event)
}

private fun onSettingsDeviceAction(app: MacApp, id: String, action: MenuDeviceAction) {
    app.onDeviceAction(id, action)
}

// Files dropped on a device row are sent to that device's peer, when it has one.
private fun settingsDeviceFileDrop(app: MacApp, id: String): Modifier =
    Modifier.fileDrop { paths ->
        app.settingsPresenter.sendFingerprint(id)?.let { peer -> app.sendFiles(peer, paths) }
    }

@Composable
private fun SettingsCameraPicture(app: MacApp, id: String, modifier: Modifier) {
    CameraPictureView(app.cameraMedia.picture(id), modifier)
}

@Composable
private fun SettingsCameraApkCard(app: MacApp, name: String, modifier: Modifier) {
    // Keyed on app, so the same open callback is kept across recompositions until app itself
    // changes.
    val onOpen = remember(app) { app::openCameraApk }
    CameraApkCard(name, onOpen, modifier)
}

// Shows the APK card only while the device's camera tile still needs the app.
@Composable
private fun SettingsCameraApkNotice(app: MacApp, camerasState: State<CamerasUiState>, fingerprint: String) {
    // Reads the state's value here, so this recomposes on camera updates and the card disappears
    // once no tile with this id is in NeedsApk.
    if (camerasState.value.tiles.any { it.id == fingerprint && it.phase == CameraPhase.NeedsApk }) {
        val name = shownName(camerasState.value, fingerprint)
        val onOpen = remember(app) { app::openCameraApk }
        CameraApkCard(name, onOpen)
    }
}

private fun onDeviceSharingEvent(app: MacApp, event: MacDeviceSharingEvent) {
    when (event) {
        is MacDeviceSharingEvent.Share -> {
            // The page is opened before switching to the Sharing section, so that section has the
            // new page to show.
            app.sharingPages.open(Fingerprint(event.device), event.kind, event.name)
            app.settingsPresenter.onEvent(MacSettingsEvent.SectionSelected(MacSettingsSection.Sharing))
        }
        is MacDeviceSharingEvent.Shared -> app.sharedDevices?.onEvent(event.device, event.event)
        is MacDeviceSharingEvent.Select -> app.sharedDevices?.select(event.device)
        // Join carries no data, so it is matched as a single object rather than by type.
        MacDeviceSharingEvent.Join -> app.shareJoin?.openPaste()
        is MacDeviceSharingEvent.Invites -> app.homeInvites?.onEvent(event.event)
    }
}

private fun onSharingPageEvent(sharingOpen: State<MacSharingOpen?>, event: SharingPageEvent) {
    // With no sharing page open, the event is dropped.
    sharingOpen.value?.page?.onEvent(event)
}

private fun onSharingPersonEvent(sharingOpen: State<MacSharingOpen?>, event: SharingPersonEvent) {
    // With no person open, the event is dropped.
    sharingOpen.value?.person?.onEvent(event)
}

// Back closes the invite screen first, otherwise steps back through the sharing pages.
private fun onSharingBack(sharingPage: SharingPageUiState?, app: MacApp, sharingOpen: State<MacSharingOpen?>) {
    // A null page state counts as not inviting and falls through to stepping back.
    if (sharingPage?.inviting == true) {
        sharingOpen.value?.page?.onEvent(SharingPageEvent.CloseInvite)
    } else {
        app.sharingPages.back()
    }
}

@Composable
private fun DialogWindowScope.IncludedNoteWindowContent(webcam: Boolean, capability: Capability, onClose: () -> Unit) {
    MacTheme {
        IncludedNoteBody(webcam, capability, onClose)
    }
}

@Composable
private fun IncludedNoteBody(webcam: Boolean, capability: Capability, onClose: () -> Unit) {
    // For the webcam the camera title is shown and the capability is not used.
    val name = if (webcam) {
        stringResource(Res.string.camera_title)
    } else {
        capabilityName(capability)
    }
    IncludedNoteContent(includedLead(name), onClose)
}
