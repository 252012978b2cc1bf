/*
 * Draws the Terminal settings page in Compose from a TerminalPage value and does not change that
 * value itself: every tap becomes a MacSettingsEvent passed to a single onEvent callback, and the
 * page changes only when the caller supplies a new TerminalPage. TerminalSection stacks a header,
 * a switch card, a PIN card, the open-terminal list and a warning note. Each row is a private
 * composable that receives only the part of the page it shows. The one piece of local state is
 * whether the end-all confirmation is showing. Previews supply a FixedClock through LocalClock, so
 * the sample start times, set relative to PREVIEW_NOW, always render with the same ages.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import now.getlinked.account.ui.RemoveDialog
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.KindIcon
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.DropdownChip
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.NoteCard
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_warning
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.mediumDate
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.pausedSubtitle
import now.getlinked.terminal.domain.TerminalKeep
import now.getlinked.terminal.domain.TerminalOpening
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin
import now.getlinked.ui.resources.settings_terminal_ask
import now.getlinked.ui.resources.settings_terminal_ask_body
import now.getlinked.ui.resources.settings_terminal_dont_ask
import now.getlinked.ui.resources.settings_terminal_dont_ask_body
import now.getlinked.ui.resources.settings_terminal_end
import now.getlinked.ui.resources.settings_terminal_end_all
import now.getlinked.ui.resources.settings_terminal_end_all_body
import now.getlinked.ui.resources.settings_terminal_end_all_title
import now.getlinked.ui.resources.settings_terminal_keep
import now.getlinked.ui.resources.settings_terminal_keep_day
import now.getlinked.ui.resources.settings_terminal_keep_hour
import now.getlinked.ui.resources.settings_terminal_keep_running
import now.getlinked.ui.resources.settings_terminal_live
import now.getlinked.ui.resources.settings_terminal_none
import now.getlinked.ui.resources.settings_terminal_open
import now.getlinked.ui.resources.settings_terminal_open_count
import now.getlinked.ui.resources.settings_terminal_open_here
import now.getlinked.ui.resources.settings_terminal_opening
import now.getlinked.ui.resources.settings_terminal_pin
import now.getlinked.ui.resources.settings_terminal_pin_body
import now.getlinked.ui.resources.settings_terminal_pin_change
import now.getlinked.ui.resources.settings_terminal_pin_needed
import now.getlinked.ui.resources.settings_terminal_pin_needed_body
import now.getlinked.ui.resources.settings_terminal_pin_set
import now.getlinked.ui.resources.settings_terminal_restored
import now.getlinked.ui.resources.settings_terminal_row
import now.getlinked.ui.resources.settings_terminal_started_days
import now.getlinked.ui.resources.settings_terminal_started_hours
import now.getlinked.ui.resources.settings_terminal_started_minutes
import now.getlinked.ui.resources.settings_terminal_started_now
import now.getlinked.ui.resources.settings_terminal_started_on
import now.getlinked.ui.resources.settings_terminal_started_yesterday
import now.getlinked.ui.resources.settings_terminal_subtitle
import now.getlinked.ui.resources.settings_terminal_switch
import now.getlinked.ui.resources.settings_terminal_switch_body
import now.getlinked.ui.resources.settings_terminal_title
import now.getlinked.ui.resources.settings_terminal_warning
import now.getlinked.ui.resources.terminal_on_device

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

// The fixed clock and sample rows for the previews.
private const val PREVIEW_NOW = 1_762_041_600_000L
/**
 * Sample start times are offsets back from PREVIEW_NOW; for example, 12 * MINUTE_MS puts a
 * terminal 720,000 ms, or 12 minutes, before the preview clock.
 */
private const val MINUTE_MS = 60_000L

/**
 * These rows reach both attached branches of OpenTerminalRow: id 1 is attached with no other
 * device named, and id 5 is attached and names the device it is on. Ids 3 and 4 are in the
 * restored list, so ids stay distinct across both lists.
 */
val sampleOpenTerminals = listOf(
    OpenTerminal(1, "Pixel 10 Pro Fold", DeviceKind.Phone, "zsh — ~/Projects/link", PREVIEW_NOW - 12 * MINUTE_MS, attached = true),
    OpenTerminal(2, "Galaxy Tab A", DeviceKind.Device, "htop", PREVIEW_NOW - 95 * MINUTE_MS, attached = false),
    OpenTerminal(5, "Pixel 10 Pro Fold", DeviceKind.Phone, "npm run dev", PREVIEW_NOW - 30 * MINUTE_MS, attached = true, on = "Pixel 7a"),
)

/**
 * Id 3 is restored and started 3 * 3,600,000 ms, or three hours, before the preview clock. Id 4 is
 * detached but sets onMac, so it shows the live chip through the second branch.
 */
val sampleRestoredTerminals = listOf(
    OpenTerminal(3, "Pixel 10 Pro Fold", DeviceKind.Phone, "zsh — ~/Projects/link", PREVIEW_NOW - 3 * 3_600_000L, attached = false, restored = true),
    OpenTerminal(4, "Galaxy Tab S9", DeviceKind.Device, "npm run dev", PREVIEW_NOW - 40 * MINUTE_MS, attached = false, onMac = true),
)

/**
 * Other fields keep their TerminalPage defaults; most previews build their variants from this
 * value with copy.
 */
val sampleTerminalPage = TerminalPage(enabled = true, open = sampleOpenTerminals)

/**
 * The Terminal page body: the switch, how openings are asked and how long terminals are kept, the PIN, and the open
 * terminals. Previews sit below.
 */
@Composable
fun TerminalSection(page: TerminalPage, onEvent: (MacSettingsEvent) -> Unit, confirmEndAll: Boolean = false) {
    val spacing = LinkTheme.spacing
    // remember has no key, so confirmEndAll only seeds the flag on first composition; a later
    // change to the argument does not reset a dialog that is already open or closed.
    var confirmingEndAll by remember { mutableStateOf(confirmEndAll) }

    Column(verticalArrangement = Arrangement.spacedBy(spacing.s5), horizontalAlignment = Alignment.Start) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s1), horizontalAlignment = Alignment.Start) {
            Text(stringResource(Res.string.settings_terminal_title), style = MaterialTheme.typography.headlineSmall)
            Text(
                stringResource(Res.string.settings_terminal_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }

        CardGroup(stringResource(Res.string.settings_terminal_title)) {
            // The switch does not flip page.enabled itself; it shows the new position only after
            // the caller answers TerminalChanged with a new page.
            SwitchRow(
                title = stringResource(Res.string.settings_terminal_switch),
                subtitle = Capability.Terminal.pausedSubtitle(stringResource(Res.string.settings_terminal_switch_body)),
                checked = page.enabled,
                onCheckedChange = { onEvent(MacSettingsEvent.TerminalChanged(it)) },
            )
            // When the feature is off, the opening and keep rows are hidden, but their values stay
            // in page and show again when it is turned back on.
            if (page.enabled) {
                RowDivider()
                OpeningRow(page.opening, onEvent)
                RowDivider()
                KeepRow(page.keep, onEvent)
            }
        }

        // The PIN card sits outside the enabled check, so a PIN can be set or changed while
        // terminals are off.
        CardGroup(stringResource(Res.string.remote_pin)) { TerminalPinRow(page.pinSet, onEvent) }

        if (page.enabled) {
            CardGroup(stringResource(Res.string.settings_terminal_open)) {
                // With an empty list, only this placeholder row shows; the loop below then draws
                // nothing.
                if (page.open.isEmpty()) ListRow(stringResource(Res.string.settings_terminal_none))
                // A divider goes before every row except the first, so n terminals get n − 1
                // dividers.
                page.open.forEachIndexed { index, terminal ->
                    if (index > 0) RowDivider()
                    // Each lambda captures its own terminal's id, so the open or end event names
                    // the row that was tapped.
                    OpenTerminalRow(terminal, onOpen = { onEvent(MacSettingsEvent.OpenTerminal(terminal.id)) }, onEnd = { onEvent(MacSettingsEvent.EndTerminal(terminal.id)) })
                }
                // The end-all row appears only with two or more terminals; a single terminal is
                // ended with its own end button.
                if (page.open.size > 1) {
                    RowDivider()
                    ListRow(stringResource(Res.string.settings_terminal_open_count, page.open.size)) {
                        // This only raises the flag; nothing is ended until the dialog below is
                        // confirmed.
                        PillButton(text = stringResource(Res.string.settings_terminal_end_all), onClick = { confirmingEndAll = true }, style = PillStyle.Tonal)
                    }
                }
            }
        }

        NoteCard(
            text = stringResource(Res.string.settings_terminal_warning),
            icon = painterResource(DesignRes.drawable.ic_warning),
            tint = LinkTheme.colors.warning,
        )
    }

    // The dialog sits outside the Column, and its title count is read from page.open.size on each
    // recomposition, so it follows the current list.
    if (confirmingEndAll) {
        // Confirming clears the flag before sending EndAllTerminals, so the dialog closes however
        // the caller handles the event.
        RemoveDialog(
            title = stringResource(Res.string.settings_terminal_end_all_title, page.open.size),
            body = stringResource(Res.string.settings_terminal_end_all_body),
            onConfirm = { confirmingEndAll = false; onEvent(MacSettingsEvent.EndAllTerminals) },
            onDismiss = { confirmingEndAll = false },
            confirmLabel = stringResource(Res.string.settings_terminal_end_all),
        )
    }
}

/** How openings are asked. */
@Composable
private fun OpeningRow(opening: TerminalOpening, onEvent: (MacSettingsEvent) -> Unit) {
    // The labels are matched by position against TerminalOpening.entries, since the selection is
    // the ordinal and a tap maps back through entries[index], so their order must follow the
    // enum's declaration order.
    val labels = listOf(stringResource(Res.string.settings_terminal_ask), stringResource(Res.string.settings_terminal_dont_ask))
    // Only AskEveryTime gets the ask text; every other TerminalOpening value gets the don't-ask
    // text.
    val body = stringResource(if (opening == TerminalOpening.AskEveryTime) Res.string.settings_terminal_ask_body else Res.string.settings_terminal_dont_ask_body)
    ListRow(title = stringResource(Res.string.settings_terminal_opening), subtitle = body) {
        Segmented(options = labels, selectedIndex = opening.ordinal, onSelect = { onEvent(MacSettingsEvent.TerminalOpeningSelected(TerminalOpening.entries[it])) })
    }
}

/** How long an open terminal is kept. */
@Composable
private fun KeepRow(keep: TerminalKeep, onEvent: (MacSettingsEvent) -> Unit) {
    // Building the labels from entries keeps them aligned with ordinals. Because the when is an
    // expression with no else, adding a TerminalKeep entry will not compile until it gets a label.
    val labels = TerminalKeep.entries.map {
        stringResource(
            when (it) {
                TerminalKeep.OneHour -> Res.string.settings_terminal_keep_hour
                TerminalKeep.OneDay -> Res.string.settings_terminal_keep_day
                TerminalKeep.UntilEnded -> Res.string.settings_terminal_keep_running
            },
        )
    }
    ListRow(title = stringResource(Res.string.settings_terminal_keep)) {
        // The selected index is the ordinal, and a picked index goes back through entries; for
        // example, index 1 sends TerminalKeepSelected(TerminalKeep.entries[1]).
        DropdownChip(options = labels, selected = keep.ordinal, onSelected = { onEvent(MacSettingsEvent.TerminalKeepSelected(TerminalKeep.entries[it])) })
    }
}

/** The terminal PIN: asks for one to be set, or offers to change it. */
@Composable
private fun TerminalPinRow(pinSet: Boolean, onEvent: (MacSettingsEvent) -> Unit) {
    // pinSet switches the title, subtitle, button text and button style together, between the
    // set-a-PIN form and the change-PIN form.
    ListRow(
        title = stringResource(if (pinSet) Res.string.settings_terminal_pin else Res.string.settings_terminal_pin_needed),
        subtitle = stringResource(if (pinSet) Res.string.settings_terminal_pin_body else Res.string.settings_terminal_pin_needed_body),
        leading = { Icon(Icons.Outlined.Lock, contentDescription = null) },
    ) {
        // Both forms send the same ChoosePin event; only the label and style differ, Primary when
        // no PIN is set and Tonal once one is.
        PillButton(
            text = stringResource(if (pinSet) Res.string.settings_terminal_pin_change else Res.string.settings_terminal_pin_set),
            onClick = { onEvent(MacSettingsEvent.ChoosePin) },
            style = if (pinSet) PillStyle.Tonal else PillStyle.Primary,
            height = LinkTheme.density.smallControl,
        )
    }
}

/** One open terminal: its device, title, how long ago it started, where it is attached, and its open and end buttons. */
@Composable
private fun OpenTerminalRow(terminal: OpenTerminal, onOpen: () -> Unit, onEnd: () -> Unit) {
    // The subtitle joins the terminal's title with startedAgo, which compares startedAt with the
    // time from rememberNow().
    ListRow(
        title = terminal.device,
        subtitle = stringResource(Res.string.settings_terminal_row, terminal.title, startedAgo(terminal.startedAt, rememberNow())),
        leading = { KindIcon(terminal.kind) },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalAlignment = Alignment.CenterVertically) {
            // Copied to a local so the null check in the first branch lets it be passed as a
            // non-null device name.
            val onDevice = terminal.on
            // The first matching branch wins. Attached with a device name shows that device,
            // attached without one or onMac shows live, and otherwise restored shows the restored
            // chip. If none apply, no chip is shown. An attached terminal that is also restored
            // shows only its attached chip.
            when {
                terminal.attached && onDevice != null -> Chip(
                    stringResource(Res.string.terminal_on_device, onDevice),
                    style = ChipStyle.Success,
                    leading = { Box(Modifier.size(6.dp).background(LocalContentColor.current, CircleShape)) },
                )
                terminal.attached || terminal.onMac -> Chip(
                    stringResource(Res.string.settings_terminal_live),
                    style = ChipStyle.Success,
                    leading = { Box(Modifier.size(6.dp).background(LocalContentColor.current, CircleShape)) },
                )
                terminal.restored -> Chip(stringResource(Res.string.settings_terminal_restored), style = ChipStyle.Primary)
            }
            // The open and end buttons show on every row, whatever chip it has.
            PillButton(text = stringResource(Res.string.settings_terminal_open_here), onClick = onOpen, style = PillStyle.Tonal)
            PillButton(text = stringResource(Res.string.settings_terminal_end), onClick = onEnd, style = PillStyle.Tonal)
        }
    }
}

/** How long ago the terminal started, in the same words the rest of the app uses for how long ago something was. */
@Composable
private fun startedAgo(atMs: Long, nowMs: Long): String = when (val ago = SeenAgo.of(atMs, nowMs)) {
    // SeenAgo.of picks the bucket from the two times, and each bucket maps to its own started
    // string. The when has no else, so it covers every SeenAgo case, and only the On case formats
    // a date.
    SeenAgo.JustNow -> stringResource(Res.string.settings_terminal_started_now)
    is SeenAgo.Minutes -> stringResource(Res.string.settings_terminal_started_minutes, ago.minutes)
    is SeenAgo.Hours -> stringResource(Res.string.settings_terminal_started_hours, ago.hours)
    SeenAgo.Yesterday -> stringResource(Res.string.settings_terminal_started_yesterday)
    is SeenAgo.Days -> stringResource(Res.string.settings_terminal_started_days, ago.days)
    is SeenAgo.On -> stringResource(Res.string.settings_terminal_started_on, mediumDate(ago.atMs))
}

/**
 * Wraps a page in the pointer density, the fixed preview clock and a padded wallpaper. onEvent is
 * a no-op, so the preview's controls send nothing and the page never changes.
 */
@Composable
private fun TerminalPagePreview(page: TerminalPage, confirmEndAll: Boolean = false) {
    LinkTheme(density = LinkDensity.Pointer) {
        CompositionLocalProvider(LocalClock provides FixedClock(PREVIEW_NOW)) {
            Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) { TerminalSection(page, onEvent = {}, confirmEndAll = confirmEndAll) }
        }
    }
}

/**
 * A default TerminalPage shows the feature switched off, with only the switch, PIN card and
 * warning visible.
 */
@Preview @Composable private fun TerminalPageOffPreview() = TerminalPagePreview(TerminalPage())
@Preview @Composable private fun TerminalPageAskPreview() = TerminalPagePreview(sampleTerminalPage)
/**
 * Covers the don't-ask body text and the last keep option together.
 */
@Preview @Composable private fun TerminalPageDontAskPreview() = TerminalPagePreview(sampleTerminalPage.copy(opening = TerminalOpening.DontAsk, keep = TerminalKeep.UntilEnded))
@Preview @Composable private fun TerminalPageNoPinPreview() = TerminalPagePreview(TerminalPage(enabled = true, pinSet = false))
/**
 * Off with no PIN still shows the PIN card in its set-a-PIN form.
 */
@Preview @Composable private fun TerminalPageOffNoPinPreview() = TerminalPagePreview(TerminalPage(pinSet = false))
/**
 * Enabled with an empty list shows the placeholder row and no end-all row.
 */
@Preview @Composable private fun TerminalPageEmptyPreview() = TerminalPagePreview(TerminalPage(enabled = true))
/**
 * One terminal hides the end-all row, which needs at least two.
 */
@Preview @Composable private fun TerminalPageOneOpenPreview() = TerminalPagePreview(sampleTerminalPage.copy(open = sampleOpenTerminals.take(1)))
/**
 * Shows the restored chip on id 3 and the live chip that id 4 gets through onMac.
 */
@Preview @Composable private fun TerminalPageRestoredPreview() = TerminalPagePreview(sampleTerminalPage.copy(open = sampleRestoredTerminals))
/**
 * confirmEndAll seeds the dialog flag, so the end-all dialog is open from the first frame, titled
 * with the three sample terminals.
 */
@Preview @Composable private fun TerminalPageEndAllConfirmPreview() = TerminalPagePreview(sampleTerminalPage, confirmEndAll = true)
