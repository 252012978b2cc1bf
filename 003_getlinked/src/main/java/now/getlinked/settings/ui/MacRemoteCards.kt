/*
 * Composable cards for one device's settings page: the touch input choice, permission for the
 * device to control the Mac, and a banner for a live remote session. Each card draws only from the
 * state passed in and reports taps solely by calling onEvent with a MacSettingsEvent, so the
 * caller owns every change. Event lambdas are wrapped in remember, keyed on onEvent and the page
 * or device id, so recompositions reuse the same callback while those keys stay equal. sessionLine
 * composes the banner's second line from string resources, and the private preview helpers render
 * the remote card with and without a PIN.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight

import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.KindIcon
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.input.domain.InputMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_touch
import now.getlinked.ui.resources.remote_can_control
import now.getlinked.ui.resources.remote_can_control_body
import now.getlinked.ui.resources.remote_controlling
import now.getlinked.ui.resources.remote_pin_choose
import now.getlinked.ui.resources.remote_pin_needed_body
import now.getlinked.ui.resources.remote_pin_needed_title
import now.getlinked.ui.resources.remote_screen
import now.getlinked.ui.resources.remote_session_mouse
import now.getlinked.ui.resources.remote_session_sound_off
import now.getlinked.ui.resources.remote_session_sound_on
import now.getlinked.ui.resources.remote_session_trackpad
import now.getlinked.ui.resources.remote_stop
import now.getlinked.ui.resources.touch_input
import now.getlinked.ui.resources.touch_input_for
import now.getlinked.ui.resources.touch_input_mouse
import now.getlinked.ui.resources.touch_input_trackpad

import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The Touch input segmented control for a device: trackpad or mouse. */
@Composable
fun DeviceTouchCard(
    page: DevicePage,
    input: InputMode,
    onEvent: (MacSettingsEvent) -> Unit,
) = CardGroup(title = stringResource(Res.string.device_touch)) {
    ListRow(
        title = stringResource(Res.string.touch_input),
        subtitle = stringResource(Res.string.touch_input_for),
    ) {
        // Option order matters: the trackpad label must stay at index 0, because both the selected
        // index below and the onSelect mapping assume it.
        val options = listOf(
            stringResource(Res.string.touch_input_trackpad),
            stringResource(Res.string.touch_input_mouse),
        )
        // Trackpad maps to index 0 and every other InputMode to index 1, the mouse segment.
        val selected = if (input == InputMode.Trackpad) 0 else 1
        // This is the inverse of the mapping above: index 0 sends Trackpad and any other index
        // sends Mouse, so tapping the second segment emits DeviceInputSelected(page.device.id,
        // Mouse). Keying on page keeps the captured device id current when the page changes.
        val onSelect = remember(onEvent, page) {
            { index: Int ->
                onEvent(
                    MacSettingsEvent.DeviceInputSelected(
                        page.device.id,
                        if (index == 0) InputMode.Trackpad else InputMode.Mouse,
                    )
                )
            }
        }
        Segmented(
            options = options,
            selectedIndex = selected,
            onSelect = onSelect,
        )
    }
}

/**
 * Screen share as a control: "this device can control your Mac."
 *
 * Until a PIN is set, a row asking to choose one takes the place of the toggle.
 * The body names the device by name.
 */
@Composable
fun DeviceRemoteCard(
    page: DevicePage,
    remote: DeviceRemote,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    // The id is read once so it can key the remembered switch callback below.
    val id = page.device.id
    val name = page.device.name
    CardGroup(title = stringResource(Res.string.remote_screen)) {
        // Without a PIN the toggle is not shown at all, and remote.canControl is ignored in this
        // branch.
        if (!remote.pinSet) {
            ListRow(
                title = stringResource(Res.string.remote_pin_needed_title, name),
                subtitle = stringResource(Res.string.remote_pin_needed_body),
                leading = { Icon(Icons.Rounded.Lock, contentDescription = null) },
            ) {
                // ChoosePin carries no device id, so this callback is keyed on onEvent alone.
                PillButton(
                    text = stringResource(Res.string.remote_pin_choose),
                    onClick = remember(onEvent) {
                        { onEvent(MacSettingsEvent.ChoosePin) }
                    },
                    style = PillStyle.Primary,
                    height = LinkTheme.density.smallControl,
                )
            }
        } else {
            // checked comes straight from remote.canControl; a flip is only sent out as
            // DeviceRemoteControlChanged with this id and the new value.
            SwitchRow(
                title = stringResource(Res.string.remote_can_control),
                subtitle = stringResource(Res.string.remote_can_control_body, name),
                checked = remote.canControl,
                onCheckedChange = remember(onEvent, id) {
                    { value: Boolean -> onEvent(MacSettingsEvent.DeviceRemoteControlChanged(id, value)) }
                },
            )
        }
    }
}

/** Banner for a live remote session, with a button to stop it. */
@Composable
fun DeviceRemoteSessionCard(
    page: DevicePage,
    session: RemoteSessionUi,
    onEvent: (MacSettingsEvent) -> Unit,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .clip(LinkTheme.shapes.lg)
        .background(LinkTheme.colors.primaryContainer)
        .padding(LinkTheme.spacing.s4),
    horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3_5),
    verticalAlignment = Alignment.CenterVertically,
) {
    // The icon is chosen from the device's kind and form, sized at LinkSpacing.s6.
    KindIcon(page.device.kind, form = page.device.form, size = LinkSpacing.s6)
    // weight(1f) lets the text column take all width left over, pushing the Stop button to the
    // row's end.
    Column(Modifier.weight(1f)) {
        Text(
            stringResource(Res.string.remote_controlling),
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.SemiBold,
            color = LinkTheme.colors.onPrimaryContainer,
        )
        Text(
            sessionLine(session),
            style = MaterialTheme.typography.bodyMedium,
            color = LinkTheme.colors.onPrimaryContainer,
        )
    }
    // Stop sends the page's device id; keying on page refreshes the captured id if a different
    // device's page arrives.
    PillButton(
        text = stringResource(Res.string.remote_stop),
        onClick = remember(onEvent, page) {
            { onEvent(MacSettingsEvent.StopRemote(page.device.id)) }
        },
        style = PillStyle.Primary,
    )
}

/** Shows the live mode, and the sound state when it's actually known. */
@Composable
private fun sessionLine(session: RemoteSessionUi): String {
    // The same rule as the touch card applies: Trackpad picks the trackpad text, any other mode
    // the mouse text, with session.display passed as the format argument.
    val mode = stringResource(
        if (session.input == InputMode.Trackpad) Res.string.remote_session_trackpad
        else Res.string.remote_session_mouse,
        session.display,
    )
    // sound is a nullable Boolean: true or false wraps the mode text in the sound-on or sound-off
    // resource, while null, meaning the state is unknown, leaves the mode text alone.
    return when (session.sound) {
        true -> stringResource(Res.string.remote_session_sound_on, mode)
        false -> stringResource(Res.string.remote_session_sound_off, mode)
        null -> mode
    }
}

/** Preview frame: the remote card for a sample phone on the wallpaper. */
@Composable
private fun RemoteCardFrame(remote: DeviceRemote) {
    // The previews render under the pointer density of the theme, framed at reading width on the
    // wallpaper.
    LinkTheme(LinkDensity.Pointer) {
        Wallpaper(Modifier.width(LinkSizes.readingWidth).padding(LinkTheme.spacing.s6)) {
            // The same DeviceRemote is passed both inside the DevicePage and as the remote
            // argument, so the two never disagree in a preview.
            DeviceRemoteCard(
                page = DevicePage(
                    SettingsDevice("pixel", "Pixel 10 Pro Fold", DeviceKind.Phone, DeviceState.Available),
                    true,
                    false,
                    emptySet(),
                    remote = remote,
                ),
                remote = remote,
                onEvent = {},
            )
        }
    }
}

/**
 * PIN not set, so this shows the choose-PIN row with its lock icon instead of the switch.
 */
@Preview
@Composable
private fun DeviceRemoteNoPinPreview() = RemoteCardFrame(DeviceRemote(pinSet = false, canControl = false))

/**
 * PIN set and control allowed, so this shows the switch row checked.
 */
@Preview
@Composable
private fun DeviceRemotePreview() = RemoteCardFrame(DeviceRemote(pinSet = true, canControl = true))
