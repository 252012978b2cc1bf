package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.remember
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.home_clipboard
import now.getlinked.ui.resources.home_clipboard_body
import now.getlinked.ui.resources.home_notifications
import now.getlinked.ui.resources.settings_notifications_body
import now.getlinked.ui.resources.share_setting
import now.getlinked.ui.resources.share_setting_about

/**
 * Adds the clipboard switch, then the shares switch, then the guest reserve items when shares are
 * on, in that order.
 */
private fun connectionItems(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    scope: SegmentedListScope,
) {
    scope.item { shape ->
        val checked = state.syncClipboard
        // Keyed on onEvent so the switch gets the same callback across recompositions and a new
        // one only when onEvent changes.
        val onCheckedChange = remember(onEvent) {
            { v: Boolean -> onEvent(DeviceSettingsEvent.SyncClipboardChanged(v)) }
        }
        LinkedOnlySegmentSwitch(
            shape = shape,
            title = Res.string.home_clipboard,
            body = Res.string.home_clipboard_body,
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
    scope.item { shape ->
        val checked = state.receiveShares
        val onCheckedChange = remember(onEvent) {
            { v: Boolean -> onEvent(DeviceSettingsEvent.ReceiveSharesChanged(v)) }
        }
        LinkedOnlySegmentSwitch(
            shape = shape,
            title = Res.string.share_setting,
            body = Res.string.share_setting_about,
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
    // receiveShares is nullable, so the guest reserve items appear only when it is true; null
    // hides them just like false.
    if (state.receiveShares == true) {
        guestReserveItems(scope, state.guestReserveMb) { mb ->
            onEvent(DeviceSettingsEvent.GuestReserveChanged(mb))
        }
    }
}

private fun onPictureQualityChanged(
    onEvent: (DeviceSettingsEvent) -> Unit,
    route: PictureRoute,
    choice: PictureChoice,
) {
    onEvent(DeviceSettingsEvent.PictureQualityChanged(route = route, choice = choice))
}

private fun notificationsItems(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    scope: SegmentedListScope,
) {
    scope.item { shape ->
        Column {
            val checked = state.notificationsOnMac
            val onCheckedChange = remember(onEvent) {
                { v: Boolean -> onEvent(DeviceSettingsEvent.NotificationsOnMacChanged(v)) }
            }
            LinkedOnlySegmentSwitch(
                shape = shape,
                title = Res.string.home_notifications,
                body = Res.string.settings_notifications_body,
                checked = checked,
                feature = Feature.Notifications,
                onCheckedChange = onCheckedChange,
            )
            // Expanded while notifications on the Mac are enabled but still need access.
            CollapsibleSection(
                visible = state.notificationsOnMac == true && state.notificationsNeedAccess,
            ) {
                // Uses this section's scope, so the content shows and hides with it.
                notificationsCollapsibleContent(onEvent = onEvent, scope = this)
            }
        }
    }
    scope.item { shape ->
        notificationsDescriptionItem(state = state, onEvent = onEvent, shape = shape)
    }
    // The live updates item is added only when liveUpdates is non-null; its value is passed on as
    // allowed.
    state.liveUpdates?.let { allowed ->
        scope.item { shape ->
            notificationsLiveUpdatesItem(allowed = allowed, onEvent = onEvent, shape = shape)
        }
    }
}
