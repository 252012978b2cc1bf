package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme

/**
 * The shared header for the device-detail surfaces: a rounded-square device tile (an icon), the
 * device name, a status line (with a [StatusDot] and optional trailing content), and an optional
 * end-aligned [trailing] slot.
 *
 * Where [trailing] goes depends on the header's own width: below
 * [LinkSizes.deviceHeaderTrailingMin] it moves to a row beneath the identity, otherwise everything
 * sits on one line.
 *
 * @param status the status line; shown only when non-empty and ellipsized after [statusLines] lines.
 * @param live drives the status dot's live state.
 * @param icon the device glyph centred in the [tileSize]×[tileSize] tile. `DeviceHeader` is
 *   stateless, so the caller decides what it shows.
 * @param name the name composable, for example a [DeviceName].
 * @param trailing the end-aligned action, or null for none. Receives the enclosing row's [RowScope].
 * @param statusTrailing an optional composable after the status text on the status line, in a box at
 *   least 16dp tall with its content centred.
 * @param statusLines how many lines the status may wrap to before it is ellipsized; default 1.
 * @param dotColor passed through to [StatusDot]; null for its default colour.
 * @param tileSize the device tile's width and height; default 48dp.
 * @param tileColor the background behind [icon]; defaults to the theme's primary container colour.
 */
@Composable
fun DeviceHeader(
    status: String,
    live: Boolean,
    icon: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    statusLines: Int = 1,
    tileSize: Dp = 48.dp,
    trailing: (@Composable RowScope.() -> Unit)? = null,
    statusTrailing: (@Composable () -> Unit)? = null,
    dotColor: Color? = null,
    tileColor: Color = LinkTheme.colors.primaryContainer,
    name: @Composable () -> Unit,
) {
    // maxWidth is the incoming width constraint, so in an unbounded parent (a horizontal scroll)
    // it is infinite and the trailing slot always stays beside the identity.
    BoxWithConstraints(modifier) {
        // Whether the trailing action sits beside the identity is decided by the header's own
        // width rather than the window size.
        val trailingBeside = trailing == null ||
            maxWidth >= LinkSizes.deviceHeaderTrailingMin

        Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // DeviceIdentity extends RowScope so its text column can take weight(1f). Weighted
                // children are measured last, so the tile and a beside-trailing keep their size
                // and the name and status share what remains.
                DeviceIdentity(
                    status = status,
                    live = live,
                    icon = icon,
                    statusLines = statusLines,
                    tileSize = tileSize,
                    statusTrailing = statusTrailing,
                    dotColor = dotColor,
                    tileColor = tileColor,
                    name = name,
                )
                // The trailing lambda receives this row's scope, so it can align or weight itself
                // against the identity.
                if (trailingBeside) trailing?.invoke(this)
            }
            // Only reached when trailing is non-null and the header is narrower than
            // LinkSizes.deviceHeaderTrailingMin, so the second row never renders empty and the s3
            // column gap appears only in that case.
            if (!trailingBeside) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Here trailing gets the lower row's own RowScope, so a weight(1f) inside it
                    // spans the full header width rather than the space left beside the identity.
                    trailing?.invoke(this)
                }
            }
        }
    }
}

@Composable
private fun RowScope.DeviceIdentity(
    status: String,
    live: Boolean,
    icon: @Composable () -> Unit,
    statusLines: Int,
    tileSize: Dp,
    statusTrailing: (@Composable () -> Unit)?,
    dotColor: Color?,
    tileColor: Color,
    name: @Composable () -> Unit,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.md

    // The device tile: a rounded square carrying the device glyph.
    Box(
        modifier = Modifier
            .size(tileSize)
            .clip(shape)
            .background(tileColor),
        contentAlignment = Alignment.Center,
    ) { icon() }

    // Name, then the status line with its leading dot.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        name()
        // Top-aligned so a wrapped status keeps the dot beside its first line.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // A 6dp-wide, 16dp-tall box centres the dot against the first line of the status text.
            Box(
                Modifier.size(width = 6.dp, height = 16.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Pulsing is always off here; live alone sets the dot's state.
                StatusDot(live = live, pulse = false, size = 6.dp, color = dotColor)
            }
            // With an empty status no Text is placed, so the dot stands alone and any
            // statusTrailing sits directly after it, 6dp away.
            if (status.isNotEmpty()) {
                Text(
                    status,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.bodySmall,
                    color = colors.text2,
                    maxLines = statusLines,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // After the weighted status text, so it stays reachable even when the status is long.
            if (statusTrailing != null) {
                // Only a minimum height, so a taller trailing keeps its own height.
                Box(
                    modifier = Modifier.heightIn(min = 16.dp),
                    contentAlignment = Alignment.Center,
                ) { statusTrailing() }
            }
        }
    }
}

/**
 * The device name on a single ellipsized line, in the header's name style.
 */
@Composable
fun DeviceName(name: String, modifier: Modifier = Modifier) {
    // One line only, so a long name never pushes the status line down.
    Text(
        name,
        modifier = modifier,
        style = deviceNameStyle,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * A composable getter rather than a stored val, because MaterialTheme.typography can only be read
 * during composition. Each read copies the current headlineSmall and overrides it to 22sp, W500,
 * 28sp line height.
 */
private val deviceNameStyle: TextStyle
    @Composable
    get() = MaterialTheme.typography.headlineSmall.copy(
        fontSize = 22.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 28.sp,
    )

// ──────────────────────────────────────────────────────────────────────────────
// CardGroup — a titled section of rows in one tonal card
// ──────────────────────────────────────────────────────────────────────────────

/**
 * A titled group of rows: a small section label above a single full-width [TonalCard], 6dp apart.
 *
 * @param title the section label.
 * @param content the card's rows.
 */
@Composable
fun CardGroup(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The 4dp start padding sets the label slightly in from the card's edge.
        SectionTitle(title, contentPadding = PaddingValues(start = 4.dp))
        TonalCard(modifier = Modifier.fillMaxWidth()) { content() }
    }
}
