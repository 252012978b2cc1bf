/*
 * Renders permission groups as cards, each listing its permissions as rows whose trailing control
 * follows the permission's status. PermissionGroupCard takes the fix from the group's error and
 * decides whether to surface it; a surfaced fix appears both in the collapsed summary and below
 * the expanded rows. A group without an error collapses to a one-line list of its permission
 * titles instead. PermissionRowView draws a single row, and its controls change nothing
 * themselves: they only send a FeaturesEvent through onEvent.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.AppSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.permissions_all_set
import now.getlinked.ui.resources.permissions_allowed
import now.getlinked.ui.resources.permissions_ask_on_device
import now.getlinked.ui.resources.permissions_each_time
import now.getlinked.ui.resources.permissions_in_use
import now.getlinked.ui.resources.permissions_not_allowed
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun PermissionGroupCard(
    group: PermissionGroup,
    onEvent: (FeaturesEvent) -> Unit,
    expandAll: Boolean,
) {
    val colors = LinkTheme.colors
    // The fix is null when the group has no error or the error carries no fix. canNavigate is then
    // true, but surfacedFix stays false because of its null check.
    val fix = group.error?.fix
    // The camera-settings fix is not surfaced on the card.
    val canNavigate = fix !is PermissionStatus.Fix || fix.action !is FixAction.OpenCameraSettings
    // The error's fix shows even while the group is collapsed.
    val surfacedFix = fix != null && canNavigate

    // A collapsed summary exists only when a fix surfaces or nothing is wrong. An errored group
    // whose fix is missing or hidden has no summary.
    FeatureGroupCard(
        title = stringResource(group.kind.title),
        icon = painterResource(group.kind.icon),
        expandAll = expandAll,
        borderColor = colors.border1,
        // An errored card lifts.
        elevated = group.error != null,
        disclosure = { ExpandIcon() },
        collapsedSummary = surfacedFix || group.error == null,
        collapsedSummaryContent = { _, _ ->
            if (surfacedFix && fix != null) {
                // The repeated null check lets the compiler treat fix as non-null, which
                // surfacedFix alone cannot prove.
                RepairButton(fix, onEvent)
            } else if (group.error == null) {
                // Everything works: one summary line naming the group's permissions.
                ListRow {
                    Text(stringResource(Res.string.permissions_all_set), style = MaterialTheme.typography.bodyLarge)
                    // Joins each row's title, the first part of describe(): rows titled A and B
                    // give "A, B". Long lists are cut to two lines with an ellipsis.
                    Text(
                        group.rows.map { it.item.describe().first }.joinToString(", "),
                        color = colors.text2,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        },
    ) {
        // A divider goes before every row except the first, so three rows get two dividers.
        group.rows.forEachIndexed { index, row ->
            if (index > 0) CardDivider()
            PermissionRowView(row, onEvent, live = true)
        }
        // Repeats the surfaced fix under the rows, padded, so it stays visible while the card is
        // expanded.
        if (surfacedFix && fix != null) RepairButton(fix, onEvent, Modifier.padding(AppSpacing.s12))
    }
}

@Composable
fun PermissionRowView(
    row: PermissionRow,
    onEvent: (FeaturesEvent) -> Unit,
    live: Boolean,
) {
    // describe() yields the row's title, subtitle and icon resource, in that order.
    val (title, subtitle, icon) = row.item.describe()
    val status = row.status
    // Shared height for every pill button in this row.
    val small = 32.dp

    DeviceRow(
        title = title,
        subtitle = subtitle,
        leading = { IconAvatar(painter = painterResource(icon)) },
        trailing = {
            // Static render: plain state chips instead of actions.
            if (!live) {
                // Only ready decides the static chip, so every status that is not ready reads as
                // not allowed.
                if (row.status.ready) {
                    Chip(text = stringResource(Res.string.permissions_allowed), style = ChipStyle.Success)
                } else {
                    Chip(text = stringResource(Res.string.permissions_not_allowed))
                }
                return@DeviceRow
            }
            // Own items toggle directly: on while allowed, off while a fix is pending.
            if (row.item.own && (status == PermissionStatus.Allowed || status is PermissionStatus.Fix)) {
                // The switch shows off while a fix is pending. Turning it on sends Fix, and
                // turning it off sends TurnOff.
                InlineSwitch(checked = status == PermissionStatus.Allowed, title = title, onCheckedChange = {
                    onEvent(if (it) FeaturesEvent.Fix(row.item) else FeaturesEvent.TurnOff(row.item))
                })
                return@DeviceRow
            }
            when (status) {
                PermissionStatus.Allowed -> {
                    Chip(stringResource(Res.string.permissions_allowed), style = ChipStyle.Success)
                }

                PermissionStatus.EachTime ->
                    Chip(stringResource(Res.string.permissions_each_time), style = ChipStyle.Primary)

                PermissionStatus.InUse ->
                    Chip(stringResource(Res.string.permissions_in_use))

                // remember rebuilds the callback only when onEvent or row changes, so the button
                // gets the same lambda across recompositions.
                PermissionStatus.Waiting ->
                    PillButton(
                        stringResource(Res.string.action_cancel),
                        remember(onEvent, row) { { onEvent(FeaturesEvent.Cancel(row.item)) } },
                        style = PillStyle.Quiet,
                        height = small,
                    )

                // Ask and Fix both send a Fix event. Fix labels its button with its action's
                // label.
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
