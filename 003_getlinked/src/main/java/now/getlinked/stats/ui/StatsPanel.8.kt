package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.stats_round_trip
import now.getlinked.ui.resources.stats_round_trip_body
import org.jetbrains.compose.resources.stringResource

// Card showing the round-trip latency, its health label and a history sparkline.
@Composable
private fun RoundTripCard(
    stats: DeviceStats,
) {
    PrimaryCard {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) takes the leftover width, pushing the health label to the row's end.
            Text(
                text = stringResource(Res.string.stats_round_trip),
                style = MaterialTheme.typography.labelLarge,
                modifier = Modifier.weight(1f),
            )
            Text(
                text = healthLabel(stats.health),
                style = MaterialTheme.typography.labelMedium,
            )
        }
        // Both texts align to the row's bottom, and the bottom padding on "ms" lifts the smaller
        // unit off that edge.
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
            verticalAlignment = Alignment.Bottom,
        ) {
            // toLong() truncates rather than rounds, so 12.9 ms is shown as "12" and anything from
            // 1.0 up to 2.0 as "1".
            Text(
                // Sub-millisecond values are shown as "<1"; a missing value as a dash.
                text = stats.roundTripMs?.let { if (it < 1.0) "<1" else it.toLong().toString() } ?: "–",
                style = MaterialTheme.typography.displaySmall.copy(fontWeight = FontWeight.W600),
            )
            Text(
                text = "ms",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(bottom = LinkSpacing.s1_5),
            )
        }
        Text(
            text = stringResource(Res.string.stats_round_trip_body),
            style = MaterialTheme.typography.bodySmall,
        )
        // Padding comes after height, so the top gap is taken out of the 44.dp and the line itself
        // gets 44.dp minus s1_5.
        Sparkline(
            values = stats.history.roundTripMs,
            color = LocalContentColor.current,
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(top = LinkSpacing.s1_5),
        )
    }
}
