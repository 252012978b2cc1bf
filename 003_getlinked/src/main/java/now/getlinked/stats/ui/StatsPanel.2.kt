/*
 * Renders a device statistics panel with Compose. Stats shows a round-trip card when latency is
 * known, then a two-column grid of metric tiles built from whichever video and connection data are
 * present, then a health chip and grouped detail rows. Each TileSpec carries a title, a value, and
 * an optional unit, subtitle and history series. Tile draws one TileSpec and hands its series to
 * Sparkline, which scales the points into its canvas.
 */
package now.getlinked.stats.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.EvenGrid
import now.getlinked.designsystem.components.PrimaryCard
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.stats.domain.StatsHealth
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.stats_bitrate
import now.getlinked.ui.resources.stats_bitrate_limit
import now.getlinked.ui.resources.stats_frame_rate
import now.getlinked.ui.resources.stats_frame_rate_target
import now.getlinked.ui.resources.stats_picture
import org.jetbrains.compose.resources.stringResource

@Composable
private fun Stats(stats: DeviceStats) {
    val video = stats.video
    if (stats.roundTripMs != null) RoundTripCard(stats)
    // listOfNotNull drops each tile whose source is null, so the grid holds zero to four tiles;
    // the frame-rate tile needs both video and fps, and the picture tile needs video.format.
    val tiles = listOfNotNull(
        video?.let { TileSpec(stringResource(Res.string.stats_bitrate), StatsFormat.number(it.mbps), unit = "Mbps", subtitle = it.format?.limitMbps?.let { l -> stringResource(Res.string.stats_bitrate_limit, "$l Mbps") }, series = stats.history.mbps) },
        video?.fps?.let { TileSpec(stringResource(Res.string.stats_frame_rate), StatsFormat.number(it), unit = "fps", subtitle = video.format?.targetFps?.let { t -> stringResource(Res.string.stats_frame_rate_target, "$t fps") }, series = stats.history.fps) },
        video?.format?.let { TileSpec(stringResource(Res.string.stats_picture), StatsFormat.size(it.width, it.height), subtitle = it.codec) },
        stats.connection?.let { connectionTile(it) },
    )
    EvenGrid(count = tiles.size, columns = 2, gap = LinkSpacing.tileGap) { i, m -> Tile(tiles[i], m) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5)) {
        // The row stays empty when health is null.
        stats.health?.let { HealthChip(it) }
    }
    // Each group destructures into a title and key/value rows, printed as "key: value".
    detailGroups(stats).forEach { (title, rows) ->
        CardGroup(title = title) { rows.forEach { (k, v) -> Text("$k: $v") } }
    }
}

@Composable
private fun RoundTripCard(stats: DeviceStats) {
    PrimaryCard(
        modifier = Modifier.fillMaxWidth(),
        padding = PaddingValues(start = LinkSpacing.s4, top = LinkSpacing.s3_5, end = LinkSpacing.s4, bottom = LinkSpacing.s2_5),
    ) {
        // Stats calls this only after checking that roundTripMs is non-null.
        Text("${stats.roundTripMs} ms")
    }
}

@Composable
private fun Tile(tile: TileSpec, modifier: Modifier = Modifier) {
    val colors = LinkTheme.colors
    TonalCard(
        modifier = modifier,
        shape = LinkTheme.shapes.md,
        padding = PaddingValues(LinkSpacing.s3, LinkSpacing.s2_5),
    ) {
        Text(tile.title)
        Text(tile.value)
        tile.unit?.let { Text(it) }
        tile.subtitle?.let { Text(it) }
        // A line chart is drawn only when the tile carries a history series.
        tile.series?.let { Sparkline(it, colors.accent, Modifier.fillMaxWidth()) }
    }
}

@Composable
private fun Sparkline(values: List<Double>, color: Color, modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val max = values.maxOrNull() ?: 0.0
        val min = values.minOrNull() ?: 0.0
        // When every value is equal, or the list is empty, the range falls back to 1.0 to avoid
        // dividing by zero; a flat series then plots at the bottom edge, because a - min is 0.
        val range = (max - min).takeIf { it > 0.0 } ?: 1.0
        // Five values on a 100px width sit 25px apart; a single value gets 0, and zipWithNext
        // yields no pairs, so nothing is drawn.
        val stepX = if (values.size > 1) size.width / (values.size - 1) else 0f
        // With values [2, 4, 3] and height 60, min is 2 and range is 2, so 4 maps to y=0 (top), 2
        // to y=60 and 3 to y=30.
        values.zipWithNext().forEachIndexed { i, (a, b) ->
            drawLine(
                color = color,
                start = Offset(i * stepX, (size.height * (1.0 - (a - min) / range)).toFloat()),
                end = Offset((i + 1) * stepX, (size.height * (1.0 - (b - min) / range)).toFloat()),
            )
        }
    }
}

@Composable
private fun HealthChip(health: StatsHealth) {
    // Only Smooth uses the Primary style; every other health value is shown as Warning.
    Chip(
        label = healthLabel(health),
        style = if (health == StatsHealth.Smooth) ChipStyle.Primary else ChipStyle.Warning,
    )
}
