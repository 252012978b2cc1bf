package now.getlinked.features.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Segmented
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.features_by_feature
import now.getlinked.ui.resources.features_by_permission
import org.jetbrains.compose.resources.stringResource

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
    val spacing = LinkTheme.spacing

    // The guide is rebuilt only when the state changes.
    val guide = remember(state) { state.guide() }

    // Survives configuration change.
    var view by rememberSaveable { mutableStateOf(initialView) }
    // Nothing to navigate → the toggle is meaningless; pin the page to ByPermission.
    val shown = if (guide.total == 0) FeaturesView.ByPermission else view

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
    ) {
        // Both whens branch on shown, not view, so the hero and the body always agree. The saved
        // view is kept while the page is pinned to ByPermission and comes back once the guide has
        // features again.
        when (shown) {
            FeaturesView.ByFeature -> FeaturesHero(
                ready = guide.readyCount,
                total = guide.total,
                summary = guideSummary(guide),
                fix = guide.firstFix?.row,
                onEvent = onEvent,
            )
            // This view's hero reads its counts and first fix from state, not from the guide, so
            // its figures can differ from the ByFeature hero.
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
            // Option order must match FeaturesView.entries, since the selection maps through
            // ordinal one way and entries[it] the other.
            Segmented(
                options = listOf(
                    stringResource(Res.string.features_by_feature),
                    stringResource(Res.string.features_by_permission),
                ),
                selectedIndex = view.ordinal,
                onSelected = { view = FeaturesView.entries[it] },
                modifier = Modifier.testTag("e2e:features.view"),
            )
        }

        when (shown) {
            FeaturesView.ByFeature -> FeaturesByFeature(
                guide = guide,
                onEvent = onEvent,
                columns = columns,
                expandAll = expandAll,
            )
            FeaturesView.ByPermission -> {
                val groups = state.groups
                // One group falls back to the single stack, so no side is left empty; with no
                // groups nothing is drawn.
                if (columns >= 2 && groups.size > 1) {
                    // First group on the left, the rest stacked on the right.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(spacing.s4),
                        verticalAlignment = Alignment.Top,
                    ) {
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
                            // first() cannot throw here because the branch requires more than one
                            // group.
                            PermissionGroupCard(groups.first(), onEvent, expandAll)
                        }
                        // Both sides weigh 1f, so each takes half the width however many cards it
                        // holds; three groups give one on the left and two on the right.
                        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
                            groups.drop(1).forEach { PermissionGroupCard(it, onEvent, expandAll) }
                        }
                    }
                } else {
                    groups.forEach { PermissionGroupCard(it, onEvent, expandAll) }
                }
            }
        }
    }
}
