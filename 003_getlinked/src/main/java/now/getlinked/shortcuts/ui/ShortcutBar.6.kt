package now.getlinked.shortcuts.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.zIndex
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.shortcuts.domain.ShortcutKey

/** The pinned scroll row's content: the dashed slot behind a lifted key, the row of keys,
    then an optional trailing element. */
@Composable
private fun RowScope.ShortcutRowContent(
    trailing: @Composable (() -> Unit)?,
    current: Drag?,
    density: Density,
    spacing: LinkSpacing,
    arranged: Arranged?,
    keys: List<ShortcutKey>,
    scroll: ScrollState,
    keyShape: RoundedCornerShape,
    held: Set<ShortcutKey>,
    onKey: (ShortcutKey) -> Unit,
    reordering: Boolean,
    unavailable: Set<ShortcutKey>,
    boxes: SnapshotStateMap<ShortcutKey, KeyBox>,
    viewportX: MutableFloatState,
    clock: Long,
    popup: MutableState<ShortcutKey?>,
) {
    // The dashed slot's arranged left edge and the lifted key's box; null unless a key is
    // lifted and both its box and its arranged position are known.
    val slot = run {
        val drag = current ?: return@run null
        val box = drag.boxes[drag.key] ?: return@run null
        // The slot takes the lifted key's recorded size but sits at its arranged left edge,
        // marking where the key will land.
        val left = arranged?.x?.get(drag.key) ?: return@run null
        left to box
    }
    // TopStart stacks the slot and the Row in one box. The slot comes first so the keys draw over
    // it.
    Box(contentAlignment = Alignment.TopStart) {
        if (slot != null) {
            val (left, box) = slot
            val outline = LinkTheme.colors.strokeStrong
            val dash = with(density) { LinkSizes.shortcutKeySlotDash.toPx() }
            val stroke = with(density) { LinkSizes.shortcutKeyOutline.toPx() }
            val corner = with(density) { LinkTheme.spacing.s3.toPx() }
            // The offset and outline lambdas are remembered on their inputs.
            val placed: Density.() -> IntOffset = remember(left) { { slotOffset(left, this) } }
            val drawn: DrawScope.() -> Unit = remember(outline, corner, stroke, dash) {
                { slotOutline(outline, corner, stroke, dash, this) }
            }
            Box(
                modifier = Modifier.offset(placed)
                    .size(with(density) { box.width.toDp() }, with(density) { box.height.toDp() })
                    .drawBehind(drawn),
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (k in keys) {
                // key(k) ties each key's animation and remembered lambdas to the key itself, not
                // its index, so reordering moves that state with the key instead of handing it to
                // whichever key lands in the slot.
                key(k) {
                    val isLifted = current?.key == k
                    // from comes from the drag's recorded boxes and to from the arranged layout,
                    // so shift is to - from: a key recorded at 120px and arranged at 60px slides
                    // by -60px. Without a drag or arrangement, or for the lifted key, the target
                    // is 0 and the key eases back.
                    val from = current?.boxes?.get(k)?.x
                    val to = arranged?.x?.get(k)
                    // Non-lifted keys animate toward their arranged position during a drag.
                    val shift = animateFloatAsState(
                        targetValue = if (isLifted || from == null || to == null) 0f else to - from,
                        label = "key shift",
                    )
                    // Records each key's bounds into boxes whenever it is positioned.
                    val placed: (LayoutCoordinates) -> Unit = remember(k, scroll) {
                        { recordKeyBounds(boxes, k, scroll, viewportX, it) }
                    }
                    // The lifted key gets zIndex 1 so it draws above the neighbours it passes
                    // over.
                    val zOrdered = Modifier.onGloballyPositioned(placed).zIndex(if (isLifted) 1f else 0f)
                    val layered: GraphicsLayerScope.() -> Unit =
                        remember(isLifted, current, scroll, keyShape, shift) {
                            { keyGraphicsLayer(isLifted, current, scroll, keyShape, shift, this) }
                        }
                    val place = zOrdered.graphicsLayer(layered)
                    val onClick = remember(k, held) { { keyClick(k, clock, held, popup) } }
                    // RowKey takes availability, so membership in unavailable is negated here.
                    RowKey(k, held, onKey, place, reordering, isLifted, !unavailable.contains(k), onClick)
                }
            }
        }
    }
    // Optional trailing element after the row.
    if (trailing != null) {
        Spacer(Modifier.width(LinkSpacing.s1_5))
        trailing()
    }
}
