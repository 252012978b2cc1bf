/*
 * Renders the features page: a hero card with a progress ring, a summary and an optional fix
 * button, then either a feature-by-feature list or per-place permission cards. FeaturesPage gets
 * everything from one FeaturesUiState and sends every user action out as a FeaturesEvent. Its only
 * local state is which view is selected and whether each card's ready rows are expanded.
 * PermissionGroupCard lays out the rows of one place, and PermissionRowView picks each row's
 * trailing control from its status, whether it is live and whether the item is its own. The
 * describe helpers turn an item into a title, a body and an icon. Sample states and previews cover
 * phone, Mac, TV and offline cases.
 */
package now.getlinked.features.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PhonePermission
import now.getlinked.access.ui.icon
import now.getlinked.access.ui.label
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.FittedText
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.ProgressRing
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_battery
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_ring
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_chat
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_displays
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_float_window
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mirror
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.features_all_set
import now.getlinked.ui.resources.features_by_feature
import now.getlinked.ui.resources.features_by_permission
import now.getlinked.ui.resources.features_fix_action
import now.getlinked.ui.resources.features_fix_reason
import now.getlinked.ui.resources.features_ready_of
import now.getlinked.ui.resources.features_ready_short
import now.getlinked.ui.resources.permissions_act_update
import now.getlinked.ui.resources.permissions_all_files
import now.getlinked.ui.resources.permissions_all_files_body
import now.getlinked.ui.resources.permissions_all_ready
import now.getlinked.ui.resources.permissions_all_set
import now.getlinked.ui.resources.permissions_all_set_summary
import now.getlinked.ui.resources.permissions_allow
import now.getlinked.ui.resources.permissions_allowed
import now.getlinked.ui.resources.permissions_ask_on_device
import now.getlinked.ui.resources.permissions_battery
import now.getlinked.ui.resources.permissions_battery_body
import now.getlinked.ui.resources.permissions_bluetooth
import now.getlinked.ui.resources.permissions_bluetooth_body
import now.getlinked.ui.resources.permissions_camera
import now.getlinked.ui.resources.permissions_camera_body
import now.getlinked.ui.resources.permissions_camera_extension
import now.getlinked.ui.resources.permissions_camera_extension_body
import now.getlinked.ui.resources.permissions_device_accessibility
import now.getlinked.ui.resources.permissions_device_accessibility_body
import now.getlinked.ui.resources.permissions_device_battery
import now.getlinked.ui.resources.permissions_device_battery_body
import now.getlinked.ui.resources.permissions_device_notifications
import now.getlinked.ui.resources.permissions_device_notifications_body
import now.getlinked.ui.resources.permissions_do_not_disturb
import now.getlinked.ui.resources.permissions_do_not_disturb_body
import now.getlinked.ui.resources.permissions_each_time
import now.getlinked.ui.resources.permissions_finder
import now.getlinked.ui.resources.permissions_finder_body
import now.getlinked.ui.resources.permissions_fix
import now.getlinked.ui.resources.permissions_fix_on_mac
import now.getlinked.ui.resources.permissions_full_screen
import now.getlinked.ui.resources.permissions_full_screen_body
import now.getlinked.ui.resources.permissions_hide_details
import now.getlinked.ui.resources.permissions_in_use
import now.getlinked.ui.resources.permissions_keyboard
import now.getlinked.ui.resources.permissions_keyboard_body
import now.getlinked.ui.resources.permissions_last_known
import now.getlinked.ui.resources.permissions_mac_accessibility
import now.getlinked.ui.resources.permissions_mac_accessibility_body
import now.getlinked.ui.resources.permissions_mac_bluetooth
import now.getlinked.ui.resources.permissions_mac_bluetooth_body
import now.getlinked.ui.resources.permissions_mac_camera
import now.getlinked.ui.resources.permissions_mac_camera_body
import now.getlinked.ui.resources.permissions_mac_focus
import now.getlinked.ui.resources.permissions_mac_focus_body
import now.getlinked.ui.resources.permissions_mac_microphone
import now.getlinked.ui.resources.permissions_mac_microphone_body
import now.getlinked.ui.resources.permissions_mac_notifications
import now.getlinked.ui.resources.permissions_mac_notifications_body
import now.getlinked.ui.resources.permissions_microphone
import now.getlinked.ui.resources.permissions_microphone_body
import now.getlinked.ui.resources.permissions_no_layers_in_use
import now.getlinked.ui.resources.permissions_not_allowed
import now.getlinked.ui.resources.permissions_notification_access
import now.getlinked.ui.resources.permissions_notification_access_body
import now.getlinked.ui.resources.permissions_notifications
import now.getlinked.ui.resources.permissions_notifications_body
import now.getlinked.ui.resources.permissions_offline
import now.getlinked.ui.resources.permissions_on_device
import now.getlinked.ui.resources.permissions_on_this_device
import now.getlinked.ui.resources.permissions_on_this_mac
import now.getlinked.ui.resources.permissions_on_this_phone
import now.getlinked.ui.resources.permissions_open_count
import now.getlinked.ui.resources.permissions_open_settings
import now.getlinked.ui.resources.permissions_other_ready
import now.getlinked.ui.resources.permissions_overlay
import now.getlinked.ui.resources.permissions_overlay_body
import now.getlinked.ui.resources.permissions_phone
import now.getlinked.ui.resources.permissions_phone_body
import now.getlinked.ui.resources.permissions_place_all_ready
import now.getlinked.ui.resources.permissions_place_offline
import now.getlinked.ui.resources.permissions_ready
import now.getlinked.ui.resources.permissions_ready_count
import now.getlinked.ui.resources.permissions_ready_each
import now.getlinked.ui.resources.permissions_screen_recording
import now.getlinked.ui.resources.permissions_screen_recording_features
import now.getlinked.ui.resources.permissions_screen_sharing
import now.getlinked.ui.resources.permissions_screen_sharing_body
import now.getlinked.ui.resources.permissions_texts
import now.getlinked.ui.resources.permissions_texts_body
import now.getlinked.ui.resources.permissions_turn_on
import now.getlinked.ui.resources.permissions_waiting
import now.getlinked.ui.resources.settings_features
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

private const val LAST_KNOWN_ALPHA = .6f

/**
 * Everything the app can use, and what it needs to turn each feature on.
 *
 * Every datum comes in through [state], every user intent leaves through [onEvent].
 *
 * The page owns two views of one state:
 * - **By feature** (the default) — the feature list derived via [guide], cached with `remember(state)`.
 * - **By permission** (toggle) — the per-permission group cards.
 *
 * @param columns Column span of the body region: 1 = single column, ≥2 = groups side-by-side.
 * @param expandAll Passed on to every card so their disclosures render open.
 * @param initialView The view the page lands on before the user touches the toggle; defaults to
 * [FeaturesView.ByFeature].
 */
@Composable
internal fun FeaturesPage(
    state: FeaturesUiState,
    onEvent: (FeaturesEvent) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 1,
    expandAll: Boolean = false,
    initialView: FeaturesView = FeaturesView.ByFeature,
) {
    // Spacing tokens come from the theme, so the gaps here follow whichever LinkTheme density
    // wraps the page.
    val spacing = LinkTheme.spacing

    // The guide is rebuilt only when the state changes.
    val guide = remember(state) { state.guide() }

    // Survives configuration change.
    var view by rememberSaveable { mutableStateOf(initialView) }
    // Nothing to navigate → the toggle is meaningless; pin the page to ByPermission.
    val shown = if (guide.total == 0) FeaturesView.ByPermission else view

    // Hero, toggle and body are stacked with one s5 gap between them; the two-column layout below
    // uses the smaller s4 inside its own columns.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
    ) {
        // The hero takes its counts from the same source as the body under it, so the ring and
        // summary always describe the view being shown.
        when (shown) {
            // Feature view: counts and summary come from the guide, and the fix button targets the
            // row of the guide's first fix, if it has one.
            FeaturesView.ByFeature -> FeaturesHero(
                ready = guide.readyCount,
                total = guide.total,
                summary = guideSummary(guide),
                fix = guide.firstFix?.row,
                onEvent = onEvent,
            )
            // Permission view: counts, summary and first fix come straight from the state. For
            // example, with 9 permissions of which 5 are ready, the ring shows 5 of 9 and
            // summary() lists 5 ready and 4 open.
            FeaturesView.ByPermission -> FeaturesHero(
                ready = state.ready,
                total = state.total,
                summary = summary(state),
                fix = state.firstFix,
                onEvent = onEvent,
            )
        }

        // The toggle only shows where there is something to navigate.
        if (guide.total > 0) {
            // Option order must match FeaturesView's declaration order: index 0 maps to ByFeature
            // and index 1 to ByPermission, both through ordinal and through entries[it].
            // selectedIndex reads view, not shown, but the two are equal whenever this toggle is
            // visible, because shown differs from view only when guide.total is 0.
            Segmented(
                options = listOf(
                    stringResource(Res.string.features_by_feature),
                    stringResource(Res.string.features_by_permission),
                ),
                selectedIndex = view.ordinal,
                onSelect = { view = FeaturesView.entries[it] },
                modifier = Modifier.testTag("e2e:features.view"),
            )
        }

        // The body follows shown rather than view, so a page pinned to ByPermission renders cards
        // even when the saved view is ByFeature.
        when (shown) {
            // The guide, columns and expandAll are passed through unchanged; the feature list does
            // its own layout.
            FeaturesView.ByFeature -> FeaturesByFeature(
                guide = guide,
                onEvent = onEvent,
                columns = columns,
                expandAll = expandAll,
            )
            // With no groups, nothing is rendered here and only the hero remains.
            FeaturesView.ByPermission -> {
                // Read once so that the size check and the first/drop split below work on the same
                // list.
                val groups = state.groups
                // The side-by-side layout needs both a wide region and at least two cards. With
                // one group, or with columns at 1, every card stacks in one column. Example:
                // columns = 2 with 4 groups puts group 0 on the left and groups 1 to 3 on the
                // right.
                if (columns >= 2 && groups.size > 1) {
                    // First group on the left, the rest stacked on the right.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Both columns have weight 1f, so they split the row width evenly whatever
                        // their heights.
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
                            // first() cannot throw here, because this branch runs only when there
                            // is more than one group.
                            PermissionGroupCard(groups.first(), onEvent, expandAll)
                        }
                        // The right column takes every remaining group in list order.
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
                            // drop(1) skips the card already placed on the left, so no group is
                            // shown twice.
                            groups.drop(1).forEach { PermissionGroupCard(it, onEvent, expandAll) }
                        }
                    }
                } else {
                    // Single-column fallback: the cards sit directly in the outer Column and take
                    // its s5 spacing.
                    groups.forEach { PermissionGroupCard(it, onEvent, expandAll) }
                }
            }
        }
    }
}

private val PermissionPlace.icon: DrawableResource
    get() = when (this) {
        PermissionPlace.ThisPhone -> DesignRes.drawable.ic_phone
        PermissionPlace.ThisDevice -> DesignRes.drawable.ic_device
        PermissionPlace.ThisMac -> DesignRes.drawable.ic_mac
        is PermissionPlace.Mac -> DesignRes.drawable.ic_mac
        is PermissionPlace.Device -> DesignRes.drawable.ic_device
    }

/**
 * Heading for a place's card. The three local places use fixed strings. A linked Mac and a linked
 * device share one format string, filled in with the place's name, so "on <name>" looks the same
 * for both.
 */
@Composable
fun PermissionPlace.title(): String = when (this) {
    PermissionPlace.ThisMac -> stringResource(Res.string.permissions_on_this_mac)
    PermissionPlace.ThisPhone -> stringResource(Res.string.permissions_on_this_phone)
    PermissionPlace.ThisDevice -> stringResource(Res.string.permissions_on_this_device)
    is PermissionPlace.Mac -> stringResource(Res.string.permissions_on_device, name)
    is PermissionPlace.Device -> stringResource(Res.string.permissions_on_device, name)
}

/**
 * Summary card used by both views. The caller supplies the counts and the summary text, so this
 * composable decides nothing about readiness. A null fix means no button is shown; otherwise the
 * button sends a Fix event for that row's item.
 */
@Composable
private fun FeaturesHero(
    ready: Int,
    total: Int,
    summary: String,
    fix: PermissionRow?,
    onEvent: (FeaturesEvent) -> Unit
) {
    val spacing = LinkTheme.spacing
    // fillMaxWidth makes the card span the page, so the width measured below is the page width
    // rather than the content width.
    TonalCard(Modifier.fillMaxWidth()) {
        // BoxWithConstraints supplies maxWidth, which is what picks between the two button
        // positions.
        BoxWithConstraints {
            // On compact widths the fix button goes below the summary instead of beside it.
            val fixBelow = WidthClass.of(maxWidth) == WidthClass.Compact
            // Kept as a composable lambda so the same button can be placed in either of two slots.
            // Only one of the two call sites runs, so at most one button is ever emitted.
            val fixButton = @Composable {
                if (fix != null) {
                    val label = stringResource(Res.string.permissions_fix)
                    // Keyed on onEvent and fix, so the click lambda is rebuilt only when the
                    // handler or the target row changes. It sends Fix with the row's item, not the
                    // row itself.
                    val onClick = remember(onEvent, fix) { { onEvent(FeaturesEvent.Fix(fix.item)) } }
                    PillButton(text = label, onClick = onClick, style = PillStyle.Primary, modifier = Modifier.testTag("e2e:features.fix"))
                }
            }
            // The ring, the text column and the wide-layout button share one padded row,
            // vertically centred, with s5 between them.
            Row(
                modifier = Modifier.padding(spacing.s5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s5)
            ) {
                // The ring gets ready and total exactly as passed, so its value comes from
                // whichever source the view chose.
                ProgressRing(ready, total, stringResource(Res.string.permissions_ready))
                // weight(1f) gives the text column all the width the ring and button leave free,
                // which pushes a wide-layout button to the far end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.s1)
                ) {
                    FittedText(
                        text = stringResource(Res.string.settings_features),
                        style = MaterialTheme.typography.headlineSmall
                    )
                    // The summary is plain Text and wraps onto more lines as needed; only the
                    // headline above is fitted.
                    Text(text = summary, style = MaterialTheme.typography.bodyMedium)
                    // On compact widths the button sits under the summary, inside the text column,
                    // and so is aligned with the text rather than with the ring.
                    if (fixBelow) fixButton()
                }
                // On wider widths the button is the row's last child, to the right of the text
                // column.
                if (!fixBelow) fixButton()
            }
        }
    }
}

/**
 * The plural form is chosen by guide.total, and the string gets readyCount and total as its two
 * arguments. Example: 3 ready of 5 gives the quantity form for 5 with arguments (3, 5). When the
 * guide reports allSet, the fixed all-set string is used instead.
 */
@Composable
private fun guideSummary(guide: FeatureGuide): String = if (guide.allSet) {
    stringResource(Res.string.features_all_set)
} else {
    pluralStringResource(Res.plurals.features_ready_of, guide.total, guide.readyCount, guide.total)
}

/**
 * Builds the by-permission summary from the state's counts. allSet is checked first, so when it
 * holds the all-set text wins even if open is also 0.
 */
@Composable
private fun summary(state: FeaturesUiState): String {
    // open counts permissions not ready. Example: total 9 and ready 5 give open 4.
    val open = state.total - state.ready
    return when {
        state.allSet -> stringResource(Res.string.permissions_all_set_summary)
        // Not all set, but nothing open: the all-ready text.
        open == 0 -> stringResource(Res.string.permissions_all_ready)
        else -> pluralStringResource(Res.plurals.permissions_ready_count, state.ready, state.ready) +
                " " + pluralStringResource(Res.plurals.permissions_open_count, open, open)
    }
}

/**
 * One card per place. Rows that still need action are listed first. Ready rows stay behind an
 * "other ready" toggle until the whole place is complete, and for an offline place they are always
 * listed, since it has no toggle. Every row's controls are live only when the place is online.
 */
@Composable
private fun PermissionGroupCard(
    group: PermissionGroup,
    onEvent: (FeaturesEvent) -> Unit,
    expandAll: Boolean,
) {
    // place drives the title, the offline note, the completeness check and the key of the
    // expansion state.
    val place = group.place
    // Colours are read once and reused by the offline, complete and empty labels below.
    val colors = LinkTheme.colors
    // A place counts as complete only when it is online and every listed permission is ready.
    val complete = place.online && group.rows.isNotEmpty() && group.rows.all { it.status.ready }
    // The expansion flag starts from expandAll and is remembered per place. It resets only when
    // the place changes, so a later change of expandAll does not reopen or close a card already
    // shown. Plain remember does not survive a configuration change. An empty row list never
    // counts as complete, so a card with no rows is never marked all ready.
    val expandedDelegate = remember(place) { mutableStateOf(expandAll) }
    // Delegating through the held MutableState lets the toggle's click lambda write the same state
    // that the filter below reads.
    var expanded by expandedDelegate
    CardGroup(
        title = place.title(),
    ) {
        // animateContentSize animates the card's height when the ready rows appear or disappear on
        // toggle.
        Column(modifier = Modifier.animateContentSize()) {
            // Offline note, shown above any rows; it can appear with the empty-rows message but
            // never with the all-ready label, since complete needs the place to be online.
            if (!place.online) {
                Text(
                    text = stringResource(Res.string.permissions_place_offline),
                    style = MaterialTheme.typography.labelSmall,
                    color = colors.text3,
                    modifier = Modifier.padding(
                        start = LinkTheme.spacing.s4,
                        end = LinkTheme.spacing.s4,
                        bottom = LinkTheme.spacing.s3,
                    ),
                )
            }
            // Success-coloured label, shown only when the card lists every row at once.
            if (complete) {
                Text(
                    text = stringResource(Res.string.permissions_place_all_ready),
                    style = MaterialTheme.typography.labelSmall,
                    color = colors.success,
                    modifier = Modifier.padding(
                        start = LinkTheme.spacing.s4,
                        end = LinkTheme.spacing.s4,
                        bottom = LinkTheme.spacing.s3,
                    ),
                )
            }
            // No rows: only the message is shown, with no toggle and no dividers.
            if (group.rows.isEmpty()) {
                Text(
                    text = stringResource(Res.string.permissions_no_layers_in_use),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.text3,
                    modifier = Modifier.padding(LinkTheme.spacing.s4),
                )
            } else {
                // Until complete, the ready rows wait behind the toggle below. Dividers go only
                // between rows, never before the first.
                val shown = if (complete) group.rows else group.rows.filterNot { it.status.ready }
                // Example: an online place with 5 rows, 2 of them ready, first lists the 3 that
                // are not ready, with 2 dividers between them.
                shown.forEachIndexed { index, row ->
                    if (index > 0) RowDivider()
                    // live is the place's online flag. Offline rows get plain Allowed / Not
                    // allowed chips instead of buttons or switches.
                    PermissionRowView(row, onEvent, live = place.online)
                }
                // Complete cards already listed every row above, so the toggle and the ready rows
                // are needed only here.
                if (!complete) {
                    // Only online places get the toggle, and its divider separates it from the
                    // rows above.
                    if (place.online) {
                        RowDivider()
                        // The arrow turns 180 degrees while expanded.
                        ListRow(
                            title = stringResource(Res.string.permissions_other_ready),
                            onClick = { expanded = !expanded },
                            trailing = { ExpandIcon(null, Modifier.rotate(if (expanded) 180f else 0f)) },
                        )
                    }
                    // Offline places have no toggle, so their ready rows are always listed.
                    // Example: the offline tab sample lists Files (Ask) first, then Extend
                    // (Allowed), both as static chips. Each ready row is preceded by a divider,
                    // since rows or the toggle come before it.
                    if (expanded || !place.online) {
                        group.rows.filter { it.status.ready }.forEach { row ->
                            RowDivider()
                            PermissionRowView(row, onEvent, live = place.online)
                        }
                    }
                }
            }
        }
    }
}

// Stable identifier of a place, used as a key by end-to-end tests.
private val PermissionPlace.e2eKey: String
    get() = when (this) {
        PermissionPlace.ThisMac -> "thisMac"
        PermissionPlace.ThisPhone -> "thisPhone"
        PermissionPlace.ThisDevice -> "thisDevice"
        is PermissionPlace.Device -> "device.$fingerprint"
        is PermissionPlace.Mac -> "mac.$fingerprint"
    }

/**
 * Shared disclosure arrow at a fixed 20dp, tinted text2. Callers rotate it through modifier, as
 * the group card does by 180 degrees while expanded.
 */
@Composable
fun ExpandIcon(contentDescription: String?, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(DesignRes.drawable.ic_expand_more),
        contentDescription = contentDescription,
        tint = LinkTheme.colors.text2,
        modifier = modifier.size(20.dp),
    )
}

/** Live ticking "M:SS" for a waiting row, counted in seconds since it was first shown. */
@Composable
fun waitedFor(): String {
    // produceState starts at 0 and its coroutine adds 1 after each one-second delay for as long as
    // the caller stays in composition. Leaving composition cancels the loop, and returning starts
    // again from 0.
    val seconds by produceState(0) { while (true) { delay(1_000); value += 1 } }
    // Minutes are whole divisions by 60 and seconds are zero-padded to two digits. Example: 75
    // gives "1:15", 5 gives "0:05", and 600 gives "10:00".
    return "${seconds / 60}:${(seconds % 60).toString().padStart(2, '0')}"
}

/** Title, body and icon shown for a permission item. */
@Composable
fun PermissionItem.describe(): Triple<String, String, DrawableResource> = when (this) {
    is PermissionItem.Mac -> permission.describe()
    is PermissionItem.LinkedMac -> permission.describe()
    is PermissionItem.DeviceNotifications -> Triple(stringResource(Res.string.permissions_device_notifications), stringResource(Res.string.permissions_device_notifications_body), DesignRes.drawable.ic_bell)
    is PermissionItem.DeviceBattery -> Triple(stringResource(Res.string.permissions_device_battery), stringResource(Res.string.permissions_device_battery_body), DesignRes.drawable.ic_battery)
    is PermissionItem.Phone -> permission.let {
        // The resource ids and the icon are chosen first and the strings resolved once below, so
        // stringResource is called from one place whichever branch matches. Several permissions
        // share an icon, such as the bell for NotificationAccess and FullScreen.
        val (title, body, icon) = when (it) {
            PhonePermission.Notifications -> Triple(Res.string.permissions_notifications, Res.string.permissions_notifications_body, DesignRes.drawable.ic_bell_ring)
            PhonePermission.Microphone -> Triple(Res.string.permissions_microphone, Res.string.permissions_microphone_body, DesignRes.drawable.ic_microphone)
            PhonePermission.Overlay -> Triple(Res.string.permissions_overlay, Res.string.permissions_overlay_body, DesignRes.drawable.ic_float_window)
            PhonePermission.Keyboard -> Triple(Res.string.permissions_keyboard, Res.string.permissions_keyboard_body, DesignRes.drawable.ic_keyboard)
            PhonePermission.NotificationAccess -> Triple(Res.string.permissions_notification_access, Res.string.permissions_notification_access_body, DesignRes.drawable.ic_bell)
            PhonePermission.Phone -> Triple(Res.string.permissions_phone, Res.string.permissions_phone_body, DesignRes.drawable.ic_call)
            PhonePermission.Texts -> Triple(Res.string.permissions_texts, Res.string.permissions_texts_body, DesignRes.drawable.ic_chat)
            PhonePermission.AllFiles -> Triple(Res.string.permissions_all_files, Res.string.permissions_all_files_body, DesignRes.drawable.ic_folder)
            PhonePermission.Camera -> Triple(Res.string.permissions_camera, Res.string.permissions_camera_body, DesignRes.drawable.ic_camera)
            PhonePermission.ScreenSharing -> Triple(Res.string.permissions_screen_sharing, Res.string.permissions_screen_sharing_body, DesignRes.drawable.ic_mirror)
            PhonePermission.Accessibility -> Triple(Res.string.permissions_device_accessibility, Res.string.permissions_device_accessibility_body, DesignRes.drawable.ic_device)
            PhonePermission.Battery -> Triple(Res.string.permissions_battery, Res.string.permissions_battery_body, DesignRes.drawable.ic_battery)
            PhonePermission.FullScreen -> Triple(Res.string.permissions_full_screen, Res.string.permissions_full_screen_body, DesignRes.drawable.ic_bell)
            PhonePermission.DoNotDisturb -> Triple(Res.string.permissions_do_not_disturb, Res.string.permissions_do_not_disturb_body, DesignRes.drawable.ic_moon)
            PhonePermission.Bluetooth -> Triple(Res.string.permissions_bluetooth, Res.string.permissions_bluetooth_body, DesignRes.drawable.ic_headphones)
        }
        // Title and body are resolved in the current locale; the icon stays a resource for the
        // caller to paint.
        Triple(stringResource(title), stringResource(body), icon)
    }
    is PermissionItem.Feature ->
        Triple(stringResource(feature.label), "", feature.icon)
}

/** The action label for an item's fix. */
val FixAction.label: StringResource get() = when (this) {
    // Returns a resource rather than a string, so it can be read outside composition.
    // PermissionRowView resolves it with stringResource when a row's status is a Fix.
    FixAction.OpenSystemSettings -> Res.string.permissions_open_settings
    FixAction.TurnOn -> Res.string.permissions_turn_on
    FixAction.Allow -> Res.string.permissions_allow
    FixAction.OnMac -> Res.string.permissions_fix_on_mac
}

// Resolves a Mac permission's title, body and icon.
@Composable
fun MacPermission.describe(): Triple<String, String, DrawableResource> {
    // Same pattern as the phone mapping: pick the resource triple, then resolve it. Each
    // MacPermission has its own branch, and some share an icon, such as the camera icon for
    // CameraExtension and Camera.
    val (title, body, icon) = when (this) {
        MacPermission.ScreenRecording ->
            Triple(Res.string.permissions_screen_recording, Res.string.permissions_screen_recording_features, DesignRes.drawable.ic_displays)

        MacPermission.Accessibility ->
            Triple(Res.string.permissions_mac_accessibility, Res.string.permissions_mac_accessibility_body, DesignRes.drawable.ic_device)

        MacPermission.Notifications ->
            Triple(Res.string.permissions_mac_notifications, Res.string.permissions_mac_notifications_body, DesignRes.drawable.ic_bell)

        MacPermission.CameraExtension ->
            Triple(Res.string.permissions_camera_extension, Res.string.permissions_camera_extension_body, DesignRes.drawable.ic_camera)

        MacPermission.Finder ->
            Triple(Res.string.permissions_finder, Res.string.permissions_finder_body, DesignRes.drawable.ic_folder)

        MacPermission.Microphone ->
            Triple(Res.string.permissions_mac_microphone, Res.string.permissions_mac_microphone_body, DesignRes.drawable.ic_microphone)

        MacPermission.Camera ->
            Triple(Res.string.permissions_mac_camera, Res.string.permissions_mac_camera_body, DesignRes.drawable.ic_camera)

        MacPermission.Bluetooth ->
            Triple(Res.string.permissions_mac_bluetooth, Res.string.permissions_mac_bluetooth_body, DesignRes.drawable.ic_headphones)

        MacPermission.Focus ->
            Triple(Res.string.permissions_mac_focus, Res.string.permissions_mac_focus_body, DesignRes.drawable.ic_moon)
    }
    // Resolving after the when keeps both stringResource calls on one path for every branch.
    return Triple(stringResource(title), stringResource(body), icon)
}

/**
 * Mixed sample covering each card branch: This Mac with Allowed and Fix rows, an online Pixel, an
 * offline tab that has rows, and an offline tab with none.
 */
fun sampleFeatures(): FeaturesUiState {
    // Pixel rows mix the status kinds Ask, EachTime, Allowed and Waiting. Two of its feature rows
    // also name the device permission they depend on through the permission argument.
    val pixelFeatures = listOf(
        PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Ask),
        PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Ask),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Mirror), PermissionStatus.EachTime),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Camera), PermissionStatus.Allowed),
        PermissionRow(
            PermissionItem.Feature("pixel", DeviceFeature.Files), PermissionStatus.Ask,
            permission = DevicePermission.AllFiles,
        ),
        PermissionRow(PermissionItem.Feature("pixel", DeviceFeature.Notifications), PermissionStatus.Allowed),
        PermissionRow(
            PermissionItem.Feature("pixel", DeviceFeature.Input), PermissionStatus.Waiting,
            permission = DevicePermission.Accessibility,
        ),
    )
    // Group order is list order, so with two columns This Mac goes on the left and the three
    // devices stack on the right.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac, listOf(
                PermissionRow(PermissionItem.Mac(MacPermission.ScreenRecording), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Accessibility), PermissionStatus.Fix(FixAction.OpenSystemSettings)),
                PermissionRow(PermissionItem.Mac(MacPermission.Notifications), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.CameraExtension), PermissionStatus.Fix(FixAction.TurnOn)),
                PermissionRow(PermissionItem.Mac(MacPermission.Finder), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Microphone), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Camera), PermissionStatus.Fix(FixAction.Allow)),
                PermissionRow(PermissionItem.Mac(MacPermission.Bluetooth), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Mac(MacPermission.Focus), PermissionStatus.Fix(FixAction.OpenSystemSettings)),
            )
        ),
        PermissionGroup(PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", online = true), pixelFeatures),
        PermissionGroup(
            PermissionPlace.Device("tab", "Galaxy Tab S7", online = false),
            listOf(
                PermissionRow(PermissionItem.Feature("tab", DeviceFeature.Extend), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.Feature("tab", DeviceFeature.Files), PermissionStatus.Ask),
            )
        ),
        PermissionGroup(PermissionPlace.Device("tab2", "Galaxy Tab A7", online = false), emptyList()),
    )
    // The state is built from the groups alone; any counts or guide the page reads come from
    // FeaturesUiState itself.
    return FeaturesUiState(groups)
}

// region Preview samples
/** Onboarding finished with everything on: This Mac all Allowed; the Pixel's features Allowed, except Mirror which asks each time. */
fun sampleAllSetFeatures(): FeaturesUiState {
    // Every Mac permission comes from MacPermission.entries, so this sample grows with that enum.
    // The offline Sidekick has no rows, which shows the empty-rows message.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac,
            MacPermission.entries.map { PermissionRow(PermissionItem.Mac(it), PermissionStatus.Allowed) }
        ),
        PermissionGroup(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", online = true),
            listOf(
                PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Allowed),
                PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Allowed),
            ) + listOf(
                DeviceFeature.Mirror,
                DeviceFeature.Camera,
                DeviceFeature.Files,
                DeviceFeature.Notifications,
                DeviceFeature.Input,
            ).map { feature ->
                PermissionRow(
                    PermissionItem.Feature("pixel", feature),
                    if (feature == DeviceFeature.Mirror) PermissionStatus.EachTime else PermissionStatus.Allowed,
                )
            }),
        PermissionGroup(PermissionPlace.Device("sidekick", "Sidekick", online = false), emptyList()),
    )
    // Feeds both all-set previews, one collapsed and one with expandAll.
    return FeaturesUiState(groups)
}

/** Mac ready: This Mac all Allowed; the Pixel's notifications Ask and battery Waiting, its features Allowed. */
fun sampleMacReadyFeatures(): FeaturesUiState {
    // The only rows not Allowed are the Pixel's notifications (Ask) and battery (Waiting), so only
    // that card lists rows outside the toggle, with a cancel button on the waiting one.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisMac,
            MacPermission.entries.map { PermissionRow(PermissionItem.Mac(it), PermissionStatus.Allowed) }
        ),
        PermissionGroup(
            PermissionPlace.Device("pixel", "Pixel 10 Pro Fold", online = true),
            listOf(
                PermissionRow(PermissionItem.DeviceNotifications("pixel"), PermissionStatus.Ask),
                PermissionRow(PermissionItem.DeviceBattery("pixel"), PermissionStatus.Waiting),
            ) + listOf(
                DeviceFeature.Mirror,
                DeviceFeature.Camera,
                DeviceFeature.Files,
                DeviceFeature.Notifications,
                DeviceFeature.Input
            ).map {
                // All five Pixel features are Allowed here, unlike the all-set sample where Mirror
                // asks each time.
                PermissionRow(PermissionItem.Feature("pixel", it), PermissionStatus.Allowed)
            }),
        PermissionGroup(PermissionPlace.Device("sidekick", "Sidekick", online = false), emptyList()),
    )
    return FeaturesUiState(groups)
}

/** Device finished all set: This Phone all Allowed except Screen sharing (Each time); the linked Mac's first five permissions Allowed. */
fun sampleDeviceAllSetFeatures(): FeaturesUiState {
    // Phone-side sample: This Phone has every PhonePermission, and the linked Mac has the first
    // five Mac permissions by declaration order.
    val groups = listOf(
        PermissionGroup(
            PermissionPlace.ThisPhone, PhonePermission.entries.map {
                // ScreenSharing is the only EachTime row; everything else is Allowed.
                PermissionRow(
                    PermissionItem.Phone(it),
                    if (it == PhonePermission.ScreenSharing) PermissionStatus.EachTime
                    else PermissionStatus.Allowed
                )
            }
        ),
        PermissionGroup(
            PermissionPlace.Mac("mbp", "MacBook Pro"),
            MacPermission.entries.take(5).map { PermissionRow(PermissionItem.LinkedMac("mbp", it), PermissionStatus.Allowed) }
        ),
    )
    // A two-group state, so with two columns each place gets its own column.
    return FeaturesUiState(groups)
}
// endregion

@Preview @Composable
private fun FeaturesPagePhoneAllSetPreview() = LinkTheme { FeaturesPage(sampleDeviceAllSetFeatures(), {}) }

/**
 * Differs from the all-set preview in the sample: this phone still has its battery and camera to fix.
 */
@Preview @Composable
private fun FeaturesPagePhoneBatteryPreview() = LinkTheme { FeaturesPage(sampleDeviceFeatures(), {}) }

/** This tab on a simulated phone. Defaults to the By-feature tab; pass an explicit [view] to open on another. */
@Composable
private fun FeaturesOn(screen: PreviewScreen, view: FeaturesView = FeaturesView.ByFeature) =
    PreviewOnScreen(screen) { featuresOnContent(view) }

/**
 * Opens on the permission view by passing ByPermission, which becomes the page's initial saved
 * view.
 */
@Preview @Composable
private fun FeaturesByPermissionOnSmallPhonePreview() = FeaturesOn(PreviewScreen.SmallPhone, FeaturesView.ByPermission)

/**
 * The remaining screen previews open on the default feature view.
 */
@Preview @Composable
private fun FeaturesOnSmallPhonePreview() = FeaturesOn(PreviewScreen.SmallPhone)

/**
 * A landscape phone exercises the wider width class, where the hero's fix button sits beside the
 * text.
 */
@Preview @Composable
private fun FeaturesOnPhoneLandscapePreview() = FeaturesOn(PreviewScreen.PhoneLandscape)

/**
 * The narrow cover screen is one where the hero's width class can be Compact, which puts the
 * button under the summary.
 */
@Preview @Composable
private fun FeaturesOnFoldCoverPreview() = FeaturesOn(PreviewScreen.FoldCover)

/**
 * The inner fold screen is wider, which tests the non-compact hero layout.
 */
@Preview @Composable
private fun FeaturesOnFoldInnerPreview() = FeaturesOn(PreviewScreen.FoldInner)

// --- Hero: progress ring + summary line ---

// --- Permission list: grouped rows with status glyphs ---

/** Row count above which an expanded group's rows align to the end. */
private const val PermissionGroupCollapseThreshold = 2

/**
 * One permission row: the item's title, body and icon, plus a trailing control chosen in this
 * order. Not live shows a status chip. An own item that is Allowed or needs a Fix shows a switch.
 * Anything else shows a chip or button that depends on its status.
 */
@Composable
fun PermissionRowView(
    row: PermissionRow,
    onEvent: (FeaturesEvent) -> Unit,
    live: Boolean,
) {
    // An empty body becomes a null subtitle below, so Feature items, whose body is "", show a
    // title alone.
    val (title, subtitle, icon) = row.item.describe()
    // Read once so the switch check and the when below test the same status value.
    val status = row.status
    // Fixed height for every pill button on the row, so the Cancel, Ask and Fix buttons line up.
    val small = 32.dp

    ListRow(
        title = title,
        subtitle = subtitle.ifEmpty { null },
        leading = { IconAvatar(icon = painterResource(icon)) },
        trailing = {
            // Static render: plain state chips instead of actions.
            if (!live) {
                // Only two chips are used when not live: status.ready decides between Allowed and
                // Not allowed, so every ready status shows as Allowed here.
                if (row.status.ready) {
                    Chip(text = stringResource(Res.string.permissions_allowed), style = ChipStyle.Success)
                } else {
                    Chip(text = stringResource(Res.string.permissions_not_allowed))
                }
                // Leaves only the trailing lambda, so the title, subtitle and icon still render.
                return@ListRow
            }
            // Own items toggle directly: on while allowed, off while a fix is pending.
            if (row.item.own && (status == PermissionStatus.Allowed || status is PermissionStatus.Fix)) {
                // Checked only while Allowed. Turning it on sends Fix and turning it off sends
                // TurnOff; the switch then shows whatever status the next state brings.
                Switch(checked = status == PermissionStatus.Allowed, onCheckedChange = {
                    onEvent(if (it) FeaturesEvent.Fix(row.item) else FeaturesEvent.TurnOff(row.item))
                })
                // Own items that are neither Allowed nor Fix, for example Waiting, skip this and
                // fall through to the chips and buttons below.
                return@ListRow
            }
            when (status) {
                // Reached for items that are not own, or for own items handled earlier only if
                // Allowed; a success chip with no action.
                PermissionStatus.Allowed -> {
                    Chip(stringResource(Res.string.permissions_allowed), style = ChipStyle.Success)
                }

                // Each-time permissions get the primary-styled chip.
                PermissionStatus.EachTime ->
                    Chip(stringResource(Res.string.permissions_each_time), style = ChipStyle.Primary)

                // Plain chip with no action.
                PermissionStatus.InUse ->
                    Chip(stringResource(Res.string.permissions_in_use))

                // Waiting offers only a quiet Cancel, which sends Cancel with the row's item.
                PermissionStatus.Waiting ->
                    PillButton(
                        stringResource(Res.string.action_cancel),
                        remember(onEvent, row) { { onEvent(FeaturesEvent.Cancel(row.item)) } },
                        style = PillStyle.Quiet,
                        height = small,
                    )

                // Ask sends the same Fix event as a Fix status; only the label and the chosen
                // button differ.
                PermissionStatus.Ask -> PillButton(
                    stringResource(Res.string.permissions_ask_on_device),
                    remember(onEvent, row) { { onEvent(FeaturesEvent.Fix(row.item)) } },
                    style = PillStyle.Tonal,
                    height = small,
                )

                is PermissionStatus.Fix -> PillButton(
                    stringResource(status.action.label),
                    remember(onEvent, row) { { onEvent(FeaturesEvent.Fix(row.item)) } },
                    style = PillStyle.Tonal,
                    height = small,
                )
            }
        },
    )
}

// Content that FeaturesOn shows on its preview screen: every feature, scrollable, with a no-op event handler.
@Composable
private fun BoxScope.featuresOnContent(
    view: FeaturesView
) {
    // Every phone permission with a mix of statuses, so each screen preview shows switches and
    // chips together.
    val state = sampleDeviceEveryFeature()

    // verticalScroll comes before padding, so the padding is inside the scrolled content and
    // scrolls with it.
    FeaturesPage(
        state = state,
        onEvent = ::featuresOnEvent,
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        initialView = view,
    )
}

/**
 * Ignores every event. Preview interaction is limited to the page's own state: the view toggle and
 * the card expansion.
 */
private fun featuresOnEvent(it: FeaturesEvent) {}

/**
 * Phone-side sample with work left: Camera and Battery need an Allow fix, and the linked Mac's
 * CameraExtension needs a fix done on the Mac.
 */
fun sampleDeviceFeatures(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisPhone,
                listOf(
                    PermissionRow(PermissionItem.Phone(PhonePermission.NotificationAccess), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Camera), PermissionStatus.Fix(FixAction.Allow)),
                    PermissionRow(PermissionItem.Phone(PhonePermission.ScreenSharing), PermissionStatus.EachTime),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Battery), PermissionStatus.Fix(FixAction.Allow)),
                ),
            ),
            PermissionGroup(
                PermissionPlace.Mac("mbp", "MacBook Pro"),
                listOf(
                    PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.ScreenRecording), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.LinkedMac("mbp", MacPermission.Accessibility), PermissionStatus.Allowed),
                    PermissionRow(
                        PermissionItem.LinkedMac("mbp", MacPermission.CameraExtension),
                        PermissionStatus.Fix(FixAction.OnMac),
                    ),
                ),
            ),
        ),
    )

/**
 * TV-style sample: one ThisDevice group built from phone permissions, two of them needing TurnOn,
 * with no linked Mac.
 */
fun sampleTvFeatures(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisDevice,
                listOf(
                    PermissionRow(PermissionItem.Phone(PhonePermission.NotificationAccess), PermissionStatus.Fix(FixAction.TurnOn)),
                    PermissionRow(PermissionItem.Phone(PhonePermission.AllFiles), PermissionStatus.Allowed),
                    PermissionRow(PermissionItem.Phone(PhonePermission.ScreenSharing), PermissionStatus.EachTime),
                    PermissionRow(PermissionItem.Phone(PhonePermission.Accessibility), PermissionStatus.Fix(FixAction.TurnOn)),
                ),
            ),
        ),
    )

/**
 * Every PhonePermission gets a status chosen by the when below; the linked Mac gets its first five
 * permissions, all Allowed.
 */
fun sampleDeviceEveryFeature(): FeaturesUiState =
    FeaturesUiState(
        listOf(
            PermissionGroup(
                PermissionPlace.ThisPhone,
                PhonePermission.entries.map { permission ->
                    // A mix of states so every kind of control shows up.
                    val status: PermissionStatus = when (permission) {
                        // Two permissions need an Allow fix and show its label.
                        PhonePermission.Microphone, PhonePermission.Texts -> PermissionStatus.Fix(FixAction.Allow)
                        // Two more need TurnOn, so both Fix actions appear in one list.
                        PhonePermission.Overlay, PhonePermission.Keyboard -> PermissionStatus.Fix(FixAction.TurnOn)
                        // The only each-time row; all permissions not named above fall to Allowed.
                        PhonePermission.ScreenSharing -> PermissionStatus.EachTime
                        else -> PermissionStatus.Allowed
                    }
                    // Rows follow PhonePermission's declaration order.
                    PermissionRow(PermissionItem.Phone(permission), status)
                },
            ),
            PermissionGroup(
                PermissionPlace.Mac("mbp", "MacBook Pro"),
                MacPermission.entries.take(5).map {
                    PermissionRow(PermissionItem.LinkedMac("mbp", it), PermissionStatus.Allowed)
                },
            ),
        ),
    )

/**
 * Pointer density with the window background behind the mixed sample; without a scroll modifier,
 * content taller than the preview is cut off.
 */
@Preview
@Composable
private fun FeaturesPagePreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleFeatures(), {}, Modifier.background(LinkTheme.colors.window)) }

/**
 * Same sample as the page preview above, but scrollable, so the cards further down can be seen.
 */
@Preview
@Composable
private fun FeaturesPageMacReadyPreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleFeatures(), {}, Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.window)) }

/**
 * An empty group list: in the permission view the body renders no cards, leaving the hero and, if
 * the guide has entries, the toggle.
 */
@Preview
@Composable
private fun FeaturesPageNothingLinkedPreview() =
    LinkTheme { FeaturesPage(FeaturesUiState(emptyList()), {}, Modifier.background(LinkTheme.colors.window)) }

/**
 * All-set sample with cards collapsed by default.
 */
@Preview
@Composable
private fun FeaturesPageAllSetPreview() =
    LinkTheme(density = LinkDensity.Pointer) { FeaturesPage(sampleAllSetFeatures(), {}, Modifier.background(LinkTheme.colors.window)) }

/**
 * expandAll starts every card expanded, so the ready rows are listed without a tap.
 */
@Preview
@Composable
private fun FeaturesPageAllSetDetailsPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        // Scrollable, since every card is open and the page is tall.
        FeaturesPage(
            sampleAllSetFeatures(),
            {},
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.window),
            expandAll = true,
        )
    }

/**
 * Mac-ready sample with default collapsed cards, so only the Pixel's Ask and Waiting rows sit
 * outside its toggle.
 */
@Preview
@Composable
private fun FeaturesPageReadyOpenPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        // Scrollable like the other tall previews.
        FeaturesPage(
            sampleMacReadyFeatures(),
            {},
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.window),
        )
    }

/**
 * Starts on the permission view, with every card's ready rows open.
 */
@Preview
@Composable
private fun FeaturesPageByPermissionPreview() =
    LinkTheme(density = LinkDensity.Pointer) {
        // The permissions grouped by permission instead of by place.
        FeaturesPage(
            sampleFeatures(),
            {},
            Modifier.verticalScroll(rememberScrollState()).background(LinkTheme.colors.window),
            initialView = FeaturesView.ByPermission,
            expandAll = true,
        )
    }

/**
 * Touch density gives the larger touch spacing.
 */
@Preview
@Composable
private fun FeaturesPageTvPreview() =
    LinkTheme(density = LinkDensity.Touch) {
        // A TV has only this device to grant on, with no Mac group.
        FeaturesPage(sampleTvFeatures(), {}, Modifier.background(LinkTheme.colors.window))
    }

/**
 * Default theme density, showing each control kind in one This Phone card.
 */
@Preview
@Composable
private fun FeaturesPagePhoneEveryPermissionPreview() =
    LinkTheme {
        // Every phone permission, each in an allowed, needs-fixing or each-time state.
        FeaturesPage(sampleDeviceEveryFeature(), {}, Modifier.background(LinkTheme.colors.window))
    }

/**
 * Opens on the by-permission view.
 */
@Preview
@Composable
private fun FeaturesPagePhoneByPermissionPreview() =
    LinkTheme { FeaturesPage(sampleDeviceFeatures(), {}, Modifier.background(LinkTheme.colors.window), initialView = FeaturesView.ByPermission) }
