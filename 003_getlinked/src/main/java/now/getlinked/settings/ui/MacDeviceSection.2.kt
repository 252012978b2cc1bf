package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.connection.ui.MenuDeviceState
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_upload
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.getPhoneLocks
import now.getlinked.link.domain.DeviceAction
import now.getlinked.sound.ui.DeviceSoundUiState
import now.getlinked.sound.ui.PhoneSoundCard
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.android_device_send_body
import now.getlinked.ui.resources.device_action_send_file
import now.getlinked.ui.resources.find_ring
import now.getlinked.ui.resources.sharing_guest_not_shared
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
private fun GuestSoundCard(state: DeviceSoundUiState, onEvent: (SoundEvent) -> Unit) {
    // A Sound label over a PhoneSoundCard whose sound has its playing flag cleared.
    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sound_title),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleSmall,
        )
        // A copy with played forced to false is passed, so the guest view never shows the sound as
        // playing; a null sound stays null.
        PhoneSoundCard(
            state = state.copy(sound = state.sound?.copy(played = false)),
            onEvent = onEvent,
            showSoundAction = false,
        )
    }
}

@Composable
private fun GuestPhoneTiles(
    page: DevicePage,
    card: MenuDeviceCard?,
    guest: SharedDeviceState,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceAction) -> Unit,
    onLocked: () -> Unit,
) {
    // The Ring and SendFiles tiles for a guest; a tile whose feature the host has not shared is
    // shown locked.
    val locks = getPhoneLocks(guest)
    // When true, card is non-null, which the card!! below relies on; when false, the && stops
    // before card!! is evaluated.
    val reachable = card != null && card.state != MenuDeviceState.Offline
    // A locked ring replaces whatever ringTiles would return; with no card and ring unlocked there
    // is no ring tile, so the grid may hold only the send tile.
    val ringTile = if (locks.ring) listOf(lockedRingTile()) else card?.let { ringTiles(it, onCard, false) }.orEmpty()
    // A locked tile stays enabled so it can be tapped; otherwise it needs a reachable device that can receive files.
    val sendEnabled = locks.files || (reachable && DeviceAction.Send in card!!.actions)
    // The send tile is always built, even with a null card, since its click takes the device id
    // from page.
    val sendTile = MacTile(
        feature = Feature.SendFiles,
        title = stringResource(Res.string.device_action_send_file),
        subtitle = stringResource(
            if (locks.files) Res.string.sharing_guest_not_shared else Res.string.android_device_send_body,
        ),
        enabled = sendEnabled,
        onClick = remember(onEvent, page) { { onEvent(MacSettingsEvent.SendFile(page.device.id)) } },
        icon = DesignRes.drawable.ic_upload,
        lockedByGuest = locks.files,
        testTag = "e2e:sharing.mac.sendFile",
    )
    MacTileGrid(ringTile + sendTile, onLocked)
}

/**
 * This tile stays enabled with a no-op click so it can still be tapped; remember keeps one lambda
 * across recompositions.
 */
@Composable
private fun lockedRingTile(): MacTile = MacTile(
    feature = Feature.Find,
    title = stringResource(Res.string.find_ring),
    subtitle = stringResource(Res.string.sharing_guest_not_shared),
    enabled = true,
    onClick = remember { {} },
    icon = DesignRes.drawable.ic_bell_ring,
    lockedByGuest = true,
)
