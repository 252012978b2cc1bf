/*
 * Builds two cards for the features screen: a hero that shows permission readiness as a ring with
 * a summary and an optional fix action, and one card per permission group that lists its rows.
 * Neither card keeps screen data of its own, and every user action leaves through the shared
 * onEvent callback as a FeaturesEvent. The hero sends Fix carrying the row's item, and the group
 * columns send Settle. Each group card keeps only a local expanded flag, and the hero picks its
 * layout from the width it is given.
 */
package now.getlinked.features.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.FittedText
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProgressRing
import now.getlinked.designsystem.components.WidthClass
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.permissions_fix
import now.getlinked.ui.resources.permissions_ready
import now.getlinked.ui.resources.settings_features
import org.jetbrains.compose.resources.stringResource

// --- Hero: progress ring + summary line ---

/**
 * A progress ring showing how many permissions are ready, plus one summary line.
 * The "Fix" action shows only while [fix] is set.
 */
@Composable
private fun FeaturesHero(
    ready: Int,
    total: Int,
    summary: String,
    fix: PermissionRow?,
    onEvent: (FeaturesEvent) -> Unit
) {
    val spacing = LocalLinkSpacing.current
    FeaturesCard {
        BoxWithConstraints {
            // On compact widths the fix button goes below the summary instead of beside it.
            val fixBelow = WidthClass.of(maxWidth) == WidthClass.Compact
            // The button is declared once and called from exactly one of the two places below, so
            // it never appears twice; when fix is null the lambda emits nothing.
            val fixButton = @Composable {
                if (fix != null) {
                    val label = stringResource(Res.string.permissions_fix)
                    // The remembered click handler keeps the same instance across recompositions
                    // and is rebuilt only when onEvent or fix changes, so a stale row item is
                    // never sent.
                    val onClick = remember(onEvent, fix) { { onEvent(FeaturesEvent.Fix(fix.item)) } }
                    PillButton(text = label, onClick = onClick, style = PillStyle.Primary, modifier = Modifier.testTag("e2e:features.fix"))
                }
            }
            Row(
                modifier = Modifier.padding(spacing.s5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s5)
            ) {
                ProgressRing(ready, total, stringResource(Res.string.permissions_ready))
                // Weight 1 lets the text column take the space the ring and a side-placed button
                // leave over.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(spacing.s1)
                ) {
                    FittedText(
                        text = stringResource(Res.string.settings_features),
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(text = summary, style = MaterialTheme.typography.bodyMedium)
                    if (fixBelow) fixButton()
                }
                if (!fixBelow) fixButton()
            }
        }
    }
}

// --- Permission list: grouped rows with status glyphs ---

/** Row count above which an expanded group's rows align to the end. */
private const val PermissionGroupCollapseThreshold = 2

/**
 * Draws one permission group as a card with a collapsible heading row and two side-by-side
 * columns, one for the features and one for their statuses.
 */
@Composable
private fun PermissionGroupCard(
    group: PermissionGroup,
    onEvent: (FeaturesEvent) -> Unit
) {
    val type = group.type
    val rows = group.rows
    FeaturesCard {
        val spacing = LocalLinkSpacing.current
        // The flag starts expanded and is saved across recreation; because it is keyed by type, a
        // card whose group type changes starts expanded again.
        var expanded by rememberSaveable(type) { mutableStateOf(true) }
        // With the threshold of 2, a group of 3 rows counts as multiRow, while a group of 2 does
        // not.
        val multiRow = rows.size > PermissionGroupCollapseThreshold
        Column(
            modifier = Modifier.fillMaxWidth().padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(spacing.s3)
        ) {
            HitSafeBox(
                cardCorner = MaterialTheme.cardShapes.large.topStart,
                expandBy = spacing.s3,
                overlay = { PermissionGroupCardCollapseToggle(rows, expanded, onExpanded = { expanded = it }) }
            ) {
                LinkLeadingIcon(
                    icon = type.icon,
                    modifier = Modifier.size(20.dp),
                    tint = permissionGroupCardHeadingTint(type = type)
                )
                FittedText(
                    text = type.label,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleMedium,
                    color = permissionGroupCardHeadingTint(type = type),
                    maxLines = 1
                )
            }
            HeadingAlignRow(
                horizontalAlignment = if (multiRow && expanded) Alignment.End else Alignment.Start,
                modifier = Modifier.morphSettle(expanded)
            ) {
                // The rows fade in and out as the card expands and collapses.
                AnimatedVisibility(visible = expanded, enter = fadeIn(), exit = fadeOut()) {
                    Row(
                        modifier = Modifier.animateContentSize(
                            animationSpec = spring(stiffness = Spring.StiffnessMediumLow)
                        ),
                        horizontalArrangement = if (multiRow) Arrangement.Start else Arrangement.spacedBy(spacing.s1),
                        verticalAlignment = if (multiRow) Alignment.CenterVertically else Alignment.Bottom
                    ) {
                        // Both columns get the same rows list and the same sizing, which is their
                        // maximum intrinsic width but no less than LocalParentIntrinsicWidth.
                        PermissionGroupCardFeatureColumn(
                            modifier = Modifier.width(IntrinsicSize.Max).widthIn(min = LocalParentIntrinsicWidth.current),
                            rows = rows,
                            onSettle = { onEvent(FeaturesEvent.Settle) }
                        )
                        // Only the status column gets onEvent, so it can send events other than
                        // Settle.
                        PermissionGroupCardStatusColumn(
                            modifier = Modifier.width(IntrinsicSize.Max).widthIn(min = LocalParentIntrinsicWidth.current),
                            rows = rows,
                            onEvent = onEvent,
                            onSettle = { onEvent(FeaturesEvent.Settle) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * These read the group's key as its type and its value as its row list.
 */
private val PermissionGroup.type: PermissionGroupType get() = key
private val PermissionGroup.rows: List<PermissionRow> get() = value
