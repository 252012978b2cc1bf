package now.getlinked.link.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Usb
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.loadingRing
import now.getlinked.link.domain.PillStage

/**
 * Only the end corners are rounded and the start edge stays square, so the chevron's flat side
 * sits flush against whatever comes before it.
 */
private val SplitTrail: RoundedCornerShape = RoundedCornerShape(
    topStart = 0.dp, bottomStart = 0.dp,
    topEnd = 28.dp, bottomEnd = 28.dp,
)

/**
 * When open, the chevron becomes a circle filled with primary and drops the hero stroke; when
 * closed, it uses the split shape on the hero pill colour.
 */
@Composable
private fun ConnectChevron(open: Boolean, marked: Boolean, description: String, onOpen: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val size = LinkTheme.density.heroPill
    Surface(
        onClick = onOpen,
        modifier = Modifier
            .size(size)
            .semantics { contentDescription = description }
            .testTag("e2e:connect.more"),
        shape = if (open) CircleShape else SplitTrail,
        color = if (open) scheme.primary else LinkTheme.colors.heroPill,
        contentColor = if (open) scheme.onPrimary else scheme.primary,
        border = if (open) null else heroStroke(),
    ) {
        Icon(
            imageVector = if (open) Icons.Filled.ExpandMore else Icons.Filled.MoreHoriz,
            contentDescription = null,
            tint = when {
                open -> scheme.onPrimary
                marked -> LinkTheme.colors.processing
                else -> scheme.primary
            },
        )
    }
}

@Composable
private fun WaysMenu(
    open: Boolean,
    onDismiss: () -> Unit,
    ways: List<ConnectWay>,
    pro: Set<ConnectWay>,
    highlight: ConnectWay?,
    onWay: (ConnectWay) -> Unit,
    end: Boolean = false,
) {
    val direction = LocalLayoutDirection.current
    // Flipping the direction anchors the popup to the end edge; the items get the original direction back.
    val placed = if (end) {
        if (direction == LayoutDirection.Ltr) LayoutDirection.Rtl else LayoutDirection.Ltr
    } else {
        direction
    }
    CompositionLocalProvider(LocalLayoutDirection provides placed) {
        DropdownMenu(
            expanded = open,
            onDismissRequest = onDismiss,
        ) {
            CompositionLocalProvider(LocalLayoutDirection provides direction) {
                ways.forEach { way ->
                    WayItem(way, way in pro, way == highlight) { onWay(way) }
                }
            }
        }
    }
}

@Composable
internal fun WayItem(way: ConnectWay, pro: Boolean, marked: Boolean, onClick: () -> Unit) {
    DropdownMenuItem(
        text = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The highlighted way gets a heavier weight as well as the container background
                // below.
                Text(
                    text = way.name,
                    fontWeight = if (marked) FontWeight.SemiBold else FontWeight.Normal,
                )
                if (pro) {
                    Icon(Icons.Filled.Star, contentDescription = null, modifier = Modifier.size(16.dp))
                }
            }
        },
        onClick = onClick,
        modifier = Modifier
            .then(if (marked) Modifier.background(MaterialTheme.colorScheme.secondaryContainer) else Modifier)
            .testTag("e2e:connect.way." + way.name.lowercase()),
        leadingIcon = {
            Icon(Icons.Filled.Usb, contentDescription = null)
        },
        enabled = way != ConnectWay.Usb,
    )
}

/**
 * The hero pill: heroPill height, pill shape and the hero stroke; the error state swaps to the
 * error container colours without a stroke.
 */
@Composable
private fun TonalPill(
    modifier: Modifier = Modifier,
    busy: Boolean = false,
    error: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val density = LinkTheme.density
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(density.heroPill)
            .loadingRing(busy, LinkTheme.shapes.pill),
        shape = LinkTheme.shapes.pill,
        color = if (error) scheme.errorContainer else LinkTheme.colors.heroPill,
        contentColor = if (error) scheme.onErrorContainer else scheme.onSurface,
        border = if (error) null else heroStroke(),
    ) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = density.heroPill / 2),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

@Composable
internal fun WorkingPill(stage: PillStage, onCancel: () -> Unit) {
    // The working state always shows the loading ring and never the error colours.
    TonalPill(Modifier.testTag("e2e:pill.working"), busy = true, error = false) {
        Text(
            text = stage.name,
            modifier = Modifier.weight(1f),
            maxLines = 1,
        )
        IconButton(onClick = onCancel) {
            Icon(Icons.Filled.Close, contentDescription = null)
        }
    }
}
