package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme

// Preview content for the TV pairing screen: a scrollable column with the owner's and the
// guest's device panels side by side. Events are ignored in the preview.
@Composable
private fun BoxScope.TvPairPreviewContent(owner: AndroidDeviceUiState, guest: AndroidDeviceUiState) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls away
    // with it rather than staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s4),
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
    ) {
        // Top alignment keeps both panels starting on the same line when one device's panel is
        // taller.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s4),
            verticalAlignment = Alignment.Top,
        ) {
            // Equal weights give each panel half of the row width left after the spacing.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                // The empty lambda drops every event.
                AndroidDeviceHero(owner, {})
                AndroidDeviceActions(owner, {}, compact = true)
            }
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
            ) {
                AndroidDeviceHero(guest, {})
                AndroidDeviceActions(guest, {}, compact = true)
            }
        }
    }
}
