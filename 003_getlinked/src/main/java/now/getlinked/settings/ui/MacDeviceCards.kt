/*
 * Renders cards for one device's settings page from a DevicePage, a MessagesUiState and
 * PhoneSettings, holding no state of its own. Each control shows the value it is handed and
 * reports a change by passing a MacSettingsEvent to onEvent, so the caller must apply the event
 * and recompose with new values before a control visibly changes. DeviceUseCard gathers its rows
 * as a list of composable lambdas, some of them conditional, and draws a divider between each
 * pair. Under each enabled service, AccessLine shows that feature's access state with an ask or
 * cancel action. ControlRows and BlockerRow cover taking control, including where the other screen
 * sits and what prevents control.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.headline
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.DeviceService
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.AvatarTone
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RoundAvatar
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_upside_down
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.display.ui.label
import now.getlinked.features.ui.waitedFor
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.messages.ui.initials
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.device_arrange
import now.getlinked.ui.resources.device_arrange_body
import now.getlinked.ui.resources.device_brightness
import now.getlinked.ui.resources.device_brightness_body
import now.getlinked.ui.resources.device_brightness_full
import now.getlinked.ui.resources.device_brightness_own
import now.getlinked.ui.resources.device_display
import now.getlinked.ui.resources.device_messages
import now.getlinked.ui.resources.device_messages_none
import now.getlinked.ui.resources.device_open_in_messages
import now.getlinked.ui.resources.device_page_control
import now.getlinked.ui.resources.device_page_control_allow
import now.getlinked.ui.resources.device_page_control_body
import now.getlinked.ui.resources.device_page_control_position
import now.getlinked.ui.resources.device_page_orientation
import now.getlinked.ui.resources.device_page_touch
import now.getlinked.ui.resources.device_page_touch_body
import now.getlinked.ui.resources.device_start_clipboard
import now.getlinked.ui.resources.device_start_clipboard_body
import now.getlinked.ui.resources.device_start_connect
import now.getlinked.ui.resources.device_start_connect_body
import now.getlinked.ui.resources.device_start_extend
import now.getlinked.ui.resources.device_start_extend_body
import now.getlinked.ui.resources.device_start_mirror
import now.getlinked.ui.resources.device_start_mirror_body
import now.getlinked.ui.resources.device_start_notifications
import now.getlinked.ui.resources.device_start_notifications_body
import now.getlinked.ui.resources.devices_ask_on
import now.getlinked.ui.resources.devices_asked
import now.getlinked.ui.resources.devices_use_with_mac
import now.getlinked.ui.resources.display_position
import now.getlinked.ui.resources.orientation_upside_down
import now.getlinked.ui.resources.phone_settings_ring
import now.getlinked.ui.resources.phone_settings_ring_body
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Display card with four rows (brightness, orientation, touch, position) split by dividers; each
 * control reads the page's current value and sends an event tagged with the device id.
 */
@Composable
internal fun DeviceDisplayCard(page: DevicePage, onEvent: (MacSettingsEvent) -> Unit) {
    // Read once so every event lambda in this card carries the same device id.
    val id = page.device.id
    CardGroup(title = stringResource(Res.string.device_display)) {
        // The two segments map to the flag by index: 0 is the device's own brightness and 1 is
        // full. With fullBrightness false, segment 0 is selected, and tapping segment 1 sends
        // DeviceFullBrightnessChanged(id, true).
        ListRow(
            title = stringResource(Res.string.device_brightness),
            subtitle = stringResource(Res.string.device_brightness_body),
            trailing = {
                Segmented(
                    options = listOf(
                        stringResource(Res.string.device_brightness_own),
                        stringResource(Res.string.device_brightness_full),
                    ),
                    selectedIndex = if (page.fullBrightness) 1 else 0,
                    onSelect = { onEvent(MacSettingsEvent.DeviceFullBrightnessChanged(id, it == 1)) },
                )
            },
        )
        RowDivider()
        ListRow(title = stringResource(Res.string.device_page_orientation)) {
            val orientation = page.orientation
            // Segment labels and selectedIndex both come from this one list, so segment position n
            // always stands for bases[n].
            val bases = DisplayOrientation.bases
            Row(
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The new orientation is built from the current one with withBase, not from the
                // chosen base alone, and sent as OrientationSelected.
                Segmented(
                    options = bases.map { stringResource(it.label) },
                    selectedIndex = bases.indexOf(orientation.base),
                    onSelect = { onEvent(MacSettingsEvent.OrientationSelected(id, orientation.withBase(bases[it]))) },
                )
                // Toggles the upside-down flag by sending the current orientation with the flag
                // negated. The button shows Primary while the flag is set and is disabled while
                // the base is Auto, so flipping is offered only on a fixed base.
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_upside_down),
                    contentDescription = stringResource(Res.string.orientation_upside_down),
                    onClick = {
                        onEvent(
                            MacSettingsEvent.OrientationSelected(
                                id,
                                orientation.upsideDown(!orientation.upsideDown),
                            )
                        )
                    },
                    style = if (orientation.upsideDown) PillStyle.Primary else PillStyle.Neutral,
                    enabled = orientation.base != DisplayOrientation.Auto,
                    size = LinkTheme.density.smallControl,
                )
            }
        }
        RowDivider()
        // The checked state is page.touch; the switch sends the requested value and does not flip
        // itself.
        SwitchRow(
            title = stringResource(Res.string.device_page_touch),
            subtitle = stringResource(Res.string.device_page_touch_body),
            checked = page.touch,
            onCheckedChange = { onEvent(MacSettingsEvent.DeviceTouchChanged(id, it)) },
        )
        RowDivider()
        // The arrange action sends ArrangeDisplays, which carries no device id, unlike the other
        // events in this card.
        ListRow(
            title = stringResource(Res.string.display_position),
            subtitle = stringResource(Res.string.device_arrange_body),
            trailing = {
                PillButton(
                    text = stringResource(Res.string.device_arrange),
                    onClick = { onEvent(MacSettingsEvent.ArrangeDisplays) },
                    style = PillStyle.Ghost,
                    height = LinkTheme.density.smallControl,
                )
            },
        )
    }
}

/**
 * Messages preview: a header link, at most three conversations and a ring-for-calls switch.
 * Opening a conversation goes through onOpenConversation, while the switch goes through onEvent.
 */
@Composable
internal fun DeviceMessagesCard(
    messages: MessagesUiState,
    phone: PhoneSettings,
    onEvent: (MacSettingsEvent) -> Unit,
    onOpenConversation: (String?) -> Unit,
) {
    // One muted colour shared by the empty-state text and the conversation snippets.
    val muted = LinkTheme.colors.text2
    TonalCard {
        // The header link opens the first conversation's id, or passes null when there are no
        // conversations, which is why onOpenConversation takes a nullable String.
        CardHeader(
            title = stringResource(Res.string.device_messages),
            trailing = {
                Text(
                    text = stringResource(Res.string.device_open_in_messages),
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.primary,
                    modifier = Modifier
                        .focusRing(LinkTheme.shapes.xs)
                        .clip(LinkTheme.shapes.xs)
                        .pressable(
                            role = Role.Button,
                            onClick = { onOpenConversation(messages.conversations.firstOrNull()?.id) },
                        )
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                )
            },
        )
        Spacer(Modifier.height(LinkTheme.spacing.s2))
        // Shows no more than three conversations, in list order. With five conversations, only the
        // first three appear.
        val latest = messages.conversations.take(3)
        // With no conversations, a placeholder line shows instead, and the forEach below draws
        // nothing.
        if (latest.isEmpty()) {
            Text(
                text = stringResource(Res.string.device_messages_none),
                style = MaterialTheme.typography.bodyMedium,
                color = muted,
                modifier = Modifier.padding(
                    horizontal = LinkTheme.density.rowPaddingHorizontal,
                    vertical = LinkTheme.spacing.s2,
                ),
            )
        }
        // A divider comes before each row, so the first conversation is also separated from the
        // header or placeholder.
        latest.forEach { conversation ->
            RowDivider()
            // The avatar tone comes from the title's hashCode, so the same title gets the same
            // tone on every recomposition. The badge is the first character of appName, or empty
            // when appName is empty.
            ListRow(
                onClick = { onOpenConversation(conversation.id) },
                leading = {
                    RoundAvatar(
                        initials = conversation.title.initials(),
                        picture = conversation.avatar,
                        tone = AvatarTone.forIndex(conversation.title.hashCode()),
                        size = 36.dp,
                        badge = conversation.appName.take(1),
                        badgeIcon = conversation.appIcon,
                    )
                },
                trailing = {
                    Text(
                        text = conversation.time,
                        style = MaterialTheme.typography.bodySmall,
                        color = LinkTheme.colors.text3,
                    )
                },
            ) {
                // Title and snippet are each held to one line and cut off with an ellipsis.
                Text(
                    text = conversation.title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = conversation.snippet,
                    style = MaterialTheme.typography.bodySmall,
                    color = muted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Separates the last conversation row, or the placeholder, from the ring switch.
        RowDivider()
        // Disabled while phone.showNotifications is false, yet still checked from ringForCalls, so
        // a saved value stays visible even when it cannot be changed.
        SwitchRow(
            title = stringResource(Res.string.phone_settings_ring),
            subtitle = stringResource(Res.string.phone_settings_ring_body),
            checked = phone.ringForCalls,
            onCheckedChange = { onEvent(MacSettingsEvent.RingForCallsChanged(it)) },
            enabled = phone.showNotifications,
        )
    }
}

/**
 * Feature switches for this device; an enabled service reveals its access line beneath it.
 */
@Composable
internal fun DeviceUseCard(page: DevicePage, onEvent: (MacSettingsEvent) -> Unit) {
    val id = page.device.id
    val services = page.services
    // listOfNotNull drops the rows whose condition fails. The connect, notifications and clipboard
    // rows are always present. Extend appears only for DeviceKind.Device, mirror only when a
    // fingerprint is known, and control only when page.control is non-null. Example: another kind,
    // no fingerprint and no control gives three rows and two dividers.
    val rows = listOfNotNull<@Composable () -> Unit>(
        {
            SwitchRow(
                title = stringResource(Res.string.device_start_connect),
                subtitle = stringResource(Res.string.device_start_connect_body),
                checked = page.connectAutomatically,
                onCheckedChange = { onEvent(MacSettingsEvent.ConnectAutomaticallyChanged(id, it)) },
            )
        },
        {
            // Turning the switch sends ServiceChanged with the new value; the access line below is
            // shown only while the service is in page.services.
            SwitchRow(
                title = stringResource(Res.string.device_start_notifications),
                subtitle = stringResource(Res.string.device_start_notifications_body),
                checked = services.contains(DeviceService.Notifications),
                onCheckedChange = { onEvent(MacSettingsEvent.ServiceChanged(id, DeviceService.Notifications, it)) },
            )
            CollapsibleSection(visible = services.contains(DeviceService.Notifications)) {
                AccessLine(page, DeviceFeature.Notifications, onEvent)
            }
        },
        {
            SwitchRow(
                title = stringResource(Res.string.device_start_clipboard),
                subtitle = stringResource(Res.string.device_start_clipboard_body),
                checked = services.contains(DeviceService.Clipboard),
                onCheckedChange = { onEvent(MacSettingsEvent.ServiceChanged(id, DeviceService.Clipboard, it)) },
            )
            CollapsibleSection(visible = services.contains(DeviceService.Clipboard)) {
                AccessLine(page, DeviceFeature.Clipboard, onEvent)
            }
        },
        if (page.device.kind == DeviceKind.Device) {
            {
                // Checked only when extendAutomatically is set and Extend is among the services.
                // The event carries just the automatic flag: with the flag true but Extend absent,
                // the switch is off and tapping it sends true.
                SwitchRow(
                    title = stringResource(Res.string.device_start_extend),
                    subtitle = stringResource(Res.string.device_start_extend_body),
                    checked = page.extendAutomatically && services.contains(DeviceService.Extend),
                    onCheckedChange = {
                        onEvent(MacSettingsEvent.DeviceExtendAutomaticallyChanged(id, it))
                    },
                )
                CollapsibleSection(
                    visible = page.extendAutomatically && services.contains(DeviceService.Extend),
                ) {
                    AccessLine(page, DeviceFeature.Extend, onEvent)
                }
            }
        } else null,
        if (page.fingerprint != null) {
            {
                // The mirror switch is bound to the ShowScreen service, while its access line uses
                // the Mirror feature.
                SwitchRow(
                    title = stringResource(Res.string.device_start_mirror),
                    subtitle = stringResource(Res.string.device_start_mirror_body),
                    checked = services.contains(DeviceService.ShowScreen),
                    onCheckedChange = { onEvent(MacSettingsEvent.ServiceChanged(id, DeviceService.ShowScreen, it)) },
                )
                CollapsibleSection(visible = services.contains(DeviceService.ShowScreen)) {
                    AccessLine(page, DeviceFeature.Mirror, onEvent)
                }
            }
        } else null,
        page.control?.let { control ->
            {
                // The control rows come first, then the Input access line, which sits outside any
                // collapsible section and shows whenever control data exists.
                ControlRows(id, page.device, control, onEvent)
                AccessLine(page, DeviceFeature.Input, onEvent)
            }
        },
    )
    CardGroup(title = stringResource(Res.string.devices_use_with_mac)) {
        Column {
            // Dividers go only between present rows, so none comes before the first row or after
            // the last one.
            rows.forEachIndexed { index, row ->
                if (index > 0) RowDivider()
                row()
            }
        }
    }
}

/**
 * One feature's access state for this device, with the action that resolves it.
 */
@Composable
private fun AccessLine(
    page: DevicePage,
    feature: DeviceFeature,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    // Access events are keyed by fingerprint, not device id, so without a fingerprint this draws
    // nothing. The notifications, clipboard and extend rows then show only their switches.
    val fingerprint = page.fingerprint ?: return
    // Only the first access entry for the feature counts; when no entry exists, nothing is drawn.
    val access = page.access.firstOrNull { it.feature == feature } ?: return
    // The trailing action depends on state: a wait in progress offers cancel; otherwise, if the
    // block is askable, it offers to ask on the named device; otherwise there is no action.
    ListRow(
        trailing = {
            if (access.waiting) {
                PillButton(
                    text = stringResource(Res.string.action_cancel),
                    style = PillStyle.Quiet,
                    onClick = { onEvent(MacSettingsEvent.Access(fingerprint, feature, FeatureAccessEvent.Cancel)) },
                    height = LinkTheme.density.smallControl,
                )
            } else if (access.block.askable) {
                PillButton(
                    text = stringResource(Res.string.devices_ask_on, access.deviceName),
                    style = PillStyle.Quiet,
                    onClick = { onEvent(MacSettingsEvent.Access(fingerprint, feature, FeatureAccessEvent.Ask)) },
                    height = LinkTheme.density.smallControl,
                )
            }
        },
    ) {
        // While waiting, shows how long the ask has been open.
        Text(
            text = if (access.waiting) stringResource(Res.string.devices_asked, waitedFor()) else access.headline(),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.warning,
        )
    }
}

/**
 * Taking control: one switch to turn it on, and an editor for where the other device's screen
 * sits against this one's.
 */
@Composable
private fun ControlRows(
    id: String,
    device: SettingsDevice,
    control: DeviceControl,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    // The switch shows control.on and sends ControlChanged with the requested value.
    SwitchRow(
        title = stringResource(Res.string.device_page_control),
        subtitle = stringResource(Res.string.device_page_control_body),
        checked = control.on,
        onCheckedChange = { onEvent(MacSettingsEvent.ControlChanged(id, it)) },
    )
    // The position editor and any blocker appear only while control is on.
    CollapsibleSection(visible = control.on) {
        RowDivider()
        ListRow {
            Text(
                text = stringResource(Res.string.device_page_control_position),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Side changes go out as ControlSideSelected; the editor is also given the device's
            // name and kind and the Mac screen so it can draw both screens.
            DevicePosition(
                side = control.side,
                onSideChange = { onEvent(MacSettingsEvent.ControlSideSelected(id, it)) },
                deviceName = device.name,
                deviceKind = device.kind,
                macScreen = control.macScreen,
                modifier = Modifier.padding(top = LinkTheme.spacing.s3),
            )
        }
        // A blocker row, with its divider, appears only when control.blocked is non-null.
        control.blocked?.let {
            RowDivider()
            BlockerRow(it, onEvent)
        }
    }
}

/** Names what blocks control, with an allow action when it is the Mac's accessibility permission. */
@Composable
internal fun BlockerRow(blocked: ControlBlocker, onEvent: (MacSettingsEvent) -> Unit) {
    // Only MacAccessibility gets an allow button, which sends AllowControl. Other blockers show
    // their message with no action.
    ListRow(
        trailing = if (blocked == ControlBlocker.MacAccessibility) {
            {
                PillButton(
                    text = stringResource(Res.string.device_page_control_allow),
                    style = PillStyle.Tonal,
                    onClick = { onEvent(MacSettingsEvent.AllowControl) },
                    height = LinkTheme.density.smallControl,
                )
            }
        } else null,
    ) {
        Text(
            text = stringResource(blocked.message),
            style = MaterialTheme.typography.bodySmall,
            color = LinkTheme.colors.text2,
        )
    }
}
