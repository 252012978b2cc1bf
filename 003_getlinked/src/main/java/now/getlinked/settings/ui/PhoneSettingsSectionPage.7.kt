package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Shape
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.SegmentSwitchRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.notifications.ui.NotificationAccessLine
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_call_screening_disabled
import now.getlinked.ui.resources.phone_calls
import now.getlinked.ui.resources.phone_calls_body
import now.getlinked.ui.resources.settings_media
import now.getlinked.ui.resources.settings_media_body
import org.jetbrains.compose.resources.stringResource

@Composable
private fun ColumnScope.notificationAccessSection(
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // remember keyed on onEvent keeps one lambda across recompositions, so NotificationAccessLine
    // gets a stable callback; a new one is built only when onEvent changes.
    val openSettings = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenNotificationAccess) }
    }
    NotificationAccessLine(onOpenSettings = openSettings)
}

/** Media switch, with a notification-access line while media still needs access. */
@Composable
private fun notificationsMediaSection(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    shape: Shape,
) {
    Column {
        val title = Res.string.settings_media
        val body = Res.string.settings_media_body
        val onChecked = remember(onEvent) {
            { on: Boolean -> onEvent(DeviceSettingsEvent.MediaOnMacChanged(on)) }
        }
        LinkedOnlySegmentSwitch(shape, title, body, state.mediaOnMac, onCheckedChange = onChecked)
        // Hidden while notifications still need access, so only one access line shows.
        CollapsibleSection(expanded = state.mediaOnMac == true && state.mediaNeedsAccess && !state.notificationsNeedAccess) {
            // Only a mediaOnMac of exactly true can expand this; an off or unset switch keeps the
            // line collapsed.
            mediaAccessSection(onEvent)
        }
    }
}

@Composable
private fun ColumnScope.mediaAccessSection(
    onEvent: (DeviceSettingsEvent) -> Unit,
) {
    // This sends the same event as notificationAccessSection, so media access is asked for through
    // the notification access screen.
    val openSettings = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenNotificationAccess) }
    }
    NotificationAccessLine(onOpenSettings = openSettings)
}

/** Live updates row; asks to open the live updates settings. */
@Composable
private fun liveUpdatesItem(
    allowed: Boolean,
    onEvent: (DeviceSettingsEvent) -> Unit,
    shape: Shape,
) {
    // Keyed on onEvent like the other callbacks, so LiveUpdatesRow keeps the same click lambda
    // between recompositions.
    val openLiveUpdates = remember(onEvent) {
        { onEvent(DeviceSettingsEvent.OpenLiveUpdates) }
    }
    LiveUpdatesRow(shape, allowed, openLiveUpdates)
}

/** Calls switch row of the calls-and-texts page. */
private fun SegmentedListScope.addCallsAndTextsItem(
    callsOn: Boolean,
    onCallsChanged: (Boolean) -> Unit,
) = item { shape ->
    SegmentSwitchRow(
        shape = shape,
        title = stringResource(Res.string.phone_calls),
        body = stringResource(Res.string.phone_calls_body),
        checked = callsOn,
        onCheckedChange = onCallsChanged,
    ) {
        // The screening note is passed whatever callsOn is.
        ForcedDisabledText(
            text = stringResource(Res.string.phone_call_screening_disabled),
        )
    }
}
