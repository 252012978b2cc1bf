package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.offline.domain.NearbySearch

/** Content of the menu card's flow row: the ways to connect, depending on the hotspot. */
@Composable
private fun FlowRowScope.offlineMenuCardWays(state: OfflineHomeUiState) {
    Ways(state.hotspot)
}

/** Semantics of the scanner card: read out as a single label. */
private fun SemanticsPropertyReceiver.offlineScannerCardLabel(label: String) {
    contentDescription = label
}

/** Content of the scanner card: the radar beside the words on wide layouts, above them otherwise. */
@Composable
private fun ColumnScope.offlineScannerCardContent(
    beside: Boolean,
    search: NearbySearch,
    spacing: LinkSpacing,
    state: OfflineHomeUiState,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Start-aligned words line up beside the radar; when stacked under the centred radar, centred
    // words match it.
    val align = if (beside) TextAlign.Start else TextAlign.Center
    // Built once so both layouts show the same words; its ColumnScope receiver is why each layout
    // places it inside a Column.
    val words: @Composable ColumnScope.() -> Unit = {
        offlineScannerCardWords(align, state, spacing, beside, onEvent)
    }
    // The radar keeps turning while searching and after something was found.
    val searching = search == NearbySearch.Searching || search is NearbySearch.Found
    if (beside) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s6),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            NearbyRadar(LinkSizes.offlineRadar, turning = searching, found = search is NearbySearch.Found)
            // Weighted, the words are measured after the radar and get exactly the width the radar
            // and spacing leave.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(spacing.s1),
            ) {
                words()
            }
        }
    } else {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            NearbyRadar(
                LinkSizes.offlineRadar,
                Modifier.padding(bottom = spacing.s2),
                turning = searching,
                found = search is NearbySearch.Found,
            )
            words()
        }
    }
}
