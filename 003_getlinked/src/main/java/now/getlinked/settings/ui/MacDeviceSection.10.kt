package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.connection.ui.KindChip
import now.getlinked.connection.ui.KindIcon
import now.getlinked.connection.ui.MenuDeviceCard
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DeviceName
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.SharedByAvatar
import now.getlinked.link.ui.DeviceTile
import now.getlinked.link.ui.ReachStatusLine
import now.getlinked.link.ui.SignedOutLine
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.PresenceTag
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead

@Composable
private fun deviceKindIcon(device: SettingsDevice) = KindIcon(device.kind, null, LinkTheme.spacing.s8, device.form)

@Composable
private fun RowScope.deviceKindChip(device: SettingsDevice, guest: SharedDeviceState?) {
   KindChip(device.kind, form = device.form)
   if (device.paused) ProBadge()
   if (guest != null) SharedByAvatar(guest)
}

@Composable
private fun deviceStatusRow(status: String, card: MenuDeviceCard?, presence: DevicePresence, guest: SharedDeviceState?) {
   Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
      // The presence tag shows only when there is no status text and the device is not signed out.
      if (status.isEmpty() && card?.signedOut != true) PresenceTag(presence)
      // Signed out wins over the reach line, and the presence tag above is hidden too.
      if (card?.signedOut == true) SignedOutLine()
      // A shared device shows its reach unless it is paused or has failed.
      else if (guest != null && !guest.paused && guest.failure == null) ReachStatusLine(guest.reach, null, Modifier.weight(1f, fill = false))
   }
}

@Composable
private fun deviceHeaderName(renaming: DeviceRename?, guest: SharedDeviceState?, device: SettingsDevice, onEvent: (MacSettingsEvent) -> Unit) {
   // A shared device always shows its plain name, even while a rename is in progress.
   if (renaming != null && guest == null) {
      RenameRow(renaming, device.ownName, onEvent)
   } else DeviceName(device.name)
}

@Composable
private fun macTile(tiles: List<MacTile>, onLocked: () -> Unit, index: Int, modifier: Modifier) {
   // Index must be within tiles, or this lookup throws.
   val tile = tiles[index]
   DeviceTile(
      title = tile.label,
      state = tile.state,
      active = tile.locked || tile.enabled,
      // A locked tile runs onLocked instead of its own action.
      onClick = when {
         // Locked is checked first, so a locked pro tile runs onLocked without any gate.
         tile.locked -> onLocked
         !tile.pro -> tile.onClick
         // A tile with a lead is gated by that lead; otherwise by its capability.
         tile.lead != null -> gated(tile.lead, tile.onClick)
         else -> gated(tile.capability, includedLead(tile.label), tile.onClick)
      },
      kind = tile.feature,
      modifier = if (tile.tag != null) modifier.testTag(tile.tag) else modifier,
      // A locked tile shows a lock instead of its own icon.
      icon = when {
         tile.locked -> Res.drawable.ic_lock
         else -> tile.icon
      },
      busy = tile.busy,
      badge = when {
         // The outer braces are the when branch and the inner ones the badge lambda; a locked tile
         // shows LockedBadge even if it is pro.
         tile.locked -> { { LockedBadge() } }
         !tile.pro -> null
         else -> { { ProBadge() } }
      },
   )
}

/** Returns [tile] marked locked with the [notShared] state when [locked]; otherwise [tile] unchanged. */
private fun lockedIf(tile: MacTile, notShared: String, locked: Boolean) = if (locked) tile.copy(state = notShared, locked = true) else tile

private fun renameDraftChanged(onEvent: (MacSettingsEvent) -> Unit, value: String) = onEvent(MacSettingsEvent.RenameDraftChanged(value))
