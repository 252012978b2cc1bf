/*
 * Builds the design system's list rows and the small pieces placed in or between them. The
 * title/subtitle overload forwards to the slot-based ListRow. That row tags its optional leading
 * slot, its text column and its optional trailing slot with layout ids and hands them to a
 * RowMeasurePolicy. Its modifier chain sets full width, a minimum height, padding, the highlight
 * shape, optional click handling and the selected background. The avatar variants, CheckMark and
 * RowDivider are standalone composables that callers pass into the slots or place between rows.
 */
package now.getlinked.designsystem.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalRowHighlightShape
import now.getlinked.designsystem.rowHighlight
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_check
import org.jetbrains.compose.resources.painterResource

/**
 * Default edge length of the avatar variants below. Rows never draw dividers
 * of their own; the list places a [RowDivider] between adjacent rows.
 */
private val AvatarSize = 40.dp

/**
 * Text-only convenience overload that forwards to the slot-based ListRow with alignTop fixed to
 * false. The title always goes into the text column; the subtitle is added only when it is
 * non-null.
 */
@Composable
fun ListRow(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    ListRow(
        modifier = modifier,
        selected = selected,
        onClick = onClick,
        alignTop = false,
        leading = leading,
        trailing = trailing,
    ) {
        Text(text = title, style = MaterialTheme.typography.bodyLarge)
        // A null subtitle emits no second Text, so the column holds only the title and the
        // spacedBy gap adds no space.
        if (subtitle != null) {
            Text(
                text = subtitle,
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Row with an arbitrary text column.
 */
@Composable
fun ListRow(
    modifier: Modifier = Modifier,
    selected: Boolean = false,
    onClick: (() -> Unit)? = null,
    alignTop: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The minimum height and both paddings come from the theme density, so rows under the same
    // theme share one set of metrics.
    val density = LinkTheme.density
    // The highlight shape comes from LocalRowHighlightShape when an ancestor provides one and
    // falls back to the medium theme shape otherwise. Padding is handed to rowHighlight instead of
    // being applied as a separate modifier.
    val rowModifier = modifier
        .fillMaxWidth()
        .heightIn(min = density.rowMin)
        .rowHighlight(
            shape = LocalRowHighlightShape.current ?: LinkTheme.shapes.md,
            horizontalPadding = density.rowPaddingHorizontal,
            verticalPadding = density.rowPaddingVertical,
            action = if (onClick != null) {
                // Only a non-null onClick makes the row clickable; the callback is passed through
                // logged with the tag "row".
                Modifier.clickable(onClick = logged("row", onClick))
            } else {
                // Without onClick the action is an empty Modifier, so the row gets no click
                // handling.
                Modifier
            },
            backgroundColor = if (selected) {
                LinkTheme.colors.selected
            } else {
                // Unselected rows pass Color.Unspecified instead of a real color, and rowHighlight
                // decides how that is drawn.
                Color.Unspecified
            },
        )
    // Keying remember on alignTop reuses the same policy instance across recompositions and builds
    // a new one only when alignTop changes.
    val measurePolicy = remember(alignTop) { RowMeasurePolicy(alignTop) }
    Layout(
        modifier = rowModifier,
        // Slots tagged by RowSlot; measured by RowMeasurePolicy.
        content = {
            if (leading != null) {
                // Absent slots emit nothing, so Layout receives one child (text only) up to three
                // children, and the layoutId tags tell them apart.
                Box(
                    Modifier.layoutId(RowSlot.Leading),
                    contentAlignment = Alignment.TopStart,
                ) { leading() }
            }
            Column(
                Modifier.layoutId(RowSlot.Text),
                verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
                horizontalAlignment = Alignment.Start,
            ) { content() }
            if (trailing != null) {
                // The trailing content sits at the top start of its box, the same as the leading
                // slot.
                Box(
                    Modifier.layoutId(RowSlot.Trailing),
                    contentAlignment = Alignment.TopStart,
                ) { trailing() }
            }
        },
        measurePolicy = measurePolicy,
    )
}

/** Hairline between adjacent rows, inset by the row's horizontal padding. */
@Composable
fun RowDivider(modifier: Modifier = Modifier) {
    // The inset reuses the row's horizontal padding from the same density, so the line starts and
    // ends at the row content's edges.
    val horizontal = LinkTheme.density.rowPaddingHorizontal
    // Padding comes before height and background, so the fill covers only the inset span: full
    // width minus twice the padding, 1dp tall.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontal)
            .height(1.dp)
            .background(LinkTheme.colors.surfaceHighest),
    )
}

/**
 * Draws the icon centered in a sized, shaped surface. The default 40dp avatar with a 20dp icon
 * leaves 10dp on each side. Icon's default tint reads the content color, so the surface's
 * contentColor supplies the tint.
 */
@Composable
fun IconAvatar(
    icon: Painter,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    container: Color = LinkTheme.colors.surfaceHigh,
    tint: Color = LinkTheme.colors.onSurface,
    size: Dp = AvatarSize,
    iconSize: Dp = 20.dp,
    shape: Shape = LinkTheme.shapes.md,
) {
    Surface(modifier = modifier.size(size), shape = shape, color = container, contentColor = tint) {
        Box(contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription, modifier = Modifier.size(iconSize))
        }
    }
}

/**
 * The container and content colors default to the tone's pair. Here content is a Color, not a
 * composable slot.
 */
@Composable
fun Avatar(
    initials: String,
    tone: AvatarTone = AvatarTone.Tint,
    modifier: Modifier = Modifier,
    container: Color = tone.container,
    content: Color = tone.content,
    size: Dp = AvatarSize,
) {
    Surface(
        modifier = modifier.size(size),
        shape = LinkTheme.shapes.pill,
        color = container,
        contentColor = content,
    ) {
        Box(contentAlignment = Alignment.Center) {
            // take(2) keeps at most the first two characters: "ABC" shows "AB", and an empty
            // string shows nothing.
            Text(text = initials.take(2), style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** Rounded, center-cropped image thumbnail for list rows. */
@Composable
fun ImageAvatar(
    bitmap: ImageBitmap,
    modifier: Modifier = Modifier,
    size: Dp = AvatarSize,
) {
    // Crop scales the bitmap to fill the square and cuts off any overflow. Clipping after size
    // rounds the corners of the final bounds, and the null description marks the image as
    // decorative.
    Image(
        bitmap = bitmap,
        contentDescription = null,
        modifier = modifier.size(size).clip(LinkTheme.shapes.md),
        contentScale = ContentScale.Crop,
    )
}

/**
 * Trailing selection indicator. Always drawn when composed; the caller
 * decides whether to place it in the slot.
 */
@Composable
fun CheckMark(modifier: Modifier = Modifier) {
    // The size is fixed at 20dp, and the tint comes from MaterialTheme's primary color rather than
    // LinkTheme's colors.
    Icon(
        painterResource(Res.drawable.ic_check),
        contentDescription = null,
        modifier = modifier.size(20.dp),
        tint = MaterialTheme.colorScheme.primary,
    )
}
