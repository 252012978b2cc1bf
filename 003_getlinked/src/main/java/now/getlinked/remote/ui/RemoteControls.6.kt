package now.getlinked.remote.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.remote.domain.RemoteDisplay
import org.jetbrains.compose.resources.painterResource

// A selectable tile that shows a remote display's icon and name.
@Composable
private fun DisplayTile(
    display: RemoteDisplay,
    width: Dp,
    height: Dp,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.sm
    // Modifier order matters: clipping before selectable keeps the ripple inside the rounded
    // shape, and padding comes last so it sits inside the clickable area. The tile's width comes
    // from LinkSizes, not the width parameter.
    val tileModifier = Modifier
        .width(LinkSizes.remoteDisplayTile.width)
        .heightIn(min = LinkSizes.touchTarget)
        .clip(LinkTheme.shapes.md)
        .selectable(
            selected = selected,
            role = Role.RadioButton,
            onClick = logged("display") { onClick() },
        )
        .focusRing(shape = LinkTheme.shapes.md)
        .semantics(mergeDescendants = true) {
            // The whole tile is announced as one radio item under the display's name, and both
            // icons pass a null description so they add nothing to it.
            contentDescription = display.name
        }
        .padding(vertical = LinkSpacing.s1)
    Column(
        modifier = tileModifier,
        verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The width and height parameters size only this preview area, not the whole tile.
        Box(modifier = Modifier.size(width, height)) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(shape)
                    .background(if (selected) colors.primaryContainer else colors.surfaceHigh)
                    .border(
                        width = if (selected) LinkSpacing.s0_5 else Dp.Hairline,
                        color = if (selected) colors.primary else colors.stroke,
                        shape = shape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    painter = painterResource(displayIcon(display.kind)),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSizes.remotePillIcon),
                    tint = if (selected) colors.onPrimaryContainer else colors.text2,
                )
            }
            // Declared after the preview box, so Box draws the badge on top of it.
            if (selected) {
                // A clear selected state: a check badge on the active tile.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(LinkSpacing.s0_5)
                        .size(LinkSizes.remoteDisplayCheck)
                        .background(colors.primary, LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSpacing.s3),
                        tint = colors.onPrimary,
                    )
                }
            }
        }
        Text(
            text = display.name,
            color = if (selected) colors.primary else colors.onSurface,
            fontWeight = if (selected) FontWeight.SemiBold else null,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
