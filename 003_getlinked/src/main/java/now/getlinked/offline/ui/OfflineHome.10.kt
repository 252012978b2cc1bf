package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_title
import org.jetbrains.compose.resources.stringResource

// Offline menu card: a status row with the nearby radar, the title and the
// search line, followed by a wrapping row of items and the card action.
@Composable
private fun OfflineMenuCard(
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // The search is read once so the radar's turning and found flags come from the same value.
    val search = state.search
    val label = stringResource(Res.string.offline_title)
    // The card carries the same title string as its content description, so accessibility names
    // the card with the text the title row shows.
    TonalCard(modifier = Modifier.semantics { contentDescription = label }) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The radar turns while searching and after a peer was found.
                NearbyRadar(
                    LinkSizes.offlineRadarSmall,
                    turning = search == NearbySearch.Searching || search is NearbySearch.Found,
                    found = search is NearbySearch.Found,
                )
                // The weight gives the text column all width left after the radar, so long search
                // lines stay beside the radar instead of pushing it out.
                Column(modifier = Modifier.weight(1f)) {
                    // The "e2e:" test tags are how tests find these texts, so renaming a tag
                    // breaks those lookups.
                    Text(
                        text = stringResource(Res.string.offline_title),
                        modifier = Modifier.testTag("e2e:offline.title"),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = searchLine(state),
                        modifier = Modifier.testTag("e2e:offline.search"),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // Chips wrap onto new lines with the same small gap horizontally and vertically.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s1),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
            ) {
                OfflineMenuChips(state)
            }
            CardAction(state, onEvent)
        }
    }
}
