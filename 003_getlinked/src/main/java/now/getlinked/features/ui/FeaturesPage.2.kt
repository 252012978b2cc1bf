/*
 * Renders the features screen's permission content with Compose: a hero card with a ready count
 * and one row to fix, and group cards that list a place's permission rows with their actions. Taps
 * change no data here. Each one is passed up as a FeaturesEvent, such as TogglePermission or
 * OpenPermissionHelp, through the onEvent callback. Counts and texts come from FeaturesUiState and
 * FeatureGuide. The page filters pick the rows and groups whose status belongs to a given
 * FeaturePage. The only local state is each group card's expanded flag, remembered per place.
 */
package now.getlinked.features.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.resources.Res as DesignSystemRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.features_all_set
import now.getlinked.ui.resources.features_fix_action
import now.getlinked.ui.resources.features_fix_reason
import now.getlinked.ui.resources.features_ready_of
import now.getlinked.ui.resources.features_ready_short
import now.getlinked.ui.resources.permissions_act_update
import now.getlinked.ui.resources.permissions_all_ready
import now.getlinked.ui.resources.permissions_all_set_summary
import now.getlinked.ui.resources.permissions_no_layers_in_use
import now.getlinked.ui.resources.permissions_on_device
import now.getlinked.ui.resources.permissions_on_this_device
import now.getlinked.ui.resources.permissions_on_this_mac
import now.getlinked.ui.resources.permissions_on_this_phone
import now.getlinked.ui.resources.permissions_open_count
import now.getlinked.ui.resources.permissions_other_ready
import now.getlinked.ui.resources.permissions_place_all_ready
import now.getlinked.ui.resources.permissions_place_offline
import now.getlinked.ui.resources.permissions_ready_count
import now.getlinked.ui.resources.permissions_ready_each
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Remote Mac and Device places reuse the icons of ThisMac and ThisDevice, so the icon shows the
 * kind of place, not which one it is.
 */
private val PermissionPlace.icon: DrawableResource
    get() = when (this) {
        PermissionPlace.ThisPhone -> DesignSystemRes.drawable.ic_phone
        PermissionPlace.ThisDevice -> DesignSystemRes.drawable.ic_device
        PermissionPlace.ThisMac -> DesignSystemRes.drawable.ic_mac
        is PermissionPlace.Mac -> DesignSystemRes.drawable.ic_mac
        is PermissionPlace.Device -> DesignSystemRes.drawable.ic_device
    }

/**
 * The three local places each have a fixed string, while named Mac and Device places share one
 * format string filled with their name.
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
 * Shows the ready count as a ring with ready/total in its middle and the summary beside it, then a
 * row for the fix permission whose button asks for help with that row.
 */
@Composable
private fun FeaturesHero(ready: Int, total: Int, summary: String, fix: PermissionRow, onEvent: (FeaturesEvent) -> Unit) {
    val c = LinkTheme.colors
    val s = LinkTheme.spacing
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = LinkTheme.shapes.xl,
        color = c.primaryContainer,
        contentColor = c.onPrimaryContainer,
    ) {
        Column {
        Row(
            modifier = Modifier.padding(s[5]),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(s[4]),
        ) {
            // A total of zero gives 0f instead of dividing, since 0f divided by 0 would be NaN;
            // otherwise 3 ready of 4 gives 0.75.
            ConnectionRing(
                progress = if (total == 0) 0f else ready.toFloat() / total,
                center = {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("$ready/$total", style = LinkTheme.type.numMd)
                        Text(
                            stringResource(Res.string.features_ready_short),
                            style = LinkTheme.type.labelSmall,
                            color = c.onPrimaryContainer.copy(alpha = 0.78f),
                        )
                    }
                },
            )
            Column(Modifier.weight(1f)) {
                Text(summary, style = LinkTheme.type.titleMedium)
                Text(
                    stringResource(Res.string.permissions_ready_each),
                    style = LinkTheme.type.bodySmall,
                    color = c.onPrimaryContainer.copy(alpha = 0.78f),
                )
            }
        }
        fix?.let {
            Row(
                modifier = Modifier.padding(horizontal = s[5], vertical = s[4]),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(s[3]),
            ) {
                PermissionIcon(it.key)
                Column(Modifier.weight(1f)) {
                    Text(it.title, style = LinkTheme.type.titleSmall)
                    // The row's reason is resolved as its own string resource first, then inserted
                    // into the features_fix_reason format.
                    Text(
                        stringResource(Res.string.features_fix_reason, stringResource(it.reason)),
                        style = LinkTheme.type.bodySmall,
                        color = c.onPrimaryContainer.copy(alpha = 0.8f),
                    )
                }
                // The event carries the whole row rather than only its key.
                Button(onClick = { onEvent(OpenPermissionHelp(it)) }) {
                    Text(stringResource(Res.string.features_fix_action))
                }
            }
        }
        }
    }
}

/**
 * Keeps the rows whose status maps to this page, in their original order; the list is empty when
 * none match.
 */
@Composable
private fun FeaturePage.getRows(state: FeaturesUiState): List<PermissionRow> =
    state.rows.filter { it.status.page == this }

/**
 * Same filter as getRows, applied to groups by their status page.
 */
@Composable
private fun FeaturePage.getGroups(state: FeaturesUiState): List<PermissionGroup> =
    state.groups.filter { it.status.page == this }

/**
 * When not all set, total picks the plural form, and the text gets readyCount then total as its
 * arguments.
 */
@Composable
private fun guideSummary(guide: FeatureGuide): String = if (guide.allSet) {
    stringResource(Res.string.features_all_set)
} else {
    pluralStringResource(Res.plurals.features_ready_of, guide.total, guide.readyCount, guide.total)
}

@Composable
private fun summary(state: FeaturesUiState): String {
    // open is what is left to do: with total 5 and ready 3 it is 2, so the else branch joins the
    // ready plural for 3 and the open plural for 2 with a space.
    val open = state.total - state.ready
    return when {
        // allSet is checked before the count, so it wins even when open is zero; open at zero
        // without allSet gives the all-ready text instead.
        state.allSet -> stringResource(Res.string.permissions_all_set_summary)
        open == 0 -> stringResource(Res.string.permissions_all_ready)
        else -> pluralStringResource(Res.plurals.permissions_ready_count, state.ready, state.ready) +
                " " + pluralStringResource(Res.plurals.permissions_open_count, open, open)
    }
}

/**
 * Card for one place's group: status notes at the top, then each row with its action, then an
 * expander that reveals the group's readyRows.
 */
@Composable
private fun PermissionGroupCard(
    group: PermissionGroup,
    onEvent: (FeaturesEvent) -> Unit,
    expandAll: Boolean,
) {
    val place = group.place
    val colors = LinkTheme.colors
    // A place counts as complete only when it is online and every listed permission is ready.
    val complete = place.online && group.rows.isNotEmpty() && group.rows.all { it.status.ready }
    // Keyed on place, so the flag starts from expandAll when the card first shows a place, and
    // again when the place changes; a later change of expandAll alone does not reset it for the
    // same place.
    val expandedDelegate = remember(place) { mutableStateOf(expandAll) }
    var expanded by expandedDelegate
    CardGroup(
        title = place.title(),
    ) {
        // animateContentSize smooths the height change when the ready rows are shown or hidden.
        Column(modifier = Modifier.animateContentSize()) {
            if (!place.online) {
                Text(
                    text = stringResource(Res.string.permissions_place_offline),
                    style = LinkTheme.type.labelSmall,
                    color = colors.text3,
                    modifier = Modifier.padding(
                        start = LinkTheme.spacing[4],
                        end = LinkTheme.spacing[4],
                        bottom = LinkTheme.spacing[3],
                    ),
                )
            }
            if (complete) {
                Text(
                    text = stringResource(Res.string.permissions_place_all_ready),
                    style = LinkTheme.type.labelSmall,
                    color = LinkTheme.sem.success,
                    modifier = Modifier.padding(
                        start = LinkTheme.spacing[4],
                        end = LinkTheme.spacing[4],
                        bottom = LinkTheme.spacing[3],
                    ),
                )
            }
            // An empty group shows only the no-layers text. Because complete needs rows, such a
            // group never shows the all-ready note, and no toggle is drawn.
            if (group.rows.isEmpty()) {
                Text(
                    text = stringResource(Res.string.permissions_no_layers_in_use),
                    style = LinkTheme.type.bodySmall,
                    color = colors.text3,
                    modifier = Modifier.padding(LinkTheme.spacing[4]),
                )
            } else {
                // A divider goes before every row but the first, and only the last index is marked
                // isLast.
                group.rows.forEachIndexed { index, row ->
                    if (index > 0) ListRowDivider()
                    PermissionDetailRow(
                        row = row,
                        isLast = index == group.rows.lastIndex,
                        actions = {
                            when {
                                // Failed is tested first, so a failed row gets its failure actions
                                // with its code even if it also needs a primary action. The is
                                // check smart-casts the status so that code can be read. A row
                                // matching neither case shows no action.
                                row.status is PermissionState.Failed ->
                                    FailedPermissionActions(row.status.code, onEvent)
                                row.status.needsActionPrimary ->
                                    PermissionRowAction(row, onEvent)
                            }
                        },
                    )
                }
                // A complete place shows neither the toggle nor its readyRows.
                if (!complete) {
                    if (place.online) {
                        RowItemDivider()
                        // The toggle flips expanded, and the arrow turns 180 degrees while the
                        // list is open.
                        NavigationTypeItem(
                            label = stringResource(Res.string.permissions_other_ready),
                            hint = null,
                            style = TypeItemStyle.Default,
                            selected = expanded,
                            onClick = { expanded = !expanded },
                            modifier = Modifier.fillMaxWidth(),
                            monochrome = true,
                            icon = {
                                Icon(
                                    painter = painterResource(DesignSystemRes.drawable.ic_expand_more),
                                    contentDescription = null,
                                    tint = colors.text3,
                                    modifier = Modifier
                                        .size(20.dp)
                                        .rotate(if (expanded) 180f else 0f),
                                )
                            },
                            trailingSlot = {},
                        )
                    }
                    // Offline places have no toggle, so their ready rows are always listed; online
                    // places list them only while expanded. These rows get no actions and are
                    // never marked last.
                    if (expanded || !place.online) {
                        group.readyRows.forEach { row ->
                            PermissionDetailRow(row = row, isLast = false, actions = null)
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
        // Local places get fixed keys, while Device and Mac add their fingerprint, so two remote
        // places of the same kind get distinct keys.
        PermissionPlace.ThisMac -> "thisMac"
        PermissionPlace.ThisPhone -> "thisPhone"
        PermissionPlace.ThisDevice -> "thisDevice"
        is PermissionPlace.Device -> "device.$fingerprint"
        is PermissionPlace.Mac -> "mac.$fingerprint"
    }

@Composable
private fun PermissionRowAction(row: PermissionRow, onEvent: (FeaturesEvent) -> Unit) {
    // Every style but None sends TogglePermission with the row's key. Only System labels its
    // button from openLabel for that key; Api, Location and Push share the update label.
    when (row.status.actionStyle) {
        PermissionActionStyle.System ->
            LinkButton(onClick = { onEvent(TogglePermission(row.key)) }) {
                Text(stringResource(openLabel(row.key)))
            }

        PermissionActionStyle.Api ->
            LinkButton(onClick = { onEvent(TogglePermission(row.key)) }) {
                Text(stringResource(Res.string.permissions_act_update))
            }

        PermissionActionStyle.Location ->
            LinkButton(onClick = { onEvent(TogglePermission(row.key)) }) {
                Text(stringResource(Res.string.permissions_act_update))
            }

        PermissionActionStyle.Push ->
            LinkButton(onClick = { onEvent(TogglePermission(row.key)) }) {
                Text(stringResource(Res.string.permissions_act_update))
            }

        // None draws nothing and leaves the actions slot empty.
        PermissionActionStyle.None -> Unit
    }
}

/**
 * With a null contentDescription the icon is decorative, and accessibility services skip it. The
 * fixed 20 dp size is added after the caller's modifier.
 */
@Composable
fun ExpandIcon(contentDescription: String?, modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(DesignSystemRes.drawable.ic_expand_more),
        contentDescription = contentDescription,
        tint = LinkTheme.colors.text2,
        modifier = modifier.size(20.dp),
    )
}
