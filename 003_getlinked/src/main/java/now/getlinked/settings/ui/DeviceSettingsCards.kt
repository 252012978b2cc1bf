package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.DestructiveButton
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.connectTimeout
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.display.domain.ViewerSettings
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.nearby.ui.NearbyAccessNote
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.stats.ui.statsNumberLabel
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ui.LocalEntitlement
import now.getlinked.store.ui.LocalOpenStore
import now.getlinked.store.ui.ProBadgeFor
import now.getlinked.store.ui.capabilityName
import now.getlinked.store.ui.gated
import now.getlinked.store.ui.includedLead
import now.getlinked.store.ui.lacks
import now.getlinked.store.ui.pausedSubtitle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_connect
import now.getlinked.ui.resources.action_forget
import now.getlinked.ui.resources.connection_nearby
import now.getlinked.ui.resources.connection_nearby_body
import now.getlinked.ui.resources.connection_relay
import now.getlinked.ui.resources.connection_relay_body
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.device_stats_number
import now.getlinked.ui.resources.device_stats_open
import now.getlinked.ui.resources.device_stats_show
import now.getlinked.ui.resources.device_stats_show_body
import now.getlinked.ui.resources.general_stats
import now.getlinked.ui.resources.mac_sound_title
import now.getlinked.ui.resources.settings_available_after_linking
import now.getlinked.ui.resources.settings_connection
import now.getlinked.ui.resources.settings_keep_screen_on
import now.getlinked.ui.resources.settings_keep_screen_on_body
import now.getlinked.ui.resources.settings_linked_macs
import now.getlinked.ui.resources.settings_linked_macs_none
import now.getlinked.ui.resources.settings_section_appearance
import now.getlinked.ui.resources.settings_section_display
import now.getlinked.ui.resources.settings_show_over_lock_screen
import now.getlinked.ui.resources.settings_show_over_lock_screen_body
import now.getlinked.ui.resources.settings_wallpaper_colors
import now.getlinked.ui.resources.settings_wallpaper_colors_body
import now.getlinked.ui.resources.telemetry_switch
import now.getlinked.ui.resources.telemetry_switch_description
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Device settings cards: display, appearance, linked Macs, stats, connection and reports. */
@Composable
internal fun DisplayCard(
    viewer: ViewerSettings,
    onEvent: (DeviceSettingsEvent) -> Unit,
    modifier: Modifier,
) {
    TonalCard(modifier.fillMaxWidth()) {
        CardHeader(stringResource(Res.string.settings_section_display))
        // The handler is keyed on `viewer` because it copies the whole settings object. A handler
        // holding an older `viewer` would send back stale values for the other switches along with
        // this one.
        SwitchRow(
            title = stringResource(Res.string.settings_keep_screen_on),
            subtitle = stringResource(Res.string.settings_keep_screen_on_body),
            checked = viewer.keepScreenOn,
            onCheckedChange = remember(onEvent, viewer) {
                { on: Boolean -> onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(keepScreenOn = on))) }
            },
        )
        RowDivider()
        // This is keyed on `viewer` for the same reason as the switch above, since both copy the
        // same settings object.
        SwitchRow(
            title = stringResource(Res.string.settings_show_over_lock_screen),
            subtitle = stringResource(Res.string.settings_show_over_lock_screen_body),
            checked = viewer.showOverLockScreen,
            onCheckedChange = remember(onEvent, viewer) {
                { on: Boolean ->
                    onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(showOverLockScreen = on)))
                }
            },
        )
    }
}

@Composable
internal fun AppearanceCard(
    viewer: ViewerSettings,
    onEvent: (DeviceSettingsEvent) -> Unit,
    modifier: Modifier,
) {
    TonalCard(modifier.fillMaxWidth()) {
        CardHeader(stringResource(Res.string.settings_section_appearance))
        // This is keyed on `viewer` so the copy starts from the current settings and not an
        // earlier snapshot.
        SwitchRow(
            title = stringResource(Res.string.settings_wallpaper_colors),
            subtitle = stringResource(Res.string.settings_wallpaper_colors_body),
            checked = viewer.wallpaperColors,
            onCheckedChange = remember(onEvent, viewer) {
                { on: Boolean -> onEvent(DeviceSettingsEvent.ViewerChanged(viewer.copy(wallpaperColors = on))) }
            },
        )
    }
}

@Composable
internal fun LinkedMacsCard(
    state: DeviceSettingsUiState,
    onEvent: (DeviceSettingsEvent) -> Unit,
    modifier: Modifier,
) {
    val s = LinkTheme.spacing
    TonalCard(modifier.fillMaxWidth()) {
        CardHeader(stringResource(Res.string.settings_linked_macs))
        // With no linked Macs only this note is drawn. `forEach` below then draws nothing, and the
        // bottom spacer still keeps the card's padding.
        if (state.linkedMacs.isEmpty()) {
            Text(
                stringResource(Res.string.settings_linked_macs_none),
                Modifier.padding(horizontal = LinkTheme.density.rowPaddingHorizontal, vertical = s.s3),
                style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2,
            )
        }
        state.linkedMacs.forEach { mac ->
            LinkedMacRow(mac, onEvent)
        }
        Spacer(Modifier.height(s.s5))
    }
}

/**
 * Opt-in connection statistics. The switch is only enabled once linked; while it's on, the number
 * to show can be picked, and once linked a button opens the stats.
 */
@Composable
internal fun ConnectionStatsCard(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    val s = LinkTheme.spacing
    // `liveStats` is a nullable Boolean. Null means not yet linked, which disables the switch,
    // swaps in the after-linking subtitle and hides the open button. False and true both count as
    // linked.
    val nearby = state.liveStats != null
    TonalCard(Modifier.fillMaxWidth()) {
        CardHeader(stringResource(Res.string.general_stats))
        SwitchRow(
            title = stringResource(Res.string.device_stats_show),
            subtitle = stringResource(
                if (nearby) Res.string.device_stats_show_body
                else Res.string.settings_available_after_linking
            ),
            checked = state.liveStats == true,
            onCheckedChange = remember(onEvent) { { on: Boolean -> onEvent(DeviceSettingsEvent.LiveStatsChanged(on)) } },
            enabled = nearby,
        )
        // Only offered once it's on.
        if (state.liveStats == true) {
            RowDivider()
            // Every number, labelled as the stats panel labels it.
            val numbers = StatsNumber.entries
            // The labels and `onSelect` index the same `numbers` list, so position i is both the
            // shown label and the value sent back.
            ListRow(
                title = stringResource(Res.string.device_stats_number),
                trailing = {
                    DropdownChip(
                        options = numbers.map { statsNumberLabel(it) },
                        selected = numbers.indexOf(state.statsNumber),
                        onSelected = remember(onEvent, numbers) {
                            { i: Int -> onEvent(DeviceSettingsEvent.StatsNumberSelected(numbers[i])) }
                        },
                    )
                },
            )
        }
        // The open button follows linking alone, not the switch, so it shows while stats are
        // linked but switched off.
        if (nearby) {
            PillButton(
                text = stringResource(Res.string.device_stats_open),
                onClick = remember(onEvent) { { onEvent(DeviceSettingsEvent.OpenStats) } },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = LinkTheme.density.rowPaddingHorizontal),
                style = PillStyle.Tonal,
                height = LinkTheme.density.largeControl,
            )
        }
        Spacer(Modifier.height(s.s5))
    }
}

@Composable
internal fun ConnectionCard(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    TonalCard(Modifier.fillMaxWidth()) {
        CardHeader(stringResource(Res.string.settings_connection))
        SwitchRow(
            title = stringResource(Res.string.connection_nearby),
            subtitle = stringResource(Res.string.connection_nearby_body),
            checked = state.nearby,
            onCheckedChange = remember(onEvent) { { on: Boolean -> onEvent(DeviceSettingsEvent.NearbyChanged(on)) } },
        )
        // The access note is tied to the nearby switch and disappears as soon as it is turned off.
        if (state.nearby) {
            NearbyAccessNote(state.nearbyAccess, mac = false, onAllow = remember(onEvent) { { onEvent(DeviceSettingsEvent.AllowNearby) } })
        }
        // The padding places the Pro badge shown above the switch while it's lacked.
        RelaySwitchRow(
            checked = state.useRelay,
            modifier = Modifier.padding(start = LinkTheme.spacing.s4, top = LinkTheme.spacing.s1),
            onCheckedChange = remember(onEvent) { { on: Boolean -> onEvent(DeviceSettingsEvent.UseRelayChanged(on)) } },
        )
        Spacer(Modifier.height(LinkTheme.spacing.s3))
    }
}

/**
 * The relay switch, gated on [Capability.Away].
 *
 * `on` is derived from the stored setting ([checked]) and the entitlement together and never written back.
 * Turning it on goes through the gate; turning it off never does. [modifier] places the Pro badge
 * shown above the switch while Away is lacked.
 */
@Composable
fun RelaySwitchRow(
    checked: Boolean,
    modifier: Modifier = Modifier,
    onCheckedChange: (Boolean) -> Unit,
) {
    // A stored true still reads off while Away is lacked, so with checked = true and the
    // capability lacked, `on` is false and the badge shows. Since the setting itself is left
    // alone, gaining the capability later shows the switch on again with no new write.
    val on = checked && !lacks(Capability.Away)
    val lead = includedLead(capabilityName(Capability.Away))
    val check = gated(Capability.Away, lead) { onCheckedChange(true) }
    Column {
        // This comes before the switch, so the badge sits above it in the Column. It appears
        // whenever the switch reads off, whatever the reason.
        if (!on) ProBadgeFor(Capability.Away, modifier)
        // The handler is keyed on `check` as well as `onCheckedChange`, so a gate rebuilt for a new
        // entitlement or lead replaces the captured one. Switching off calls `onCheckedChange(false)`
        // straight away, so the stored setting can always be cleared.
        SwitchRow(
            title = stringResource(Res.string.connection_relay),
            subtitle = Capability.Away.pausedSubtitle(stringResource(Res.string.connection_relay_body)),
            checked = on,
            onCheckedChange = remember(check, onCheckedChange) {
                { turnOn: Boolean -> if (turnOn) check() else onCheckedChange(false) }
            },
        )
    }
}

@Composable
internal fun ReportsCard(state: DeviceSettingsUiState, onEvent: (DeviceSettingsEvent) -> Unit) {
    TonalCard(Modifier.fillMaxWidth()) {
        SwitchRow(
            title = stringResource(Res.string.telemetry_switch),
            subtitle = stringResource(Res.string.telemetry_switch_description),
            checked = state.shareReports,
            onCheckedChange = remember(onEvent) { { on: Boolean -> onEvent(DeviceSettingsEvent.ShareReportsChanged(on)) } },
        )
    }
}

/**
 * One linked Mac: its status line and its buttons.
 *
 * At least [LinkSizes.sideBySideMin] wide, the buttons sit in the row's trailing slot; narrower, they fill
 * their own line beneath the row, inset by the row's horizontal padding.
 */
@Composable
private fun ColumnScope.LinkedMacRow(mac: LinkedMac, onEvent: (DeviceSettingsEvent) -> Unit) {
    BoxWithConstraints {
        // `maxWidth` is the width offered to this row, not the screen, so the layout follows
        // whatever space the card gives it.
        val buttonsBeside = maxWidth >= LinkSizes.sideBySideMin
        /** Held until the linked list drops the Mac. */
        val forgetting = rememberPendingAction(mac.id)
        /** Held until the link state changes or [connectTimeout] passes,
         * so a Mac that doesn't answer becomes tappable again. */
        val connecting = rememberPendingAction(mac.connected, mac.connecting, timeout = connectTimeout)
        /** Held until the link drops, which offers Connect back in this button's place. */
        val disconnecting = rememberPendingAction(mac.connected)
        // The buttons are built once per row and placed either in the trailing slot or on their
        // own line. `buttonsBeside` picks exactly one of these, so they are never drawn twice.
        val buttons: @Composable (Modifier) -> Unit = { modifier ->
            // Wraps onto a second line when the buttons don't fit on one.
            FlowRow(
                modifier = modifier,
                horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            ) {
                // Sound settings for this Mac, offered whether or not it's connected.
                PillButton(
                    text = stringResource(Res.string.mac_sound_title),
                    onClick = remember(onEvent, mac) { { onEvent(DeviceSettingsEvent.OpenMacSound(mac.id)) } },
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
                // Connect while disconnected, Disconnect once connected.
                if (!mac.connected) {
                    // Busy covers two cases. It is set while the Mac reports itself connecting,
                    // and from the tap until the link state changes or `connectTimeout` passes,
                    // whichever ends later.
                    PillButton(
                        text = stringResource(Res.string.account_connect),
                        onClick = remember(connecting, onEvent, mac) {
                            { connecting.start(); onEvent(DeviceSettingsEvent.ConnectMac(mac.id)) }
                        },
                        style = PillStyle.Tonal,
                        height = LinkTheme.density.smallControl,
                        loading = mac.connecting || connecting.active,
                    )
                } else {
                    // Disconnect shows busy only from its own pending action, which ends when
                    // `mac.connected` changes and this branch swaps back to Connect.
                    PillButton(
                        text = stringResource(Res.string.device_disconnect),
                        onClick = remember(disconnecting, onEvent, mac) {
                            { disconnecting.start(); onEvent(DeviceSettingsEvent.DisconnectMac(mac.id)) }
                        },
                        style = PillStyle.Disconnect,
                        height = LinkTheme.density.smallControl,
                        loading = disconnecting.active,
                    )
                }
                // The forget action stays busy until the Mac's id changes here, which in practice
                // means the row leaves the list.
                DestructiveButton(
                    text = stringResource(Res.string.action_forget),
                    onClick = remember(forgetting, onEvent, mac) { { forgetting.start(); onEvent(DeviceSettingsEvent.ForgetMac(mac.id)) } },
                    busy = forgetting.active,
                )
            }
        }
        Column {
            // The shared device row, with the buttons as its trailing content when there's room.
            DeviceListItem(
                name = mac.name,
                tile = ComposableSingletonsDeviceSettingsCardsKt.macDeviceTile,
                status = {
                    val presence = DevicePresence.of(
                        connected = mac.connected,
                        seen = mac.seen,
                        nowMs = rememberNow(),
                        internet = rememberInternet(),
                    )
                    DeviceStatusLine(presence, connection = mac.connection, battery = mac.battery)
                },
                trailing = if (buttonsBeside) { { buttons(Modifier) } } else null,
            )
            // This is the same `buttonsBeside` test as the trailing slot, so exactly one of the
            // two placements runs.
            if (!buttonsBeside) {
                // Too narrow to sit beside the row: the buttons get their own line, inset like the row.
                buttons(Modifier.fillMaxWidth().padding(horizontal = LinkTheme.density.rowPaddingHorizontal))
            }
        }
    }
}

/** The relay switch as a free user sees it. */
@Preview
@Composable
private fun RelaySwitchFreePreview() {
    // `LocalOpenStore` gets a no-op, so nothing in the preview leaves it.
    CompositionLocalProvider(
        LocalEntitlement provides Entitlement.free,
        LocalOpenStore provides {},
    ) {
        // `checked = true` shows what a stored on looks like under `Entitlement.free`.
        RelaySwitchRow(checked = true, onCheckedChange = {})
    }
}

/** The relay switch off in an overlay-wide card, at touch density. */
@Preview
@Composable
private fun RelaySwitchCardPreview() = ComposableSingletonsDeviceSettingsCardsKt.relaySwitchCardTouch()
