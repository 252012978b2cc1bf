package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_eye
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_people
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.locks
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.ui.ConnectingStrip
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.PaywallLead
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_device_mirror_body
import now.getlinked.ui.resources.android_device_send_body
import now.getlinked.ui.resources.android_device_share_body
import now.getlinked.ui.resources.connecting_extend
import now.getlinked.ui.resources.connecting_mirror
import now.getlinked.ui.resources.device_action_camera
import now.getlinked.ui.resources.device_action_extend
import now.getlinked.ui.resources.device_action_finder
import now.getlinked.ui.resources.device_action_mirror
import now.getlinked.ui.resources.device_action_send_file
import now.getlinked.ui.resources.device_action_stop_extending
import now.getlinked.ui.resources.device_action_stop_mirroring
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.device_status_mirroring
import now.getlinked.ui.resources.device_tile_camera_body
import now.getlinked.ui.resources.device_tile_extend_body
import now.getlinked.ui.resources.device_tile_finder_body
import now.getlinked.ui.resources.sharing_guest_not_shared
import now.getlinked.ui.resources.sharing_mac_share
import org.jetbrains.compose.resources.stringResource

/**
 * Builds the tile grid for a Mac device and, while an action is starting, the connecting strip. A
 * null guest means no sharing locks apply.
 */
@Composable
private fun DeviceActionTiles(
    page: DevicePage,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    guest: SharedDeviceState? = null,
    onLocked: () -> Unit = {},
    onShare: (() -> Unit)? = null,
) {
    val device = page.device
    // Unreachable when there is no card or the card is Offline.
    val reachable = card != null && card.state != MenuDeviceState.Offline
    // False when there is no card, so a missing card counts as a direct link.
    val relayed = card?.extend == ExtendAvailability.Relayed
    // A connecting card counts as extending only on a direct (non-relayed) link.
    val extending = device.state == DeviceState.Extending ||
        card?.state.let {
            // && binds tighter than ||, so only Connecting depends on relayed. A null card gives a
            // null state, which matches none of these cases.
            it is MenuDeviceState.Extending ||
                it == MenuDeviceState.Connecting && !relayed ||
                it is MenuDeviceState.NotShowing
        }
    val mirroring = device.state == DeviceState.Mirroring
    val extendPending = rememberPendingAction(extending, device.state, card?.state)
    val mirrorPending = rememberPendingAction(mirroring, device.state)
    val cameraPending = rememberPendingAction(card?.cameraOn, card?.state)
    // Mirror and camera tiles only show for a paired Mac.
    val paired = page.fingerprint != null
    // Extend stays enabled and unlocked while extending, so it can always be stopped. Busy is
    // suppressed on a relayed link.
    val extend = MacTile(
        feature = Feature.Extend,
        title = stringResource(
            if (extending) Res.string.device_action_stop_extending else Res.string.device_action_extend,
        ),
        detail = stringResource(
            if (extending) Res.string.device_status_extending else Res.string.device_tile_extend_body,
        ),
        enabled = extending || reachable && card?.extend == ExtendAvailability.Available,
        onLaunch = { extendPending.start(); onCard(if (extending) MenuDeviceAction.StopExtending else MenuDeviceAction.Extend) },
        icon = DesignRes.drawable.ic_device,
        active = extending,
        busy = !relayed && (card?.state == MenuDeviceState.Connecting || extendPending.active),
        onStop = { extendPending.clear(); onCard(MenuDeviceAction.StopExtending) },
        locked = lacks(Capability.Extend) && !extending,
        lockedLead = PaywallLead.MacOnTv.takeIf { card?.tv != null },
    )
    // Mirror stays enabled while mirroring, and a USB connection lifts the paywall lock. This tile
    // is null when not paired, so later uses go through ?.
    val mirror = MacTile(
        feature = Feature.Mirror,
        title = stringResource(
            if (mirroring) Res.string.device_action_stop_mirroring else Res.string.device_action_mirror,
        ),
        detail = stringResource(
            if (mirroring) Res.string.device_status_mirroring
            else Res.string.android_device_mirror_body,
        ),
        enabled = mirroring || reachable && card?.actions?.contains(DeviceAction.Mirror) == true,
        onLaunch = { mirrorPending.start(); if (mirroring) onEvent(MacSettingsEvent.StopMirroring(device.id)) else onCard(MenuDeviceAction.Mirror) },
        icon = DesignRes.drawable.ic_eye,
        active = mirroring,
        busy = mirrorPending.active,
        onStop = { mirrorPending.clear(); onEvent(MacSettingsEvent.StopMirroring(device.id)) },
        locked = lacks(Capability.Mirror) && !mirroring && card?.connection?.medium != ConnectionMedium.Usb,
        lock = Capability.Mirror,
    ).takeIf { paired }
    // The camera lock lifts while the camera is on.
    val camera = MacTile(
        feature = Feature.Cameras,
        title = stringResource(Res.string.device_action_camera),
        detail = stringResource(Res.string.device_tile_camera_body),
        enabled = reachable && card?.actions?.contains(DeviceAction.Webcam) == true,
        onLaunch = { cameraPending.start(); onCard(MenuDeviceAction.Camera) },
        icon = DesignRes.drawable.ic_camera,
        busy = cameraPending.active,
        locked = lacks(Capability.Cameras) && card?.cameraOn != true,
        lock = Capability.Cameras,
    ).takeIf { paired }
    // Finder and Send carry no paywall lock of their own.
    val files = reachable && card?.actions?.contains(DeviceAction.Finder) == true
    val finder = MacTile(
        feature = Feature.SendFiles,
        title = stringResource(Res.string.device_action_finder),
        detail = stringResource(Res.string.device_tile_finder_body),
        enabled = files,
        onLaunch = { onCard(MenuDeviceAction.OpenInFinder) },
        icon = DesignRes.drawable.ic_folder,
    )
    // Send is enabled whenever Finder is available, even without the Send action.
    val send = MacTile(
        feature = Feature.SendFiles,
        title = stringResource(Res.string.device_action_send_file),
        detail = stringResource(Res.string.android_device_send_body),
        enabled = files || reachable && card?.actions?.contains(DeviceAction.Send) == true,
        onLaunch = { onEvent(MacSettingsEvent.SendFile(device.id)) },
        icon = DesignRes.drawable.ic_upload,
    )
    // For a guest, every capability the owner didn't share shows as locked.
    val locks = guest?.locks
    // locks is null without a guest. The == true checks then leave every tile unlocked.
    val filesLocked = locks?.files == true
    val notShared = stringResource(Res.string.sharing_guest_not_shared)
    // Extend is never null, so it needs no safe call, unlike Mirror and Camera.
    val extendShown = extend.lockedIf(notShared, locks?.extend == true)
    val mirrorShown = mirror?.lockedIf(notShared, locks?.mirror == true)
    val cameraShown = camera?.lockedIf(notShared, locks?.camera == true)
    val finderShown = finder.lockedIf(notShared, filesLocked)
    val sendShown = send.lockedIf(notShared, filesLocked)
    // A phone leads with Mirror when it is shown; otherwise Extend leads.
    val primary = if (device.kind == DeviceKind.Phone && mirrorShown != null) mirrorShown else extendShown
    // The primary tile comes first and is not repeated among the rest.
    val tiles = listOf(primary) +
        listOfNotNull(extendShown, mirrorShown, cameraShown, finderShown, sendShown).filter { it !== primary }
    // The card's ring tiles follow the primary tile.
    val ring = card?.let { ringTiles(it, onCard) }.orEmpty()
    // The share tile shows only when a share handler is given.
    val shareTile = onShare?.let {
        // Always enabled. Only the ShareDevices paywall can lock it.
        MacTile(
            feature = Feature.ManyDevices,
            title = stringResource(Res.string.sharing_mac_share),
            detail = stringResource(Res.string.android_device_share_body),
            enabled = true,
            onLaunch = it,
            icon = DesignRes.drawable.ic_people,
            locked = PaywallLead.ShareDevices.lacks(),
            tag = "e2e:sharing.mac.share",
        )
    }
    // Grid order is primary, ring tiles, the remaining tiles, then share. For a paired phone that
    // is Mirror, ring, Extend, Camera, Finder, Send, Share. Dropping the first of tiles removes
    // the primary, so it is not shown twice.
    MacTileGrid(listOf(primary) + ring + tiles.drop(1) + listOfNotNull(shareTile), onLocked)
    // While an extend or mirror is starting, show the connecting strip.
    (if (!relayed && card?.state == MenuDeviceState.Connecting || extendPending.active && !extending) {
        // Read as (direct link and Connecting) or (extend pending but not yet extending). When
        // both could apply, the extend strip takes precedence over the mirror strip.
        stringResource(Res.string.connecting_extend, device.name)
    } else if (mirror != null && mirrorPending.active && !mirroring) {
        // The mirror strip needs the mirror tile, so it never shows for an unpaired Mac.
        stringResource(Res.string.connecting_mirror, device.name)
    } else {
        // With no strip text, nothing is drawn.
        null
    })?.let { ConnectingStrip(it) }
}
