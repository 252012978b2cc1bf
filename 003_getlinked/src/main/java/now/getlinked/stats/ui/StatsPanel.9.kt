package now.getlinked.stats.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.connection.ui.TransportBadge
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSpacing

// This file holds part of the stats panel: the body of a tile and the canvas drawing of a sparkline.

/**
 * The label, the big value with its optional unit and relay badge, and the optional note and history
 * sparkline of a tile. The value and the note are kept to a single line.
 */
@Composable
private fun ColumnScope.tileBody(tile: TileSpec, c: LinkColors) {
    val label = tile.label
    Text(
        text = label,
        color = c.text2,
        style = MaterialTheme.typography.labelMedium,
    )
    Row(verticalAlignment = Alignment.Bottom, horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1)) {
        Text(
            text = tile.value,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W600),
        )
        val unit = tile.unit
        if (unit != null) {
            Text(
                text = unit,
                color = c.text2,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(bottom = 3.dp),
            )
        }
        val relay = tile.relay
        if (relay != null) TransportBadge(relay, Modifier.align(Alignment.CenterVertically))
    }
    val note = tile.note
    if (note != null) {
        Text(
            text = note,
            color = c.text2,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    val history = tile.history
    // An all-null history draws no row; a history with one real sample still takes the 22 dp
    // height, left blank.
    if (history != null && history.any { it != null }) {
        Sparkline(
            values = history,
            color = c.primary,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(22.dp)
                    .padding(top = LinkSpacing.s1),
        )
    }
}

/**
 * A line sparkline of [values], where `null` entries are gaps. Vertically scaled to [min,max]
 * with a small inset so the stroke isn't clipped; flat data falls back to a range of 1. Only drawn
 * once there are at least two real samples.
 */
@Composable
private fun Sparkline(
    values: List<Double?>,
    color: androidx.compose.ui.graphics.Color,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier) {
        val known = values.filterNotNull()
        if (known.size < 2) {
            return@Canvas
        }
        val lo = known.min()
        val hi = known.max()
        // Flat data would make the span zero and divide by zero; with 1.0 every sample maps to 0
        // and the line runs along the bottom inset.
        val span = (hi - lo).let { if (it > 0.0) it else 1.0 }

        val n = values.size
        val s = size
        // Spacing counts every entry, nulls included, so a gap keeps its slot on the x axis: 5
        // entries on 200 px give dx = 50.
        val dx = s.width / (n - 1).coerceAtLeast(1)
        // The inset doubles as the stroke width, so half the stroke stays inside the canvas at the
        // extremes.
        val inset = LinkSpacing.s0_5.toPx()
        // Canvas y grows downward, so lo maps to height - inset and hi to inset.
        fun mapY(v: Double) = inset + (s.height - inset * 2) * (1f - ((v - lo) / span).toFloat())

        val line = Path()
        var penDown = false
        values.forEachIndexed { i, v ->
            if (v == null) {
                // Lifting the pen makes the next real sample start a new subpath; a lone sample
                // between nulls draws nothing.
                penDown = false
                return@forEachIndexed
            }
            val x = i * dx
            val y = mapY(v)
            if (penDown) line.lineTo(x, y) else line.moveTo(x, y)
            penDown = true
        }

        drawPath(
            path = line,
            color = color,
            style =
                Stroke(
                    width = inset,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round,
                ),
        )
    }
}
