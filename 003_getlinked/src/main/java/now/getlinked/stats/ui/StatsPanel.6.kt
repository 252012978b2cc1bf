/*
 * Renders a device stats panel in Compose and builds a plain-text report of the same data for
 * copying. StatsPanel puts StatsContent in a scrollable column above a divider and two command
 * rows. StatsContent shows a loading or error view until stats exist, then the title, device tabs,
 * tiles, reach chips, link details and radios. copyText is computed from the panel state both to
 * enable the copy row and to carry its text in the CopyStats event. User actions leave these
 * composables only as StatsPanelEvent values passed to onEvent.
 */
package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import now.getlinked.connection.ui.drawable
import now.getlinked.connection.ui.word
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.RowBase
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.stats_copy
import now.getlinked.ui.resources.stats_settings
import now.getlinked.ui.resources.stats_shortcut_settings
import now.getlinked.ui.resources.stats_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun StatsPanel(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    modifier: Modifier = Modifier,
) = TonalPanel(modifier = modifier) {
    // Weight with fill = false lets the scroll area shrink when content is tall, so the divider
    // and commands stay below it, without stretching it when content is short.
    Column(
        modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
    ) {
        StatsContent(state, onEvent, showTitle = true)
    }
    RowDivider()
    // Computed once per composition and null while stats are null, so the copy row is disabled
    // during loading and the click lambda sends nothing.
    val copy = copyText(state.stats, state.radios)
    Column {
        CommandRow(
            label = stringResource(Res.string.stats_copy),
            shortcut = null,
            enabled = copy != null,
            onClick = { copy?.let { onEvent(StatsPanelEvent.CopyStats(it)) } },
        )
        CommandRow(
            label = stringResource(Res.string.stats_settings),
            shortcut = stringResource(Res.string.stats_shortcut_settings),
            onClick = { onEvent(StatsPanelEvent.OpenSettings) },
        )
    }
}

@Composable
fun StatsContent(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    showTitle: Boolean,
    modifier: Modifier = Modifier,
) {
    // With no stats the composable returns early and shows LoadingOrError instead; its retry sends
    // StatsPanelEvent.Retry.
    val stats = state.stats
        ?: return LoadingOrError(
            error = state.error,
            onRetry = { onEvent(StatsPanelEvent.Retry) },
            modifier = modifier,
        )
    Column(
        modifier = modifier.padding(horizontal = Spacing.md),
    ) {
        if (showTitle)
            SectionLabel(text = stringResource(Res.string.stats_title), modifier = Modifier.padding(bottom = Spacing.sm))
        DeviceTabs(
            tabs = state.devices,
            onSelect = { onEvent(StatsPanelEvent.SelectDevice(state.devices[it].id)) },
        )
        Stats(stats)
        // The link section appears only when at least one of device, link or connection is
        // present.
        if (stats.device != null || stats.link != null || stats.connection != null)
            LinkConnection(stats, Modifier.padding(top = Spacing.md))
        state.radios?.let {
            RadiosStrip(it, owned = stats.interfaces, Modifier.padding(top = Spacing.md))
        }
    }
}

@Composable
private fun Stats(
    stats: DeviceStats,
    modifier: Modifier = Modifier,
) = Column(modifier = modifier) {
    val tiles = stats.tiles
    StaggeredGrid(count = tiles.size, columns = LinkColumns.forWidth(stats.window?.width)) { index, modifier ->
        Tile(tiles[index], modifier)
    }
    FlowRow(modifier = Modifier.padding(top = Spacing.md)) {
        val connection = stats.connection
        // One chip per reach in enum order. If the connection's reach is the second entry, that
        // chip is Primary with the connection's icon and the rest are Neutral. With no connection,
        // every chip is Neutral.
        ConnectionReach.entries.forEach { reach ->
            val current = connection?.reach == reach
            // Only the current reach shows the connection's own icon; the others use a bare label.
            val label = connection?.takeIf { current } ?: ConnectionLabel(null, reach)
            Chip(
                text = word(reach),
                style = if (current) ChipStyle.Primary else ChipStyle.Neutral,
                icon = painterResource(label.icon.drawable),
            )
        }
    }
}

@Composable
private fun Tile(
    tile: TileSpec,
    modifier: Modifier = Modifier,
) = StatTile(
    label = stringResource(tile.kind.stringRes),
    value = tile.value,
    modifier = modifier.fillMaxWidth(),
    unit = tile.unit,
    fraction = tile.fraction,
    emphasized = tile.emphasized,
)

/** A panel command rendered as a row, with an optional shortcut hint. */
@Composable
private fun CommandRow(
    label: String,
    shortcut: String? = null,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    RowBase(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer { if (!enabled) alpha = 0.5f },
        trailing = if (shortcut == null) null else {
            { Text(text = shortcut, style = TextStyle.monochrome, color = LinkColors.textMuted) }
        },
        variant = ListRowVariant.Block,
    ) {
        ListRow(title = label, modifier = Modifier.fillMaxWidth())
    }
}

/** What the panel's copy command puts on the clipboard: the one-line snapshot, then the same
 * depth as the visible tiles. The interface list is capped. */
fun copyText(
    stats: DeviceStats?,
    radios: NearbyRadios?,
): String? = stats?.let { snapshot ->
    val tiles = snapshot.tiles.joinToString("\n") { "  ${it.kind.name}: ${it.value} ${it.unit.orEmpty()}".trimEnd() }
    // The location is only included when it is known.
    val geo = (snapshot.geo as? DeviceGeo.Located)
        ?.let { "\ngeo: ${it.latitudeE5 / 1e5}, ${it.longitudeE5 / 1e5} ±${it.accuracyMeters}m" }
        .orEmpty()
    val shownInterfaces = snapshot.interfaces.take(COPY_INTERFACE_CAP)
    // With 11 interfaces, 8 are listed, dropped is 3, and the report gets "+3 more".
    val dropped = snapshot.interfaces.size - shownInterfaces.size
    // Returns null for an empty list, so listOfNotNull drops that group entirely.
    fun rows(label: String, entries: List<PeerHandle>) = entries
        .takeIf { it.isNotEmpty() }
        ?.joinToString("\n") { "  $label: ${it.label}" }
    val connections = listOfNotNull(
        rows("reach", shownInterfaces),
        rows("reach", listOfNotNull(snapshot.transport).take(COPY_INTERFACE_CAP - shownInterfaces.size)),
    ).joinToString("\n")
    // Radios are filtered against the full interface list, not the capped one. Each group's copy
    // entries become indented key: value lines.
    val radioRows = radios
        ?.takeIf { it.fields.isNotEmpty() }
        ?.let { value -> NearbyRadios.visible(value, snapshot.interfaces).fields }
        ?.let { groups ->
            groups.joinToString("\n") { group ->
                group.copy.joinToString("\n") { "  ${it.key}: ${it.value}" }
            }
        }
    // Sections appear in this order: summary, device, link, geo, connection rows, the dropped
    // count, radios. Each is skipped when empty, and tiles always come last.
    buildString {
        append(snapshot.summary())
        if (snapshot.device?.isNotEmpty() == true) append("\ndevice: ${snapshot.device.label}")
        if (snapshot.link?.isNotEmpty() == true) append("\nlink: ${snapshot.link.label}")
        if (geo.isNotEmpty()) append(geo)
        if (connections.isNotEmpty()) append("\nconnection:\n").append(connections)
        if (dropped > 0) append("\n  +$dropped more")
        if (!radioRows.isNullOrEmpty()) append("\nradios:\n").append(radioRows)
        append("\ntiles:\n").append(tiles)
    }
}

/** The most interfaces listed in a copied report. */
private const val COPY_INTERFACE_CAP = 8
