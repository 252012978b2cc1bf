/*
 * Renders a feature guide as Compose UI. Features that still need something appear first, and
 * features that need nothing appear after them as a collapsible summary. FeaturesByFeature chooses
 * between a two-column grid, where every card is fully shown, and a one-column accordion, where a
 * single key remembers the open card. Each card goes through FeatureNeedsYouRow, which adds the
 * reason text, the other features that share the need, a NeedList of per-place needs and, in the
 * accordion only, a "not now" and a primary fix button. Fix requests leave through onEvent, and
 * open or closed state is kept locally with remember.
 */
package now.getlinked.features.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.access.domain.GuideFeature
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.EvenGrid
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.icon
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.features_also_used_by
import now.getlinked.ui.resources.features_ask_on
import now.getlinked.ui.resources.features_needs_you
import now.getlinked.ui.resources.features_not_now
import now.getlinked.ui.resources.features_ready_line
import now.getlinked.ui.resources.features_why
import now.getlinked.ui.resources.permissions_hide_details
import now.getlinked.ui.resources.permissions_show_details
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The columns value only selects the layout: any value of 2 or more gives the grid, which is
 * always drawn with exactly 2 columns, so columns = 4 still yields two per row. The expandAll flag
 * opens every accordion card and also seeds the ready section's initial state.
 */
@Composable
fun FeaturesByFeature(
    guide: FeatureGuide,
    onEvent: (FeaturesEvent) -> Unit,
    columns: Int,
    expandAll: Boolean,
) {
    val spacing = LinkTheme.spacing
    val needsYou = guide.needsYou

    // In the single-column list one card is open at a time, starting with the first one.
    val featureKeys = needsYou.map { it.feature }
    // Keying remember on the list of feature keys resets the open card to the new first feature
    // whenever that list changes, for example when a feature drops out after being fixed. An empty
    // list starts with nothing open.
    var openFeature by remember(featureKeys) { mutableStateOf(needsYou.firstOrNull()?.feature) }

    Column(verticalArrangement = Arrangement.spacedBy(spacing.s5)) {
        if (needsYou.isNotEmpty()) {
            // Grid cards pass onToggle = null, so their header cannot be clicked, they are always
            // expanded and they get no "not now" or fix button row.
            if (columns >= 2) {
                Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    Text(
                        text = stringResource(Res.string.features_needs_you),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.titleSmall,
                        modifier = Modifier.padding(start = spacing.s1),
                    )
                    // The cell lambda indexes needsYou directly, so count must stay equal to
                    // needsYou.size for every index to be valid.
                    EvenGrid(
                        count = needsYou.size,
                        columns = 2,
                        gap = LinkSpacing.cardGap,
                        modifier = Modifier.testTag("e2e:features.grid"),
                    ) { index, cellModifier ->
                        TonalCard(modifier = cellModifier.testTag("e2e:features.gridCell")) {
                            FeatureNeedsYouRow(
                                card = needsYou[index],
                                onEvent = onEvent,
                                expanded = true,
                                onToggle = null,
                            )
                        }
                    }
                }
            } else {
                CardGroup(title = stringResource(Res.string.features_needs_you)) {
                    Column {
                        needsYou.forEachIndexed { index, card ->
                            if (index > 0) RowDivider()
                            // The expandAll flag overrides the stored key for display only; taps
                            // still update openFeature, so the remembered choice shows again if
                            // expandAll turns off.
                            val isOpen = expandAll || openFeature == card.feature
                            FeatureNeedsYouRow(
                                card = card,
                                onEvent = onEvent,
                                expanded = isOpen,
                                onToggle = { openFeature = if (openFeature == card.feature) null else card.feature },
                            )
                        }
                    }
                }
            }
        }
        // The ready section does not depend on needsYou; if both lists are empty the outer Column
        // draws nothing.
        if (guide.ready.isNotEmpty()) {
            ReadyFeatures(guide.ready, expandAll)
        }
    }
}

/**
 * The header row is always shown, and the body appears only when expanded. The onToggle callback
 * is both the header's click handler and the switch that decides whether the action buttons
 * appear.
 */
@Composable
private fun FeatureNeedsYouRow(
    card: FeatureCard,
    onEvent: (FeaturesEvent) -> Unit,
    expanded: Boolean,
    onToggle: (() -> Unit)?,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    Column(modifier = Modifier.testTag("e2e:features.card." + card.feature.e2eKey)) {
        ListRow(
            leading = {
                FeatureGuideBadge(card.feature)
            },
            trailing = {
                FeatureCardChip(card)
            },
            modifier = Modifier.testTag("e2e:features.head." + card.feature.e2eKey),
            onClick = onToggle,
        ) {
            Text(text = stringResource(card.feature.label), style = MaterialTheme.typography.bodyLarge)
            Text(text = card.needsLine(), style = MaterialTheme.typography.bodyMedium, color = colors.text2)
        }
        if (expanded) {
            Column(
                modifier = Modifier.padding(
                    start = LinkTheme.density.rowPaddingHorizontal,
                    end = LinkTheme.density.rowPaddingHorizontal,
                    bottom = spacing.s4,
                ),
                verticalArrangement = Arrangement.spacedBy(spacing.s3),
            ) {
                // Only the first missing entry that has a disclosure is used. For missing entries
                // [a without one, b with d1, c with d2], d1 is shown. With none, the whole "why"
                // block is left out, and the body is cut to 4 lines.
                card.missing.firstNotNullOfOrNull { it.disclosure }?.let { disclosure ->
                    Column(verticalArrangement = Arrangement.spacedBy(spacing.s0_5)) {
                        Text(
                            text = stringResource(Res.string.features_why),
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Text(
                            text = stringResource(disclosure.body),
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.text2,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                        )
                    }
                }
                // The shared-with names are joined with ", " and placed into the format string,
                // for example "Maps, Photos"; the line is skipped when the list is empty.
                card.alsoUsedBy.takeIf { it.isNotEmpty() }?.let { sharedWith ->
                    val names = sharedWith.map { stringResource(it.label) }
                    Text(
                        text = stringResource(Res.string.features_also_used_by, names.joinToString(", ")),
                        style = MaterialTheme.typography.bodySmall,
                        color = colors.text2,
                    )
                }
                NeedList(card, onEvent)
                // This action row exists only in accordion mode, so grid cards show their NeedList
                // without these buttons.
                if (onToggle != null) {
                    FlowRow(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
                        verticalArrangement = Arrangement.spacedBy(spacing.s2),
                    ) {
                        // The "Not now" action just calls onToggle, which closes the card when it
                        // is the open one. Under expandAll the card stays visible.
                        TextAction(
                            text = stringResource(Res.string.features_not_now),
                            onClick = onToggle,
                        )
                        // The primary button appears only when firstFix is non-null. Remembering
                        // the lambda by onEvent and target keeps the same click handler across
                        // recompositions, and it sends Fix with the target's row item.
                        card.firstFix?.let { target ->
                            PillButton(
                                text = target.primaryLabel(),
                                onClick = remember(onEvent, target) {
                                    { onEvent(FeaturesEvent.Fix(target.row.item)) }
                                },
                                modifier = Modifier.testTag("e2e:features.allow." + card.feature.e2eKey),
                                style = PillStyle.Primary,
                                height = LinkTheme.density.smallControl,
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One row per place the feature needs something. */
@Composable
fun NeedList(card: FeatureCard, onEvent: (FeaturesEvent) -> Unit, modifier: Modifier = Modifier) {
    // Each need becomes one row: the place's short name in upper case above the need's
    // description, with NeedAction at the end.
    val spacing = LinkTheme.spacing
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
        card.needs.forEach { need ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Giving the text column weight(1f) lets it take the remaining width, so
                // NeedAction keeps its natural size at the row's end.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = need.place.shortName().uppercase(),
                        style = MaterialTheme.typography.labelSmall,
                        color = LinkTheme.colors.text2,
                    )
                    // The permission title is shown when a permission is present; otherwise the
                    // need's own text is used.
                    Text(
                        text = need.permission?.title() ?: need.text(),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                NeedAction(need, onEvent)
            }
        }
    }
}

/** Label of the button that resolves this need; empty when there is nothing to do. */
@Composable
fun FeatureNeedRow.primaryLabel(): String = when (val status = row.status) {
    // Ask is matched as a single value, while Fix is matched by type so its action label can be
    // read. Every other status yields "".
    PermissionStatus.Ask -> stringResource(Res.string.features_ask_on, place.shortName())
    is PermissionStatus.Fix -> stringResource(status.action.label)
    else -> ""
}

// Features that need nothing: one summary row that expands into a row per feature.
@Composable
private fun ReadyFeatures(ready: List<FeatureCard>, expandAll: Boolean) {
    val colors = LinkTheme.colors
    // Without a key, expandAll only sets the starting value; later changes to expandAll do not
    // reopen or close a section that is already composed.
    var expanded by remember { mutableStateOf(expandAll) }
    TonalCard(modifier = Modifier.fillMaxWidth().testTag("e2e:features.ready")) {
        Column {
            // The whole summary row toggles the section. The trailing icon turns 180 degrees when
            // open, and its content description switches between the hide and show strings.
            ListRow(
                leading = {
                    IconAvatar(
                        icon = painterResource(DesignRes.drawable.ic_check),
                        container = colors.successTint,
                        tint = colors.success,
                    )
                },
                trailing = {
                    ExpandIcon(
                        contentDescription = stringResource(
                            if (expanded) Res.string.permissions_hide_details
                            else Res.string.permissions_show_details
                        ),
                        modifier = Modifier.rotate(if (expanded) 180f else 0f),
                    )
                },
                onClick = { expanded = !expanded },
            ) {
                // The ready count is passed both as the plural selector and as the format
                // argument, so 3 features picks the form for 3 and inserts "3".
                Text(
                    text = pluralStringResource(Res.plurals.features_ready_line, ready.size, ready.size),
                    style = MaterialTheme.typography.bodyLarge,
                )
                val names = ready.map { stringResource(it.feature.label) }
                // Every ready feature name is listed, but the line is cut with an ellipsis after 2
                // lines.
                Text(
                    text = names.joinToString(", "),
                    style = MaterialTheme.typography.bodyMedium,
                    color = colors.text2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            if (expanded) {
                // A divider goes before each feature row, which separates the first one from the
                // summary row above.
                ready.forEach { card ->
                    RowDivider()
                    // These rows have no onClick, so they cannot be tapped, and every one uses the
                    // same readyChip as its trailing content.
                    ListRow(
                        leading = {
                            FeatureGuideBadge(card.feature)
                        },
                        trailing = ComposableSingletonsFeaturesByFeature.readyChip,
                        modifier = Modifier.testTag("e2e:features.card." + card.feature.e2eKey),
                    ) {
                        Text(
                            text = stringResource(card.feature.label),
                            style = MaterialTheme.typography.bodyLarge,
                        )
                        // Duplicate need texts are removed before joining, so needs with texts
                        // [Camera, Camera, Location] show "Camera, Location".
                        val used = card.needs.map { it.text() }.distinct().joinToString(", ")
                        Text(text = used, style = MaterialTheme.typography.bodyMedium, color = colors.text2)
                    }
                }
            }
        }
    }
}

/**
 * The badge pair is destructured into the badge and an optional icon; when the icon is null, the
 * badge's own icon is used, always at the small badge size.
 */
@Composable
fun FeatureGuideBadge(
    feature: GuideFeature,
    enabled: Boolean = true,
) {
    val (badge, badgeIcon) = feature.badge
    FeatureBadge(
        feature = badge,
        size = LinkSizes.featureBadgeSmall,
        enabled = enabled,
        icon = badgeIcon ?: badge.icon,
    )
}

@Preview
@Composable
private fun FeaturesByFeatureGridPreview() {
    // The preview draws the grid sample inside LinkTheme with LinkDensity.Pointer.
    LinkTheme(LinkDensity.Pointer) { ComposableSingletonsFeaturesByFeature.featureGuideGridWallpaper() }
}
