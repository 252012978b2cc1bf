/*
 * Draws single-choice segmented button rows. Segmented (text labels with optional icons and tags)
 * and IconSegmented (icons only) each pass a per-index content lambda to SegmentedGroup.
 * SegmentedGroup lays out one clickable Surface per index and animates each one's corners and
 * colors from whether it is selected. The group keeps no selection state: the caller supplies
 * selectedIndex, and each tap reports its index through onSelect, wrapped by loggedWith.
 */
package now.getlinked.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkMotion
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.focusRing

/**
 * Segmented — mutually-exclusive group with pill ends and MD3 inner
 * corners. Optional leading icon and trailing tag per segment.
 */
@Composable
fun Segmented(
    options: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    stretch: Boolean = false,
    compact: Boolean = false,
    icons: List<Painter>? = null,
    tags: List<String>? = null,
) {
    // The segment count comes from options.size, so icons must have at least that many entries
    // because it is indexed directly. Tags use getOrNull, so a shorter or null tag list just
    // leaves segments untagged. Padding drops from 18dp to 8dp whenever compact, icons or tags are
    // set.
    SegmentedGroup(
        count = options.size,
        selectedIndex = selectedIndex,
        onSelect = onSelect,
        modifier = modifier,
        stretch = stretch,
    ) { index, selected ->
        val hPad = if (compact || icons != null || tags != null) 8.dp else 18.dp
        Row(
            modifier = Modifier.padding(horizontal = hPad),
            horizontalArrangement =
            Arrangement.spacedBy(LinkTheme.spacing.s1_5, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icons != null) {
                Icon(
                    painter = icons[index],
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
            }
            // extra is null when there is no tag at this index; otherwise it is a lambda that
            // draws SegmentTag with the segment's selected flag.
            LabelThenIfRoom(
                label = {
                    FittedText(
                        text = options[index],
                        modifier = Modifier.padding(vertical = LinkTheme.spacing.s1),
                        style =
                        if (compact) MaterialTheme.typography.labelMedium
                        else MaterialTheme.typography.labelLarge,
                        maxLines = 2,
                        textAlign = TextAlign.Center,
                    )
                },
                extra = tags?.getOrNull(index)?.let { tag -> { SegmentTag(tag, selected) } },
            )
        }
    }
}

/**
 * Icon-only segmented group for display choices that don't need a text
 * label. Same pill-ends + MD3 inner-corners shape grammar as [Segmented].
 * Each segment carries a [contentDescription] for TalkBack (the icons
 * themselves are decorative).
 */
@Composable
fun IconSegmented(
    icons: List<Painter>,
    descriptions: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
    stretch: Boolean = false,
) {
    // Without stretch, each icon segment is fixed at smallControl plus 12dp wide, a little wider
    // than the group's minimum height.
    val height = LinkTheme.density.smallControl
    SegmentedGroup(
        count = icons.size,
        selectedIndex = selectedIndex,
        onSelect = onSelect,
        modifier = modifier,
        stretch = stretch,
    ) { index, _ ->
        Box(
            modifier =
            (if (stretch) Modifier else Modifier.width(height + 12.dp))
                .semantics { contentDescription = descriptions[index] },
            contentAlignment = Alignment.Center,
        ) {
            // The icon has no description of its own because the enclosing Box's semantics already
            // carries descriptions[index]. This means descriptions must be at least as long as
            // icons.
            Icon(
                painter = icons[index],
                contentDescription = null,
                modifier = Modifier.size(18.dp),
            )
        }
    }
}

@Composable
private fun SegmentedGroup(
    count: Int,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier,
    stretch: Boolean,
    content: @Composable (index: Int, selected: Boolean) -> Unit,
) {
    val safeOnSelect = loggedWith("segment", onSelect)
    val colors = LinkTheme.colors
    val height = LinkTheme.density.smallControl
    // Half the control height as a corner radius turns a rounded corner into a full semicircle,
    // which gives the pill ends.
    val round = height / 2
    val inner = LinkTheme.shapes.groupInner
    // An IntrinsicSize.Min row height, together with fillMaxHeight on every segment, makes all
    // segments as tall as the tallest one. For example, a two-line label also makes its
    // single-line neighbours taller.
    Row(
        modifier =
        modifier
            .then(if (stretch) Modifier.fillMaxWidth() else Modifier)
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // A count of zero draws an empty row. A selectedIndex outside 0 until count highlights
        // nothing, and then only the two outer ends are rounded.
        for (i in 0 until count) {
            val selected = i == selectedIndex
            // Outer ends and the selected segment are fully rounded; inner joins use the group corner.
            val start by animateDpAsState(cornerFor(selected || i == 0, round, inner), LinkMotion.dp())
            // Worked case with count 3 and selectedIndex 1: segment 0 gets round start and inner
            // end, segment 1 is round on both sides, and segment 2 gets inner start and round end.
            // A single segment is round on both sides.
            val end by animateDpAsState(cornerFor(selected || i == count - 1, round, inner), LinkMotion.dp())
            val container by animateColorAsState(
                if (selected) MaterialTheme.colorScheme.primary else colors.surfaceHigh,
                LinkMotion.color(),
            )
            val contentColor by animateColorAsState(
                if (selected) MaterialTheme.colorScheme.onPrimary else colors.onSurface,
                LinkMotion.color(),
            )
            // The arguments are topStart, topEnd, bottomEnd, bottomStart, so start and end each
            // set a whole side. Because they follow layout direction, the pill ends swap sides in
            // right-to-left layouts.
            val shape = RoundedCornerShape(start, end, end, start)
            // The weight applies only when stretching, so stretched segments split the row width
            // equally instead of sizing to their content.
            Surface(
                onClick = { safeOnSelect(i) },
                modifier =
                    Modifier
                        .heightIn(min = height)
                        .fillMaxHeight()
                        .then(if (stretch) Modifier.weight(1f) else Modifier)
                        .focusRing(shape),
                shape = shape,
                color = container,
                contentColor = contentColor,
            ) {
                // The selected flag is passed through so content can restyle itself. Segmented
                // uses it for tag colors, and IconSegmented ignores it.
                content(i, selected)
            }
        }
    }
}

private fun cornerFor(round: Boolean, roundCorner: Dp, innerCorner: Dp): Dp =
    if (round) roundCorner else innerCorner

@Composable
private fun SegmentTag(text: String, selected: Boolean) {
    val scheme = MaterialTheme.colorScheme
    // The tag inverts its colors on a selected segment, using an onPrimary fill on the primary
    // container, so it stays visible against the highlighted background.
    Surface(
        shape = LinkTheme.shapes.pill,
        color = if (selected) scheme.onPrimary else scheme.tertiary,
        contentColor = if (selected) scheme.primary else scheme.onTertiary,
    ) {
        // The vertical padding is half of s0_5, and the tag is held to one line so it does not
        // grow the segment height.
        Text(
            text = text,
            modifier =
            Modifier.padding(
                horizontal = LinkTheme.spacing.s1_5,
                vertical = LinkTheme.spacing.s0_5 / 2,
            ),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
