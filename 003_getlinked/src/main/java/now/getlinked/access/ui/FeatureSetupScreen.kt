/*
 * Draws a two-step setup flow in Compose from a FeatureSetupUiState and holds no state of its own:
 * every toggle and button press goes out through the single onEvent callback, and the screen
 * changes only when the caller passes in a new state. The step field picks what is drawn. The
 * choose step shows feature switches plus optional connection switches; the permissions step shows
 * a checklist in which each permission lists the features it serves. Private extension properties
 * map each DeviceFeature and SetupPermission to its string and drawable resources. The previews
 * build one sample state and copy it to show the other variants.
 */
package now.getlinked.access.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.presenters.FeatureSetupPresenter
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.settings.ui.RelaySwitchRow
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.ic_battery
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_float_window
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.ui.resources.connection_open_at_login
import now.getlinked.ui.resources.permissions_battery
import now.getlinked.ui.resources.permissions_battery_body
import now.getlinked.ui.resources.permissions_bluetooth
import now.getlinked.ui.resources.permissions_camera_extension
import now.getlinked.ui.resources.permissions_do_not_disturb
import now.getlinked.ui.resources.permissions_full_screen
import now.getlinked.ui.resources.permissions_full_screen_body
import now.getlinked.ui.resources.permissions_keyboard
import now.getlinked.ui.resources.permissions_mac_bluetooth
import now.getlinked.ui.resources.permissions_mac_focus
import now.getlinked.ui.resources.permissions_mac_microphone
import now.getlinked.ui.resources.permissions_microphone
import now.getlinked.ui.resources.permissions_overlay
import now.getlinked.ui.resources.permissions_phone
import now.getlinked.ui.resources.permissions_texts
import now.getlinked.ui.resources.setup_choose_body
import now.getlinked.ui.resources.setup_choose_title
import now.getlinked.ui.resources.setup_continue
import now.getlinked.ui.resources.setup_detail_calls
import now.getlinked.ui.resources.setup_detail_camera
import now.getlinked.ui.resources.setup_detail_clipboard
import now.getlinked.ui.resources.setup_detail_extend
import now.getlinked.ui.resources.setup_detail_files
import now.getlinked.ui.resources.setup_detail_input
import now.getlinked.ui.resources.setup_detail_media
import now.getlinked.ui.resources.setup_detail_mirror
import now.getlinked.ui.resources.setup_detail_notifications
import now.getlinked.ui.resources.setup_done
import now.getlinked.ui.resources.setup_kind_device
import now.getlinked.ui.resources.setup_kind_mac
import now.getlinked.ui.resources.setup_open_at_login_body
import now.getlinked.ui.resources.setup_perm_accessibility
import now.getlinked.ui.resources.setup_perm_all_files
import now.getlinked.ui.resources.setup_perm_camera
import now.getlinked.ui.resources.setup_perm_file_provider
import now.getlinked.ui.resources.setup_perm_mac_accessibility
import now.getlinked.ui.resources.setup_perm_notification_access
import now.getlinked.ui.resources.setup_perm_screen_capture
import now.getlinked.ui.resources.setup_perm_screen_capture_note
import now.getlinked.ui.resources.setup_perm_screen_recording
import now.getlinked.ui.resources.setup_permissions_body
import now.getlinked.ui.resources.setup_permissions_title
import now.getlinked.ui.resources.sound_ring_mode_body

/**
 * The two-step feature setup. The choose step lets the user pick which features to use;
 * Continue moves to the permissions step, the matching permissions; Done finishes.
 */
@Composable
fun FeatureSetupScreen(
    state: FeatureSetupUiState,
    onEvent: (FeatureSetupEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The width is capped at 520dp but otherwise fills its parent, so the layout stays readable on
    // wide windows while still stretching on narrow ones.
    Column(
        modifier = modifier.widthIn(max = 520.dp).fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        // The screen never changes step itself. Continue and Done only send events, so moving from
        // Choose to Permissions depends on the caller replacing state.step.
        when (state.step) {
            FeatureSetupUiState.Step.Choose -> {
                // The body takes two format arguments: the peer name, and a kind word chosen from
                // state.onMac rather than from state.kind.
                Header(
                    title = stringResource(Res.string.setup_choose_title),
                    body = stringResource(
                        Res.string.setup_choose_body,
                        state.peerName,
                        stringResource(
                            if (state.onMac) Res.string.setup_kind_mac else Res.string.setup_kind_device,
                        ),
                    ),
                )
                TonalCard(Modifier.fillMaxWidth()) {
                    // A divider is drawn before every row except the first. For example, three
                    // choices give three rows and two dividers, and an empty list leaves the card
                    // with no content.
                    state.choices.forEachIndexed { index, choice ->
                        if (index > 0) RowDivider()
                        // The checked value always comes from choice.on. The switch moves only
                        // once the caller handles the Toggle event and sends a state whose choice
                        // has the new value. The test tag is built from the feature's wire value,
                        // so end-to-end tests depend on that value staying stable.
                        SwitchRow(
                            title = stringResource(choice.feature.label),
                            subtitle = stringResource(choice.feature.detail),
                            checked = choice.on,
                            onCheckedChange = { onEvent(FeatureSetupEvent.Toggle(choice.feature, it)) },
                            modifier = Modifier.testTag("e2e:setup.feature.${choice.feature.wire}"),
                            leading = {
                                Icon(
                                    painterResource(choice.feature.icon),
                                    contentDescription = null,
                                    modifier = Modifier.size(22.dp),
                                    tint = MaterialTheme.colorScheme.primary,
                                )
                            },
                        )
                    }
                }
                // Connection options (open at login, relay) appear on the choose step only when the host offers them.
                state.openAtLogin?.let { value ->
                    TonalCard(Modifier.fillMaxWidth()) {
                        SwitchRow(
                            title = stringResource(Res.string.connection_open_at_login),
                            subtitle = stringResource(Res.string.setup_open_at_login_body),
                            checked = value,
                            onCheckedChange = { onEvent(FeatureSetupEvent.OpenAtLoginChanged(it)) },
                        )
                    }
                }
                // As with openAtLogin, a null useRelay hides the whole card, while false shows the
                // switch turned off. The start and top padding are passed in here because this row
                // is not a SwitchRow.
                state.useRelay?.let { value ->
                    TonalCard(Modifier.fillMaxWidth()) {
                        RelaySwitchRow(
                            checked = value,
                            modifier = Modifier.padding(start = LinkTheme.spacing.s4, top = LinkTheme.spacing.s3),
                            onCheckedChange = { onEvent(FeatureSetupEvent.UseRelayChanged(it)) },
                        )
                    }
                }
                // Continue is the only action on this step. It sends no feature data, so the
                // caller must already hold the toggled choices from earlier Toggle events.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    PillButton(
                        text = stringResource(Res.string.setup_continue),
                        onClick = { onEvent(FeatureSetupEvent.Continue) },
                        modifier = Modifier.testTag("e2e:setup.continue"),
                        style = PillStyle.Primary,
                    )
                }
            }
            // This step reads only state.permissions. The feature choices, openAtLogin and
            // useRelay are not shown here.
            FeatureSetupUiState.Step.Permissions -> {
                Header(
                    title = stringResource(Res.string.setup_permissions_title),
                    body = stringResource(Res.string.setup_permissions_body),
                )
                TonalCard(Modifier.fillMaxWidth()) {
                    // Uses the same divider rule as the choose step. The whole onEvent is passed
                    // down so that each row can report Allow or TurnOff for its own permission.
                    state.permissions.forEachIndexed { index, row ->
                        if (index > 0) RowDivider()
                        PermissionChecklistRow(row, onEvent)
                    }
                }
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                    // Done is always enabled, whatever mix of allowed and off rows is shown.
                    PillButton(
                        text = stringResource(Res.string.setup_done),
                        onClick = { onEvent(FeatureSetupEvent.Done) },
                        modifier = Modifier.testTag("e2e:setup.done"),
                        style = PillStyle.Primary,
                    )
                }
            }
        }
    }
}

/** The step heading, used on both the choose and permissions steps. */
@Composable
private fun Header(title: String, body: String) {
    // The title and body stack with a small gap, and the body is drawn in the secondary text
    // colour.
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), horizontalAlignment = Alignment.Start) {
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        Text(text = body, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * One permission in the checklist, with the features it serves. Turning the trailing switch on
 * reports Allow, turning it off reports TurnOff.
 */
@Composable
private fun PermissionChecklistRow(row: PermissionRow, onEvent: (FeatureSetupEvent) -> Unit) {
    // The resolved label is used three times: as the row title, as the switch's content
    // description, and as the filter key on the next line.
    val title = stringResource(row.permission.label)
    // Feature labels whose resolved text equals the permission title are dropped so that the same
    // word is not shown twice. The comparison is on the resolved strings, not on the enum values.
    val features = row.features.map { stringResource(it.label) }.filter { it != title }
    // ScreenCapture always shows its fixed note, even when it has features. Any other permission
    // shows its reason only when it serves no features, and only Battery and FullScreen have a
    // reason. Everything else gets no note.
    val note = when {
        row.permission == SetupPermission.ScreenCapture -> stringResource(Res.string.setup_perm_screen_capture_note)
        row.features.isEmpty() -> row.permission.reason?.let { stringResource(it) }
        else -> null
    }
    // An empty feature string becomes null so that listOfNotNull drops it. For example, features
    // "Extend, Mirror" with no note pass one item. No features and no note pass an empty list, and
    // the subtitle is then null.
    val subValue = joinedForDisplay(listOfNotNull(features.joinToString(", ").ifEmpty { null }, note))
    ListRow(
        title = title,
        subtitle = subValue.ifEmpty { null },
        leading = { IconAvatar(painterResource(row.permission.icon)) },
        trailing = {
            InlineSwitch(
                checked = row.allowed,
                onCheckedChange = { on ->
                    onEvent(
                        if (on) FeatureSetupEvent.Allow(row.permission)
                        else FeatureSetupEvent.TurnOff(row.permission),
                    )
                },
                modifier = Modifier.testTag("e2e:setup.permission.${row.permission.name}"),
                contentDescription = title,
            )
        },
    )
}

/** The short description shown under each feature on the choose step. */
private val DeviceFeature.detail: StringResource
    get() = when (this) {
        // The when has no else branch, so adding a DeviceFeature entry will not compile until it
        // is given a detail string here.
        DeviceFeature.Extend -> Res.string.setup_detail_extend
        DeviceFeature.Mirror -> Res.string.setup_detail_mirror
        DeviceFeature.Camera -> Res.string.setup_detail_camera
        DeviceFeature.Files -> Res.string.setup_detail_files
        DeviceFeature.Notifications -> Res.string.setup_detail_notifications
        DeviceFeature.Clipboard -> Res.string.setup_detail_clipboard
        DeviceFeature.Input -> Res.string.setup_detail_input
        DeviceFeature.Calls -> Res.string.setup_detail_calls
        DeviceFeature.Media -> Res.string.setup_detail_media
        // Reuses the ring-mode body.
        DeviceFeature.DoNotDisturb -> Res.string.sound_ring_mode_body
        // MediaOutputs shares the Media detail text, so both rows show the same subtitle.
        DeviceFeature.MediaOutputs -> Res.string.setup_detail_media
    }

/** What each permission is called. */
private val SetupPermission.label: StringResource
    get() = when (this) {
        // The when has no else branch, so each new SetupPermission must also be given a label
        // here, as well as an icon further down. Some entries reuse the general permissions_
        // strings rather than setup-specific ones.
        SetupPermission.ScreenCapture -> Res.string.setup_perm_screen_capture
        SetupPermission.Camera -> Res.string.setup_perm_camera
        SetupPermission.NotificationAccess -> Res.string.setup_perm_notification_access
        SetupPermission.AllFiles -> Res.string.setup_perm_all_files
        SetupPermission.Accessibility -> Res.string.setup_perm_accessibility
        SetupPermission.Phone -> Res.string.permissions_phone
        SetupPermission.Texts -> Res.string.permissions_texts
        SetupPermission.DoNotDisturb -> Res.string.permissions_do_not_disturb
        SetupPermission.Bluetooth -> Res.string.permissions_bluetooth
        SetupPermission.Battery -> Res.string.permissions_battery
        SetupPermission.FullScreen -> Res.string.permissions_full_screen
        SetupPermission.Microphone -> Res.string.permissions_microphone
        SetupPermission.Overlay -> Res.string.permissions_overlay
        SetupPermission.Keyboard -> Res.string.permissions_keyboard
        SetupPermission.ScreenRecording -> Res.string.setup_perm_screen_recording
        SetupPermission.MacAccessibility -> Res.string.setup_perm_mac_accessibility
        SetupPermission.FileProvider -> Res.string.setup_perm_file_provider
        SetupPermission.CameraExtension -> Res.string.permissions_camera_extension
        SetupPermission.MacMicrophone -> Res.string.permissions_mac_microphone
        SetupPermission.MacBluetooth -> Res.string.permissions_mac_bluetooth
        SetupPermission.Focus -> Res.string.permissions_mac_focus
    }

/** Why this permission is asked for, where the checklist explains it. */
private val SetupPermission.reason: StringResource?
    get() = when (this) {
        // Only these two permissions have a reason. The checklist shows it only when the row lists
        // no features.
        SetupPermission.Battery -> Res.string.permissions_battery_body
        SetupPermission.FullScreen -> Res.string.permissions_full_screen_body
        else -> null
    }

/**
 * The icon drawn in each checklist row's leading avatar. Several permissions share an icon: Camera
 * and CameraExtension, Accessibility and MacAccessibility, NotificationAccess and FullScreen, and
 * AllFiles and FileProvider. The when has no else branch, so each new permission needs an entry
 * here.
 */
private val SetupPermission.icon: DrawableResource
    get() = when (this) {
        SetupPermission.ScreenCapture -> DesignRes.drawable.ic_mirror
        SetupPermission.Camera -> DesignRes.drawable.ic_camera
        SetupPermission.NotificationAccess -> DesignRes.drawable.ic_bell
        SetupPermission.AllFiles -> DesignRes.drawable.ic_folder
        SetupPermission.Accessibility -> DesignRes.drawable.ic_device
        SetupPermission.Phone -> DesignRes.drawable.ic_call
        SetupPermission.Texts -> DesignRes.drawable.ic_chat
        SetupPermission.DoNotDisturb -> DesignRes.drawable.ic_moon
        SetupPermission.Bluetooth -> DesignRes.drawable.ic_headphones
        SetupPermission.Battery -> DesignRes.drawable.ic_battery
        SetupPermission.FullScreen -> DesignRes.drawable.ic_bell
        SetupPermission.Microphone -> DesignRes.drawable.ic_microphone
        SetupPermission.Overlay -> DesignRes.drawable.ic_float_window
        SetupPermission.Keyboard -> DesignRes.drawable.ic_keyboard
        SetupPermission.ScreenRecording -> DesignRes.drawable.ic_displays
        SetupPermission.MacAccessibility -> DesignRes.drawable.ic_device
        SetupPermission.FileProvider -> DesignRes.drawable.ic_folder
        SetupPermission.CameraExtension -> DesignRes.drawable.ic_camera
        SetupPermission.MacMicrophone -> DesignRes.drawable.ic_microphone
        SetupPermission.MacBluetooth -> DesignRes.drawable.ic_headphones
        SetupPermission.Focus -> DesignRes.drawable.ic_moon
    }

/** The choose step for a tablet linking to this Mac, with the permissions its defaults need. */
internal val PreviewFeatureSetup = FeatureSetupUiState(
    peerName = "Galaxy Tab A",
    kind = DeviceKind.Device,
    onMac = true,
    step = FeatureSetupUiState.Step.Choose,
    choices = FeatureSetupPresenter.choices(DeviceKind.Device),
    permissions = listOf(
        PermissionRow(SetupPermission.ScreenRecording, true, listOf(DeviceFeature.Extend)),
        PermissionRow(SetupPermission.MacAccessibility, false, listOf(DeviceFeature.Input)),
        PermissionRow(SetupPermission.FileProvider, false, listOf(DeviceFeature.Files)),
    ),
    openAtLogin = true,
    useRelay = false,
)

/**
 * Shows the choose step with both connection cards visible, because the sample sets openAtLogin
 * and useRelay to non-null values.
 */
@Preview
@Composable
private fun FeatureSetupPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        FeatureSetupScreen(state = PreviewFeatureSetup, onEvent = {})
    }
}

/**
 * Changes only the step, so the checklist shows three rows: ScreenRecording allowed, and
 * MacAccessibility and FileProvider off.
 */
@Preview
@Composable
private fun FeatureSetupPermissionsPreview() {
    LinkTheme(density = LinkDensity.Pointer) {
        FeatureSetupScreen(
            state = PreviewFeatureSetup.copy(step = FeatureSetupUiState.Step.Permissions),
            onEvent = {},
        )
    }
}

/** The setup for a host that offers no camera. */
@Preview
@Composable
private fun FeatureSetupWithoutCameraPreview() {
    // Uses the same sample state but replaces the choices and filters the permissions, showing the
    // choose step for a host without a camera.
    LinkTheme(density = LinkDensity.Pointer) {
        FeatureSetupScreen(
            state = PreviewFeatureSetup.copy(
                choices = DeviceFeature.entries.filterNot { it == DeviceFeature.Camera }.map {
                    // Builds choices from every DeviceFeature except Camera. All of them start on
                    // except DoNotDisturb and MediaOutputs, which start off.
                    FeatureChoice(feature = it, on = it !in setOf(DeviceFeature.DoNotDisturb, DeviceFeature.MediaOutputs))
                },
                permissions = PreviewFeatureSetup.permissions.filterNot { it.permission == SetupPermission.Camera },
            ),
            onEvent = {},
        )
    }
}
