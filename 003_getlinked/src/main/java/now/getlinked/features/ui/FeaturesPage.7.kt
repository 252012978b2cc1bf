/*
 * Renders one place's permission group either as a one-row summary or as the full list of
 * permission rows. When every row is satisfied, the group starts collapsed into an "all set" row
 * showing the group label, and tapping it expands the group. An expanded complete group ends with
 * a "hide details" row that collapses it again. The expanded flag lives only in remembered
 * composition state, so it returns to collapsed once this card leaves composition. Each row is
 * drawn by PermissionRowView, which receives the event callback and the place's online flag.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.permissions_all_set
import now.getlinked.ui.resources.permissions_hide_details
import now.getlinked.ui.resources.permissions_last_known
import now.getlinked.ui.resources.permissions_offline
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun PermissionGroupCard(
    place: PermissionPlace,
    group: PermissionGroup,
    onEvent: (FeaturesEvent) -> Unit,
) {
    val colors = getLinkColors()
    // Complete means every row is satisfied; a group with no rows is never complete, so its
    // "Offline" row stays visible.
    val complete = group.rows.isNotEmpty() && group.satisfied == group.rows.size
    // Starting at false means a group that is already complete first appears collapsed. A group
    // that becomes complete while expanded stays expanded.
    var expanded by remember { mutableStateOf(false) }
    // A fully granted group collapses into a single summary row until expanded.
    if (complete && !expanded) {
        // The test tag is built from place.e2eKey, so a key of "home" gives
        // "e2e:features.allSet.home".
        ListRow(
            modifier = Modifier.testTag("e2e:features.allSet.${place.e2eKey}"),
            onClick = { expanded = true },
            icon = {
                IconAvatar(
                    icon = painterResource(place.icon),
                    tint = colors.successTint,
                    iconTint = colors.success,
                )
            },
            content = {
                Column(verticalArrangement = Arrangement.spacedBy(2.dp), modifier = Modifier.fillMaxWidth()) {
                    Text(
                        text = stringResource(Res.string.permissions_all_set),
                        style = now.getlinked.designsystem.type.linkTypography().caption.medium,
                        color = colors.v2.text,
                    )
                    Text(
                        text = group.label,
                        style = now.getlinked.designsystem.type.linkTypography().body.medium,
                        color = colors.v2.textSecondary,
                    )
                }
            },
            trailing = {
                SettingsChevron()
            },
        )
        // Returning here keeps the detailed column from being emitted under the summary row.
        return@PermissionGroupCard
    }
    Column {
        // A group without rows shows a single "Offline" row; an offline place
        // with rows gets a "Last known permissions" label above them.
        if (group.rows.isEmpty()) {
            // For an empty group, complete is false, the row loop draws nothing and no
            // hide-details row follows, so only this row appears.
            ListRow(
                label = stringResource(Res.string.permissions_offline),
            )
        } else if (!place.online) {
            ListRow(
                label = stringResource(Res.string.permissions_last_known),
            )
            RowDivider()
        }
        // Rows of an offline place are dimmed to mark them as stale.
        Column(
            modifier = if (place.online) Modifier else Modifier.alpha(0.6f),
        ) {
            group.rows.forEachIndexed { index, row ->
                if (index > 0) RowDivider()
                // The row view gets the place's online state as live, along with the callback for
                // its events.
                PermissionRowView(row, onEvent, live = place.online)
            }
        }
        // Reaching this point with complete true implies expanded is true, because the collapsed
        // case returned earlier.
        if (complete) {
            RowDivider()
            ListRow(
                label = stringResource(Res.string.permissions_hide_details),
                onClick = { expanded = false },
                trailing = {
                    SettingsChevron()
                },
            )
        }
    }
}
