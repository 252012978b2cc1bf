package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.input.domain.InputMode
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_clipboard
import now.getlinked.ui.resources.home_clipboard_body
import now.getlinked.ui.resources.home_notifications
import now.getlinked.ui.resources.settings_allow_mirror
import now.getlinked.ui.resources.settings_allow_mirror_off
import now.getlinked.ui.resources.settings_allow_mirror_on
import now.getlinked.ui.resources.settings_media
import now.getlinked.ui.resources.settings_media_body
import now.getlinked.ui.resources.settings_notifications_body
import now.getlinked.ui.resources.share_setting
import now.getlinked.ui.resources.share_setting_about
import org.jetbrains.compose.resources.stringResource

/** The notification and media switches, with the notification-access line when access is missing. */
@Composable
private fun ColumnScope.NotificationAndMediaRows(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    LinkedOnlySwitch(
        title = Res.string.home_notifications,
        body = Res.string.settings_notifications_body,
        checked = state.notificationsOnMac,
        onCheckedChange = { onEvent(DeviceSettingsEvent.NotificationsOnMacChanged(it)) },
    )
    // This line sits right under the notifications switch and also covers media when both lack
    // access.
    if (state.notificationsNeedAccess) {
        NotificationAccessLine(onOpen = { onEvent(DeviceSettingsEvent.OpenNotificationAccess) })
    }
    RowDivider()
    LinkedOnlySwitch(
        title = Res.string.settings_media,
        body = Res.string.settings_media_body,
        checked = state.mediaOnMac,
        onCheckedChange = { onEvent(DeviceSettingsEvent.MediaOnMacChanged(it)) },
    )
    // Only one access line is shown when both notifications and media lack access.
    if (state.mediaNeedsAccess && !state.notificationsNeedAccess) {
        // Media access is requested through the same notification-access event, so a single line
        // serves both switches.
        NotificationAccessLine(onOpen = { onEvent(DeviceSettingsEvent.OpenNotificationAccess) })
    }
}

/** The live-updates permission row. */
private fun SegmentedListScope.LiveUpdatesItem(
    allowed: Boolean,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // The row takes the shape the segmented list gives this item, so it matches its position in
    // the list.
    item { shape ->
        LiveUpdatesRow(
            shape = shape,
            allowed = allowed,
            onOpen = { onEvent(DeviceSettingsEvent.OpenLiveUpdates) },
        )
    }
}

/** The clipboard, share and mirror switches. */
@Composable
private fun ColumnScope.ClipboardAndShareRows(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    LinkedOnlySwitch(
        title = Res.string.home_clipboard,
        body = Res.string.home_clipboard_body,
        checked = state.syncClipboard,
        onCheckedChange = { onEvent(DeviceSettingsEvent.SyncClipboardChanged(it)) },
    )
    RowDivider()
    LinkedOnlySwitch(
        title = Res.string.share_setting,
        body = Res.string.share_setting_about,
        checked = state.receiveShares,
        onCheckedChange = { onEvent(DeviceSettingsEvent.ReceiveSharesChanged(it)) },
    )
    // Comparing with true shows the guest reserve rows only when the value is exactly true, so any
    // other value keeps them hidden.
    if (state.receiveShares == true) {
        // The divider sits inside the check so that no divider is left behind when the reserve
        // rows are hidden.
        RowDivider()
        GuestReserveRows(
            reserveMb = state.guestReserveMb,
            onChange = { onEvent(DeviceSettingsEvent.GuestReserveChanged(it)) },
        )
    }
    RowDivider()
    // Unlike the rows above, this is a plain SwitchRow, and its subtitle follows the current
    // value.
    SwitchRow(
        title = stringResource(Res.string.settings_allow_mirror),
        subtitle = stringResource(
            if (state.shareScreen) Res.string.settings_allow_mirror_on
            else Res.string.settings_allow_mirror_off,
        ),
        checked = state.shareScreen,
        onCheckedChange = { onEvent(DeviceSettingsEvent.ShareScreenChanged(it)) },
    )
}

/**
 * Wraps the removal of one sharing entry, named by its id, as an event.
 */
private fun onSharingRemove(onEvent: (DeviceSettingsEvent) -> Unit, id: String) =
    onEvent(DeviceSettingsEvent.SharingRemove(id))

private fun onInputSelected(onEvent: (DeviceSettingsEvent) -> Unit, it: InputMode) =
    onEvent(DeviceSettingsEvent.InputSelected(it))
