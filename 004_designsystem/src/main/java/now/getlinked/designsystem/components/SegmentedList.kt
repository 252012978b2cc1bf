package now.getlinked.designsystem.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkShapes
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_open_in_new
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The shape of row [index] of [count] in a segmented group: outer corners at the group's two
 * ends, inner corners where rows meet. A single row gets outer corners all round.
 */
fun segmentShape(index: Int, count: Int): Shape {
    val top = if (index == 0) LinkShapes.segmentOuter else LinkShapes.segmentInner
    val bottom = if (index == count - 1) LinkShapes.segmentOuter else LinkShapes.segmentInner
    return RoundedCornerShape(topStart = top, topEnd = top, bottomEnd = bottom, bottomStart = bottom)
}

/**
 * A group of rows, each its own tile cut by [segmentShape] and set [LinkSizes.segmentGap] apart,
 * under an optional [header] with an optional [headerAction] at its end.
 */
@Composable
fun SegmentedList(
    modifier: Modifier = Modifier,
    header: String? = null,
    headerAction: (@Composable () -> Unit)? = null,
    content: SegmentedListScope.() -> Unit,
) {
    val rows = SegmentedListScope().apply(content).items
    Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(LinkSizes.segmentGap)) {
        if (header != null || headerAction != null) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                if (header != null) SectionTitle(header, Modifier.weight(1f)) else Spacer(Modifier.weight(1f))
                headerAction?.invoke()
            }
        }
        rows.forEachIndexed { index, row -> row(segmentShape(index, rows.size)) }
    }
}

/**
 * The tile every segment row stands on: [shape], the low surface (the selection colour while
 * [selected]), the focus ring and [action].
 */
@Composable
private fun SegmentTile(
    shape: Shape,
    modifier: Modifier,
    action: Modifier,
    selected: Boolean = false,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = LinkSizes.segmentRowMin)
            .focusRing(shape)
            .clip(shape)
            .background(if (selected) LinkTheme.colors.selected else LinkTheme.colors.surfaceLow)
            .then(action)
            .padding(horizontal = LinkTheme.density.rowPaddingHorizontal, vertical = LinkTheme.spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3_5),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** The title over an optional muted subtitle, taking the row's free width. */
@Composable
private fun RowScope.SegmentText(title: String?, subtitle: String?, content: (@Composable ColumnScope.() -> Unit)? = null) {
    Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5)) {
        if (title != null) Text(title, style = MaterialTheme.typography.bodyLarge)
        if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2)
        content?.invoke(this)
    }
}

/**
 * A row of a [SegmentedList]: [leading], the [title] and [subtitle] (or any [content]) and
 * [trailing]. With [onClick] the whole tile is pressable; [selected] marks the open one.
 */
@Composable
fun SegmentRow(
    shape: Shape,
    title: String? = null,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onClick: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    enabled: Boolean = true,
    selected: Boolean = false,
    content: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val action = if (onClick != null) Modifier.clickable(enabled = enabled, onClick = logged("row", onClick)) else Modifier
    SegmentTile(shape, modifier.dimmedUnless(enabled), action, selected) {
        leading?.invoke()
        SegmentText(title, subtitle, content)
        trailing?.invoke()
    }
}

/** A [SegmentRow] that toggles [checked]; the whole tile is the switch. */
@Composable
fun SegmentSwitchRow(
    shape: Shape,
    title: String,
    subtitle: String?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    leadingBadge: (@Composable () -> Unit)? = null,
) {
    val action = Modifier.toggleable(
        value = checked,
        enabled = enabled,
        role = Role.Switch,
        onValueChange = loggedWith("switch", onCheckedChange),
    )
    SegmentTile(shape, modifier.dimmedUnless(enabled), action) {
        leadingBadge?.invoke()
        SegmentText(title, subtitle)
        TonalSwitch(checked)
    }
}

/** A [SegmentRow] choosing one of [options] from a [DropdownChip] at its end. */
@Composable
fun <T> SegmentSelectRow(
    shape: Shape,
    label: String,
    options: List<T>,
    optionLabel: @Composable (T) -> String,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    val labels = options.map { optionLabel(it) }
    SegmentTile(shape, modifier, Modifier) {
        SegmentText(label, null)
        DropdownChip(labels, options.indexOf(selected), { onSelect(options[it]) })
    }
}

/** A row's leading icon on a small tonal tile. */
@Composable
fun IconTile(icon: Painter, modifier: Modifier = Modifier) {
    Surface(
        modifier = modifier.size(LinkSizes.detailTile / 2 + LinkSpacing.s2),
        shape = LinkTheme.shapes.md,
        color = LinkTheme.colors.primaryContainer,
        contentColor = LinkTheme.colors.onPrimaryContainer,
    ) {
        Icon(icon, contentDescription = null, modifier = Modifier.padding(LinkSpacing.s2))
    }
}

/** The trailing chevron of a row that opens a page. */
@Composable
fun Chevron(modifier: Modifier = Modifier) {
    Icon(painterResource(Res.drawable.ic_chevron_right), null, modifier.size(20.dp), tint = LinkTheme.colors.text3)
}

/** The trailing "leaves the app" mark of a row that opens a web page or another app. */
@Composable
fun ExternalLink(modifier: Modifier = Modifier) {
    Icon(painterResource(Res.drawable.ic_open_in_new), null, modifier.size(18.dp), tint = LinkTheme.colors.text3)
}

/** The current value at a row's end, muted. */
@Composable
fun RowValue(text: String, modifier: Modifier = Modifier) {
    Text(text, modifier, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2, maxLines = 1)
}

/** Every kind of segment row in three groups, with the two text buttons that end such a page. */
@Composable
internal fun SegmentedListSample() {
    Wallpaper(Modifier.width(LinkSizes.phonePreviewWidth).padding(LinkTheme.spacing.s4), content = wallpaperLambda)
}

@Preview
@Composable
private fun SegmentedListPreview() = LinkTheme(LinkDensity.Touch, content = segmentedListSampleLambda)

@Preview
@Composable
private fun SegmentedListPointerPreview() = LinkTheme(LinkDensity.Pointer, content = segmentedListSampleLambda)
