/*
 * Renders the live statistics side panel for the selected device, plus a plain-text copy of the
 * same figures. StatsPanel wraps StatsContent in a fixed-width tonal panel and adds the copy and
 * settings commands. StatsContent shows a title, a device switcher and either an empty-state
 * message or Stats. Stats builds the round-trip card, the value tiles and the grouped detail rows.
 * detailGroups feeds both the on-screen card groups and copyText, so copied text lists the same
 * rows the panel shows. User actions leave only through the onEvent callback as StatsPanelEvent
 * values, and the only remembered values are the scroll state and the device-select callback.
 */
package now.getlinked.stats.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlin.Pair
import now.getlinked.connection.ui.TransportBadge
import now.getlinked.connection.ui.text
import now.getlinked.connection.ui.title
import now.getlinked.connection.ui.word
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardGroup
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EvenGrid
import now.getlinked.designsystem.components.PrimaryCard
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.IpFamily
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.ui.NearbyRadiosCard
import now.getlinked.nearby.ui.directNetworkText
import now.getlinked.nearby.ui.nearbyRadiosRows
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.stats.domain.StatsHealth
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.stats.domain.VideoDirection
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.nearby_radios_title
import now.getlinked.ui.resources.stats_bitrate
import now.getlinked.ui.resources.stats_bitrate_limit
import now.getlinked.ui.resources.stats_candidate_host
import now.getlinked.ui.resources.stats_candidate_other
import now.getlinked.ui.resources.stats_candidate_prflx
import now.getlinked.ui.resources.stats_candidate_relay
import now.getlinked.ui.resources.stats_candidate_srflx
import now.getlinked.ui.resources.stats_connection
import now.getlinked.ui.resources.stats_copy
import now.getlinked.ui.resources.stats_dropped_value
import now.getlinked.ui.resources.stats_encryption_value
import now.getlinked.ui.resources.stats_frame_rate
import now.getlinked.ui.resources.stats_frame_rate_target
import now.getlinked.ui.resources.stats_group_connection
import now.getlinked.ui.resources.stats_group_extend
import now.getlinked.ui.resources.stats_group_mirror
import now.getlinked.ui.resources.stats_no_devices
import now.getlinked.ui.resources.stats_number_bitrate
import now.getlinked.ui.resources.stats_number_frame_rate
import now.getlinked.ui.resources.stats_number_network
import now.getlinked.ui.resources.stats_number_round_trip
import now.getlinked.ui.resources.stats_picture
import now.getlinked.ui.resources.stats_round_trip
import now.getlinked.ui.resources.stats_round_trip_body
import now.getlinked.ui.resources.stats_route_unknown
import now.getlinked.ui.resources.stats_row_bitrate
import now.getlinked.ui.resources.stats_row_candidates
import now.getlinked.ui.resources.stats_row_codec
import now.getlinked.ui.resources.stats_row_connected_for
import now.getlinked.ui.resources.stats_row_connection
import now.getlinked.ui.resources.stats_row_direct
import now.getlinked.ui.resources.stats_row_dropped
import now.getlinked.ui.resources.stats_row_encryption
import now.getlinked.ui.resources.stats_row_family
import now.getlinked.ui.resources.stats_row_frame_rate
import now.getlinked.ui.resources.stats_row_resolution
import now.getlinked.ui.resources.stats_row_room
import now.getlinked.ui.resources.stats_row_round_trip
import now.getlinked.ui.resources.stats_row_sent_received
import now.getlinked.ui.resources.stats_settings
import now.getlinked.ui.resources.stats_shortcut_settings
import now.getlinked.ui.resources.stats_smooth
import now.getlinked.ui.resources.stats_struggling
import now.getlinked.ui.resources.stats_title
import now.getlinked.ui.resources.stats_waiting
import org.jetbrains.compose.resources.stringResource

/**
 * A device choice that pairs an id with a display name.
 */
data class StatsDeviceTab(val id: String, val name: String)

// Fixed width of the stats panel.
private val StatsMenuWidth = 340.dp

/**
 * Side panel that draws the stats inside a tonal panel with card shape.
 *
 * @param state The stats panel state.
 * @param onEvent Called for StatsPanelEvents.
 * @param modifier Modifier applied to the panel.
 */
@Composable
fun StatsPanel(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The width is fixed at StatsMenuWidth, and the caller's modifier is applied before it.
    TonalPanel(
        modifier = modifier.width(StatsMenuWidth),
        shape = LinkTheme.shapes.card,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
    // A weight with fill = false lets this column take only the height its content needs, and
    // shrink and scroll when the panel is height-bounded, so the divider and the command rows
    // below it stay visible.
    Column(
        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
    ) {
        StatsContent(state, onEvent, showTitle = true)
    }
    RowDivider()
    // The copy text is rebuilt on every composition; it is null only when there are neither stats
    // nor radios, which disables the copy row.
    val copy = copyText(state.stats, state.radios)
    Column {
        // The click handler still checks copy for null, so a click on the disabled row can never
        // send an empty CopyStats event.
        CommandRow(
            label = stringResource(Res.string.stats_copy),
            shortcut = null,
            enabled = copy != null,
            onClick = { copy?.let { onEvent(StatsPanelEvent.CopyStats(it)) } },
        )
        // The shortcut string is only a hint shown beside the label; this row does not handle any
        // key binding itself.
        CommandRow(
            label = stringResource(Res.string.stats_settings),
            shortcut = stringResource(Res.string.stats_shortcut_settings),
            onClick = { onEvent(StatsPanelEvent.OpenSettings) },
        )
    }
    }
}

/**
 * Holds the stats body without the panel chrome or commands; showTitle lets a host that draws its
 * own heading leave out the title row.
 */
@Composable
fun StatsContent(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val stats = state.stats

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        if (showTitle) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = spacing.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(Res.string.stats_title),
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.W800),
                    modifier = Modifier.weight(1f),
                )
                // The health chip beside the title appears only once stats exist.
                stats?.let { HealthChip(it.health) }
            }
        }

        // The switcher is shown only with two or more devices; with a single device there is
        // nothing to choose.
        if (state.devices.size > 1) {
            // When state.selected matches no device, indexOfFirst returns -1, and coerceAtLeast(0)
            // then highlights the first segment.
            Segmented(
                options = state.devices.map { it.name },
                selectedIndex = state.devices.indexOfFirst { it.id == state.selected }.coerceAtLeast(0),
                onSelect = remember(onEvent, state) {
                    { index: Int -> onEvent(StatsPanelEvent.SelectDevice(state.devices[index].id)) }
                },
                modifier = Modifier.fillMaxWidth(),
                true,
                true,
            )
        }

        when {
            // Branch order matters: an empty device list shows the no-devices message even when
            // stats is null, and the waiting message appears only when devices exist but no stats
            // have arrived.
            state.devices.isEmpty() -> Quiet(stringResource(Res.string.stats_no_devices))
            stats == null -> Quiet(stringResource(Res.string.stats_waiting))
            else -> Stats(stats)
        }

        // The nearby radios card is independent of the stats and is shown even when there are no
        // devices.
        state.radios?.let { NearbyRadiosCard(it, Modifier.fillMaxWidth()) }
    }
}

/**
 * Lays out a device's stats from the top: the optional round-trip card, a two-column grid of
 * tiles, a health chip row, then one card group per detail group.
 */
@Composable
private fun Stats(stats: DeviceStats) {
    val video = stats.video
    // The round-trip card is drawn only when a round-trip value exists.
    if (stats.roundTripMs != null) RoundTripCard(stats)
    // listOfNotNull leaves out each tile whose data is missing: bitrate needs video, frame rate
    // needs video.fps, picture needs video.format, and connection needs stats.connection. The grid
    // can therefore hold from zero to four tiles.
    val tiles = listOfNotNull(
        video?.let { TileSpec(stringResource(Res.string.stats_bitrate), StatsFormat.number(it.mbps), unit = "Mbps", note = it.format?.limitMbps?.let { l -> stringResource(Res.string.stats_bitrate_limit, "$l Mbps") }, history = stats.history.mbps) },
        video?.fps?.let { TileSpec(stringResource(Res.string.stats_frame_rate), StatsFormat.number(it), unit = "fps", note = video.format?.targetFps?.let { t -> stringResource(Res.string.stats_frame_rate_target, "$t fps") }, history = stats.history.fps) },
        video?.format?.let { TileSpec(stringResource(Res.string.stats_picture), StatsFormat.size(it.width, it.height), note = it.codec) },
        stats.connection?.let { connectionTile(it) },
    )
    // The grid gets the number of built tiles, and each slot index picks its TileSpec from the
    // same list.
    EvenGrid(count = tiles.size, columns = 2, gap = LinkSpacing.tileGap) { i, m -> Tile(tiles[i], m) }
    FlowRow(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5)) {
        stats.health?.let { HealthChip(it) }
    }
    // Each group becomes its own titled card, with its rows separated by dividers.
    detailGroups(stats).forEach { (title, rows) ->
        CardGroup(title = title) { StatsRows(rows) }
    }
}


// Card showing the round-trip latency, its health label and a history sparkline.
@Composable
private fun RoundTripCard(
    stats: DeviceStats,
) {
    // The top row pairs the title with the health label, followed by the large value, an
    // explanatory body and a 44dp history sparkline drawn in the current content color.
    PrimaryCard(
        modifier = Modifier.fillMaxWidth(),
        padding = PaddingValues(start = LinkSpacing.s4, top = LinkSpacing.s3_5, end = LinkSpacing.s4, bottom = LinkSpacing.s2_5),
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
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
        Row(
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
            verticalAlignment = Alignment.Bottom,
        ) {
            // toLong truncates, so 23.8 shows as "23" and 0.4 shows as "<1".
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
        // The sparkline draws nothing until the history holds at least two non-null samples.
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

@Composable
private fun Tile(tile: TileSpec, modifier: Modifier = Modifier) {
    // The theme colors are read here once and passed to tileBody, which styles the secondary text
    // with them.
    val colors = LinkTheme.colors
    TonalCard(
        modifier = modifier,
        shape = LinkTheme.shapes.md,
        contentPadding = PaddingValues(LinkSpacing.s3, LinkSpacing.s2_5),
    ) {
        tileBody(tile, colors)
    }
}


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
    // The row is bottom-aligned so the smaller unit text sits level with the foot of the big
    // value; its 3dp bottom padding adjusts that offset.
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
        // The relay badge overrides the row's bottom alignment and is centered vertically; it
        // appears only on connection tiles whose route is relayed.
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
    // A history with only nulls is skipped so no empty 22dp strip is reserved; Sparkline itself
    // still needs two real samples to draw.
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
        // Scaling uses only the known samples, so gaps never affect the vertical range.
        val lo = known.min()
        val hi = known.max()
        // For [10, null, 30], lo is 10, hi is 30 and span is 20. For flat data such as [5, 5],
        // span falls back to 1, every point maps to fraction 0 and the line sits at the bottom
        // inset.
        val span = (hi - lo).let { if (it > 0.0) it else 1.0 }

        val n = values.size
        val s = size
        // Spacing uses the full list length, nulls included, so gaps keep their place on the x
        // axis. With a width of 100 and five values, dx is 25 and the last index lands at x = 100.
        // The coercion avoids dividing by zero for a list of one.
        val dx = s.width / (n - 1).coerceAtLeast(1)
        // The same inset serves as the stroke width, so the round-capped line stays inside the
        // canvas at both extremes.
        val inset = LinkSpacing.s0_5.toPx()
        // mapY flips the axis: lo maps to height minus inset (the bottom) and hi maps to inset
        // (the top).
        fun mapY(v: Double) = inset + (s.height - inset * 2) * (1f - ((v - lo) / span).toFloat())

        val line = Path()
        // penDown tracks whether the next point continues a segment; a null lifts the pen so the
        // next sample starts a new subpath with moveTo. A lone sample between two nulls therefore
        // gets only a moveTo and draws no visible segment.
        var penDown = false
        values.forEachIndexed { i, v ->
            if (v == null) {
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

@Composable
private fun HealthChip(health: StatsHealth) {
    // Only Smooth uses the primary chip style; any other health value gets the warning style.
    Chip(
        text = healthLabel(health),
        style = if (health == StatsHealth.Smooth) ChipStyle.Primary else ChipStyle.Warning,
    )
}

@Composable
private fun DetailRow(key: String, value: String) {
    // The key keeps its natural width, and the value takes the rest of the row, right-aligned, so
    // long values wrap under themselves. Top alignment keeps the key beside the first line of a
    // wrapped value.
    Row(
        Modifier.fillMaxWidth().padding(vertical = LinkSpacing.s2),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = key,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall
        )

        Text(
            text = value,
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

@Composable
private fun Quiet(text: String) {
    // Centered secondary-color message with large vertical padding, used for the empty and waiting
    // states.
    Text(
        text,
        Modifier.fillMaxWidth().padding(vertical = LinkSpacing.s6),
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyMedium
    )
}

@Composable
private fun CommandRow(
    label: String,
    shortcut: String?,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val colors = LinkTheme.colors
    // Padding comes after pressable in the modifier chain, so the clickable pill covers the full
    // row width, including the horizontal padding.
    Row(
        modifier = Modifier.fillMaxWidth().height(30.dp).focusRing(LinkTheme.shapes.pill).clip(LinkTheme.shapes.pill)
            .pressable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = LinkSpacing.s3_5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // An enabled label uses Color.Unspecified so it takes the inherited text color; a disabled
        // label is dimmed to text3.
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = if (enabled) Color.Unspecified else colors.text3,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )

        // The shortcut hint is optional and drawn in the dimmer text3 color.
        if (shortcut != null) {
            Text(text = shortcut, color = colors.text3, style = MaterialTheme.typography.bodySmall)
        }
    }
}

// Lays out the key/value rows of the stats panel, with a divider between consecutive rows.
@Composable
private fun StatsRows(rows: List<Pair<String, String>>) {
    Column(
        modifier =
            Modifier.padding(horizontal = LinkSpacing.s3_5, vertical = LinkSpacing.s1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A divider is drawn only before rows after the first, so there is none above the first
        // row or below the last.
        rows.forEachIndexed { index, (key, value) ->
            if (index > 0) {
                RowDivider()
            }
            DetailRow(key = key, value = value)
        }
    }
}

// Plain-text form of the stats and nearby radios groups, one "label: value" line per row.
@Composable
fun copyText(stats: DeviceStats?, radios: NearbyRadios? = null): String? {
    // Returns null only when both inputs are missing; either one alone still produces text under
    // the title.
    if (stats == null && radios == null) return null
    val title = stringResource(Res.string.stats_title)
    // The stats groups come first, then the radios group, which is added only when radios is
    // non-null.
    val groups = (if (stats != null) detailGroups(stats) else emptyList()) +
        listOfNotNull(radios?.let { stringResource(Res.string.nearby_radios_title) to nearbyRadiosRows(it) })
    // The output reads "<title>\n\n<heading>\n<label>: <value>\n…", with a blank line before each
    // heading; trimEnd removes the final newline.
    return buildString {
        append(title).append('\n')
        groups.forEach { (heading, rows) ->
            append('\n').append(heading).append('\n')
            rows.forEach { (label, value) -> append("$label: $value").append('\n') }
        }
    }.trimEnd()
}

@Composable
private fun detailGroups(stats: DeviceStats): List<Pair<String, List<Pair<String, String>>>> {
    // Optional connection rows drop out when their data is null, and the family row is also left
    // out when the family is Unknown. The sent/received, connected-for and encryption rows always
    // appear, so this group is never empty.
    val connection = listOfNotNull(
        stats.connection?.let { stringResource(Res.string.stats_row_connection) to it.text() },
        stats.direct?.let { stringResource(Res.string.stats_row_direct) to directNetworkText(it) },
        (stringResource(Res.string.stats_row_family) to stats.family.name).takeIf { stats.family != IpFamily.Unknown },
        candidatesLabel(stats)?.let { stringResource(Res.string.stats_row_candidates) to it },
        stats.roundTripMs?.let { stringResource(Res.string.stats_row_round_trip) to StatsFormat.ms(it) },
        stats.sendRoomMbps?.let { stringResource(Res.string.stats_row_room) to StatsFormat.mbps(it) },
        stringResource(Res.string.stats_row_sent_received) to
            "${StatsFormat.bytes(stats.sentBytes)} · ${StatsFormat.bytes(stats.receivedBytes)}",
        stringResource(Res.string.stats_row_connected_for) to StatsFormat.duration(stats.connectedForSeconds),
        stringResource(Res.string.stats_row_encryption) to stringResource(Res.string.stats_encryption_value),
    )
    // Without video, only the connection group is returned, and no codec, resolution or bitrate
    // rows are built.
    val video = stats.video ?: return listOf(stringResource(Res.string.stats_group_connection) to connection)
    val format = video.format
    val rows = listOfNotNull(
        format?.let { stringResource(Res.string.stats_row_codec) to it.codec },
        format?.let { stringResource(Res.string.stats_row_resolution) to StatsFormat.size(it.width, it.height) },
        video.fps?.let {
            // The frame rate reads as the formatted rate followed by " / " and the target when the
            // format has one; otherwise it is the formatted rate alone.
            stringResource(Res.string.stats_row_frame_rate) to
                StatsFormat.fps(it) + (format?.targetFps?.let { target -> " / $target" } ?: "")
        },
        stringResource(Res.string.stats_row_bitrate) to StatsFormat.mbps(video.mbps),
        stringResource(Res.string.stats_row_dropped) to
            stringResource(Res.string.stats_dropped_value, video.droppedLastMinute.toString()),
    )
    // Video sent to the device is titled as the extend group; any other direction is titled as the
    // mirror group.
    val videoTitle = stringResource(
        if (video.direction == VideoDirection.ToDevice) Res.string.stats_group_extend
        else Res.string.stats_group_mirror,
    )
    return listOf(
        stringResource(Res.string.stats_group_connection) to connection,
        videoTitle to rows,
    )
}

/**
 * There are only two labels: any health value other than Smooth reads as struggling.
 */
@Composable
fun healthLabel(health: StatsHealth): String =
    stringResource(if (health == StatsHealth.Smooth) Res.string.stats_smooth else Res.string.stats_struggling)

@Composable
private fun candidatesLabel(stats: DeviceStats): String? {
    val local = stats.localCandidate ?: return null
    val remote = stats.remoteCandidate ?: return null
    return "${candidateLabel(local)} · ${candidateLabel(remote)}"
}

// Maps an ICE candidate type to its readable label.
@Composable
private fun candidateLabel(type: String) =
    stringResource(
        when (type) {
            "host" -> Res.string.stats_candidate_host
            "srflx" -> Res.string.stats_candidate_srflx
            "prflx" -> Res.string.stats_candidate_prflx
            "relay" -> Res.string.stats_candidate_relay
            else -> Res.string.stats_candidate_other
        },
    )

// The connection tile: route word, medium, and the relay transport when the route is relayed.
@Composable
private fun connectionTile(connection: ConnectionLabel): TileSpec {
    // The relay is kept only for relayed routes, so other routes get no badge even when a relay
    // value is present. A null reach falls back to the unknown-route label.
    val relay = if (connection.reach == ConnectionReach.Relay) connection.relay else null
    return TileSpec(
        label = stringResource(Res.string.stats_connection),
        value = connection.reach?.word() ?: stringResource(Res.string.stats_route_unknown),
        note = connection.medium?.title(),
        relay = relay,
    )
}

/** The display name of a statistic [number]. */
@Composable
fun statsNumberLabel(number: StatsNumber): String = stringResource(
    when (number) {
        // The when has no else branch, so it must cover every StatsNumber case for the file to
        // compile.
        StatsNumber.RoundTrip -> Res.string.stats_number_round_trip
        StatsNumber.Bitrate -> Res.string.stats_number_bitrate
        StatsNumber.FrameRate -> Res.string.stats_number_frame_rate
        StatsNumber.Network -> Res.string.stats_number_network
    }
)
