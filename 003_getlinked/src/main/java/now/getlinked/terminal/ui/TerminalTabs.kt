package now.getlinked.terminal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.ripple
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_close
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_plus
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.terminal_close_tab
import now.getlinked.ui.resources.terminal_from_device
import now.getlinked.ui.resources.terminal_new
import now.getlinked.ui.resources.terminal_on_device
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * One terminal tab, as a pill: a leading status [mark], the title, optional device hints, and a close
 * button when [closable]. The selected pill wears the container fill. [from] names the device the
 * session was opened from and [on] the device it runs on; both also appear in the tooltip.
 */
@Composable
fun TerminalTabPill(
    title: String,
    mark: TabMark,
    selected: Boolean,
    closable: Boolean,
    onSelect: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    // Size metrics; the defaults come from [LinkSizes].
    height: Dp = LinkSizes.terminalTab,
    touchHeight: Dp = LinkSizes.touchTarget,
    titleMax: Dp = LinkSizes.terminalTabTitleMax,
    closeSize: Dp = LinkSizes.terminalTabClose,
    from: String? = null,
    on: String? = null,
) {
    val c = LinkTheme.colors
    // One interaction source shared by the press target and the ripple drawn on the pill.
    val interaction = remember { MutableInteractionSource() }
    // Ended takes priority over selection: it mutes the title even on the selected pill, and it
    // hides the on-device hint.
    val ended = mark is TabMark.Ended
    // Device phrases for the pill and the tooltip; null when no device is given.
    val openedFrom = from?.let { stringResource(Res.string.terminal_from_device, it) }
    // Still built for an ended session, so the tooltip keeps naming the device after the pill has
    // hidden it.
    val hostedOn = on?.let { stringResource(Res.string.terminal_on_device, it) }
    // Tooltip text: the title plus whichever device phrases are present.
    val tip = listOfNotNull(title, openedFrom, hostedOn).joinToString(" · ")
    // The tooltip always shows at least the title, even with no device phrases.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(tip) } },
        state = rememberTooltipState(),
        modifier = modifier,
    ) {
        // With a 32 pill and a 48 touch target, the box is 48 tall and the pill is centered in it,
        // with 8 of press area above and below.
        Box(
            // The press target is at least [touchHeight] tall even when the pill itself is shorter.
            modifier = Modifier
                .height(maxOf(height, touchHeight))
                .pressable(interactionSource = interaction, indication = null, role = Role.Tab, onClick = onSelect)
                .semantics { this.selected = selected },
            contentAlignment = Alignment.Center,
        ) {
            Row(
                modifier = Modifier
                    .height(height)
                    .clip(LinkTheme.shapes.pill)
                    .background(if (selected) c.primaryContainer else c.surfaceHigh)
                    // Draw the press ripple on top of the background, so its low-alpha tint shows on the pill
                    // rather than vanishing behind the opaque fill.
                    .indication(interaction, ripple())
                    .padding(start = LinkSizes.terminalTabStart)
                    // A non-closable tab adds a trailing pad; on a closable tab the close button fills that space.
                    .then(if (closable) Modifier else Modifier.padding(end = LinkSizes.terminalTabStart)),
                horizontalArrangement = Arrangement.spacedBy(LinkSizes.terminalTabGap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The mark comes first in the row, so it stays at the leading edge however long
                // the title is.
                TabMarkView(mark)
                // Capped, and ellipsized at that cap, so one long terminal title can't widen the tab without limit.
                Text(
                    text = title,
                    modifier = Modifier.widthIn(max = titleMax),
                    color = when {
                        // Checked before selected, so an ended tab reads muted even while
                        // selected.
                        ended -> c.text3
                        selected -> c.onPrimaryContainer
                        else -> c.onSurface
                    },
                    fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    // A single line only.
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge,
                )
                // A device glyph when the session was opened from another device; its description is the full phrase.
                if (openedFrom != null) {
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_device),
                        contentDescription = openedFrom,
                        modifier = Modifier.size(LinkSizes.terminalTabDevice),
                        tint = if (selected) c.onPrimaryContainer else c.text2,
                    )
                }
                // Where the shell runs, muted and ellipsized; hidden once the session has ended.
                if (hostedOn != null && !ended) {
                    Text(
                        text = hostedOn,
                        modifier = Modifier.widthIn(max = LinkSizes.terminalTabHintMax),
                        color = if (selected) c.onPrimaryContainer else c.text2,
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // The pill's height is passed down, so the close target spans the full height of
                // the pill rather than just the glyph.
                if (closable) TabClose(title, height, closeSize, selected, onClose)
            }
        }
    }
}

/**
 * The close “×” button on a tab. The inactive “×” uses `text2`; the selected tab gets a faint fill
 * behind the glyph.
 */
@Composable
private fun TabClose(title: String, height: Dp, size: Dp, selected: Boolean, onClose: () -> Unit) {
    // Size must not exceed height. Otherwise the inset turns negative, and padding rejects
    // negative values.
    val c = LinkTheme.colors
    // The label includes the title, so a screen reader can tell apart the close buttons of
    // different tabs.
    val label = stringResource(Res.string.terminal_close_tab, title)
    // The glyph sits as far from the trailing edge as from the top and bottom of the tab.
    val inset = (height - size) / 2
    // The inset makes size plus twice the inset equal the height. With height 32 and size 20, the
    // inset is 6 and the box is 32 wide whatever the close target is.
    Box(
        modifier = Modifier
            .height(height)
            // At least the glyph plus its insets, widened up to the close target but never past the tab's height.
            .width(maxOf(size + inset * 2, minOf(LinkSizes.terminalTabCloseTarget, height)))
            .pressable(interactionSource = null, indication = null, role = Role.Button, onClick = onClose)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.CenterEnd,
    ) {
        // A faint circular fill behind the glyph on the selected tab.
        Box(
            modifier = Modifier
                .padding(end = inset)
                .size(size)
                .clip(CircleShape)
                .background(
                    if (selected) c.onPrimaryContainer.copy(alpha = 0.1f) else Color.Transparent,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // No description here, because the enclosing box already carries the label and the
            // glyph would otherwise be announced twice.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_close),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.terminalTabCloseIcon),
                tint = if (selected) c.onPrimaryContainer else c.text2,
            )
        }
    }
}

/**
 * The leading status mark for a tab's [TabMark], drawn in its own colors so it reads the same whichever
 * state the pill is in.
 */
@Composable
private fun TabMarkView(mark: TabMark) {
    val c = LinkTheme.colors
    val dot = LinkSizes.terminalLiveDot
    when (mark) {
        // A live session: a steady dot inside a faint halo.
        TabMark.Live -> Box(
            modifier = Modifier.size(dot + LinkSizes.terminalLiveHalo * 2),
            contentAlignment = Alignment.Center,
        ) {
            // The halo is the mark's own color at low alpha, behind the steady dot.
            Box(Modifier.matchParentSize().clip(CircleShape).background(c.success.copy(alpha = 0.25f)))
            // Drawn after the halo so it paints on top. The outer box is the dot plus a halo on
            // each side, so a dot of 8 with a halo of 3 gives 14.
            Box(Modifier.size(dot).clip(CircleShape).background(c.success))
        }
        TabMark.Open -> Box(Modifier.size(dot).border(LinkSizes.terminalOpenRing, MaterialTheme.colorScheme.onSurfaceVariant, CircleShape))
        // The pane number, filled when that pane is focused and ringed otherwise.
        is TabMark.Pane -> Box(
            modifier = Modifier
                .size(LinkSizes.terminalPaneBadge)
                .clip(CircleShape)
                .then(
                    if (mark.focused) Modifier.background(c.primary)
                    else Modifier.border(LinkSizes.terminalOpenRing, c.primary, CircleShape),
                ),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = mark.number.toString(),
                color = if (mark.focused) c.onPrimary else c.primary,
                style = MaterialTheme.typography.labelSmall,
                fontWeight = FontWeight.Bold,
            )
        }
        // Shown elsewhere: a muted ring.
        TabMark.Elsewhere -> Box(Modifier.size(dot).border(LinkSizes.terminalOpenRing, c.text3, CircleShape))
        // Ended: a muted rounded square.
        TabMark.Ended -> Box(Modifier.size(LinkSizes.terminalEndedMark).clip(RoundedCornerShape(LinkSizes.terminalOpenRing)).background(c.text3))
    }
}

/**
 * A horizontally scrolling tab strip painted from plain state, with a small “new” button pinned
 * trailing. [tab] draws one entry at an index.
 */
@Composable
fun TabStrip(
    count: Int,
    selectedIndex: Int,
    canOpenMore: Boolean,
    onNew: () -> Unit,
    modifier: Modifier = Modifier,
    tab: @Composable (index: Int) -> Unit,
) {
    // The effect below skips an out-of-range selection, such as -1 or an index left over after
    // tabs close, instead of scrolling to it.
    val list = rememberLazyListState()
    // Keep the selected tab on screen whenever the selection or the tab count changes.
    LaunchedEffect(selectedIndex, count) { if (selectedIndex in 0 until count) list.revealItem(selectedIndex) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The strip takes only its tabs' width, up to the “new” button, and scrolls when the tabs overflow.
        LazyRow(
            modifier = Modifier.weight(1f, fill = false),
            state = list,
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
            verticalAlignment = Alignment.CenterVertically,
        ) { itemsIndexed(List(count) { it }, key = { index, _ -> index }) { _, i -> tab(i) } }
        // The button sits outside the LazyRow, so it never scrolls away. Because the strip does
        // not fill its weight, the button follows the last tab until the tabs overflow.
        NewTabButton(enabled = canOpenMore, onNew = onNew)
    }
}

/**
 * Scroll item [index] into view with an animation, but only when it is not wholly visible in the
 * viewport.
 */
suspend fun LazyListState.revealItem(index: Int) {
    val info = layoutInfo
    // An index not laid out yet, such as a tab added in this same change, is absent here and is
    // treated as not visible.
    val item = info.visibleItemsInfo.firstOrNull { it.index == index }
    // A tab counts as visible only when both of its edges lie inside the viewport, because
    // visibleItemsInfo also lists partly clipped items. With a viewport from 0 to 300, an item at
    // offset 280 with size 60 ends at 340, so it is scrolled to.
    val visible = item != null &&
            item.offset >= info.viewportStartOffset &&
            item.offset + item.size <= info.viewportEndOffset
    // animateScrollToItem brings the item to the start of the viewport, so a tab clipped on the
    // trailing side jumps to the leading edge.
    if (!visible) animateScrollToItem(index)
}

@Composable
private fun NewTabButton(enabled: Boolean, onNew: () -> Unit) {
    // The button carries the accessibility label; the icon has no description of its own.
    val label = stringResource(Res.string.terminal_new)
    // A disabled button keeps its full touch size and label. Only its icon is dimmed, and
    // pressable is given enabled = false.
    Box(
        modifier = Modifier
            .size(LinkSizes.touchTarget)
            .clip(CircleShape)
            .pressable(enabled = enabled, role = Role.Button, onClick = onNew)
            .semantics { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        // Dimmed when no more tabs can be opened.
        Icon(
            painter = painterResource(DesignRes.drawable.ic_plus),
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.terminalNewTabIcon).alpha(if (enabled) 1f else 0.45f),
            tint = LinkTheme.colors.text2,
        )
    }
}
