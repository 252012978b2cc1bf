package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.Pair
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.RowDivider

// Lays out the key/value rows of the stats panel, with a divider between consecutive rows.
@Composable
private fun StatsRows(rows: List<Pair<String, String>>) {
    // An empty list still renders this padded Column, with no rows or dividers.
    Column(
        modifier =
            Modifier.padding(horizontal = LinkSpacing.S3_5, vertical = LinkSpacing.S1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        rows.forEachIndexed { index, (key, value) ->
            if (index > 0) {
                // Skipping index 0 puts dividers only between rows, so three rows get two dividers
                // and none sits above the first.
                RowDivider()
            }
            DetailRow(key = key, value = value)
        }
    }
}
