package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.connection.ui.DevicePill
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.devicesharing.application.SharedDeviceState

// Forwards a device action to the host with the card's id; does nothing without a card.
private fun deviceSectionAction(card: MenuDeviceCard?, onDeviceAction: (String, MenuDeviceAction) -> Unit, action: MenuDeviceAction) {
    // A null card has no id to pass, so the action is dropped silently rather than reported to the
    // host.
    if (card != null) onDeviceAction(card.id, action)
}

/**
 * The header and pill band at the top of a device hero: the device header, followed by the
 * device's pill when there is one to show.
 */
@Composable
private fun ColumnScope.deviceHeroBand(
    spacing: LinkSpacing,
    page: DevicePage,
    renaming: DeviceRename,
    card: MenuDeviceCard?,
    onEvent: (MacSettingsEvent) -> Unit,
    onCard: (MenuDeviceCard) -> Unit,
    guest: SharedDeviceState?,
    device: SettingsDevice,
    onRemove: () -> Unit,
) {
    // spacedBy puts s3 only between children, so when the pill is hidden the header stands alone
    // with no trailing gap.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        // The header is always drawn, even with no card or while paused; only the pill below
        // depends on those conditions.
        DeviceHeader(page, renaming, card, onEvent, onCard, guest)
        // No card, or a paused share or device → no pill.
        if (card != null && guest?.paused != true && !device.paused) {
            // Cap the pill's width at the hero maximum.
            Box(Modifier.widthIn(max = LinkSizes.heroPillMax), contentAlignment = Alignment.TopStart) {
                // Removal is only offered for devices that aren't shared with us.
                DevicePill(card, onCard, onDisconnect = { onEvent(MacSettingsEvent.DisconnectDevice(device.id)) },
                    onRemove = if (guest == null) onRemove else null)
            }
        }
    }
}
