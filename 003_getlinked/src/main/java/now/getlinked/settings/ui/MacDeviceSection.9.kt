package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.calls.ui.AnswerHereSetupUiState
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.notifications.ui.PhoneUiState
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.devices_key
import now.getlinked.ui.resources.devices_linked_on
import now.getlinked.ui.resources.devices_show_key
import now.getlinked.ui.resources.phone_settings_past
import now.getlinked.ui.resources.phone_settings_past_body
import org.jetbrains.compose.resources.stringResource

private fun soundCardAction(onCard: (MenuDeviceAction) -> Unit, it: SoundEvent) = onCard(MenuDeviceAction.Sound(it))

/**
 * Bluetooth and Dnd events are nested inside a SoundEvent before forwarding.
 */
private fun bluetoothSoundAction(onEvent: (SoundEvent) -> Unit, it: BluetoothEvent) = onEvent(SoundEvent.Bluetooth(it))

private fun dndSoundAction(onEvent: (SoundEvent) -> Unit, it: DndEvent) = onEvent(SoundEvent.Dnd(it))

/**
 * The event carries the fingerprint and the feature from the access state, so it names both device
 * and feature.
 */
private fun accessEventAction(
    onEvent: (MacSettingsEvent) -> Unit,
    fingerprint: String,
    access: FeatureAccessUiState,
    it: FeatureAccessEvent,
) = onEvent(MacSettingsEvent.Access(fingerprint, access.feature, it))

// Shared-device events from the footer are dropped.
private fun ignoreSharedDeviceEvent(it: SharedDeviceEvent) {}

/**
 * With no tv, the event is dropped.
 */
private fun tvEventAction(tv: String?, tvViews: MacTvViews, event: TvViewEvent) {
    if (tv != null) tvViews.onEvent(tv, event)
}

@Composable
private fun tvVideo(tv: String?, tvViews: MacTvViews, modifier: Modifier) {
    // With no tv, no video is drawn.
    if (tv != null) tvViews.video(tv, modifier)
}

private fun answerHereEventAction(
    onAnswerHereEvent: (String, AnswerHereSetupEvent) -> Unit,
    answerHere: AnswerHereSetupUiState,
    it: AnswerHereSetupEvent,
) = onAnswerHereEvent(answerHere.id, it)

@Composable
private fun ColumnScope.pastOnConnectRow(
    phoneSettings: PhoneSettings,
    onEvent: (MacSettingsEvent) -> Unit,
    screen: PhoneUiState,
) {
    RowDivider()
    // remember keyed on onEvent keeps the same callback across recompositions until onEvent
    // changes. The switch is enabled only while the device is shown on the Mac.
    SwitchRow(
        label = stringResource(Res.string.phone_settings_past),
        sub = stringResource(Res.string.phone_settings_past_body),
        checked = phoneSettings.showPastOnConnect,
        onCheckedChange = remember(onEvent) {
            { checked: Boolean -> pastOnConnectAction(onEvent, checked) }
        },
        enabled = screen.device.showOnMac,
    )
}

private fun pastOnConnectAction(onEvent: (MacSettingsEvent) -> Unit, it: Boolean) =
    onEvent(MacSettingsEvent.ShowPastOnConnectChanged(it))

/**
 * Shows the linked-on date and, once revealed, the short key; while the key is hidden,
 * a button reveals it.
 */
@Composable
private fun FlowRowScope.footerKeyLine(page: DevicePage, keyShown: MutableState<Boolean>) {
    val fingerprint = page.fingerprint
    val linkedOn = page.linkedOn?.let { stringResource(Res.string.devices_linked_on, it) }
    // The key is built only when a fingerprint exists and has been revealed; otherwise it stays
    // null and is left out of the line.
    val key = fingerprint?.takeIf { keyShown.value }
        ?.let { stringResource(Res.string.devices_key, shortKey(it)) }
    // listOfNotNull drops a missing date or key, so only the parts present are joined.
    Text(joinedForDisplay(listOfNotNull(linkedOn, key)), style = MaterialTheme.typography.bodySmall, color = LinkTheme.colors.text2)
    // The button shows only while a fingerprint exists and is still hidden. Tapping it sets
    // keyShown, so it disappears and nothing here hides the key again.
    if (fingerprint != null && !keyShown.value) {
        PillButton(
            stringResource(Res.string.devices_show_key),
            { keyShown.value = true },
            style = PillStyle.Quiet,
            height = LinkTheme.density.smallControl,
        )
    }
}
