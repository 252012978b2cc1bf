package now.getlinked.shortcuts.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.time.TimeSource
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.shortcuts.domain.ShortcutOrder

/** Offset a key by [x] pixels along the row. */
private fun Modifier.keyOffset(x: Float): Modifier = offset { IntOffset(x.toInt(), 0) }

/** Trace a key's rounded outline as a dashed border, [dash] on and [dash] off. */
private fun DrawScope.drawKeyBorder(
    outline: Color,
    corner: Float,
    stroke: Float,
    dash: Float,
) {
    // Equal on and off intervals, e.g. dash 4 px gives 4 px drawn then 4 px gap.
    drawRoundRect(
        color = outline,
        cornerRadius = CornerRadius(corner),
        style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash))),
    )
}

/** Read the rubber-band [shift] applied to a key at rest. */
private fun currentShift(shift: State<Float>): Float = shift.value

private fun androidx.compose.runtime.snapshots.SnapshotStateMap<ShortcutKey, KeyBox>
    .recordKeyBox(key: ShortcutKey, scroll: ScrollState, viewportX: MutableFloatState, c: androidx.compose.ui.layout.LayoutCoordinates) {
    // The key's left edge in the scrolled content: window position less the
    // viewport's window x, plus the current scroll offset.
    val left = c.positionInWindow().x - viewportX.value + scroll.value
    // Stored in scrolled-content coordinates, so the box stays valid as the row scrolls; width and
    // height are the layout size in pixels.
    put(key, KeyBox(left, c.size.width, c.size.height))
}

private fun androidx.compose.ui.graphics.GraphicsLayerScope.applyKeyGraphics(
    isLifted: Boolean,
    current: Drag?,
    scroll: ScrollState,
    keyShape: androidx.compose.foundation.shape.RoundedCornerShape,
    shift: State<Float>,
) {
    // A lifted key with no drag in progress falls through to the rubber-band shift like any other
    // key.
    if (isLifted && current != null) {
        // Move the lifted key from where the drag started to the drag's current
        // left edge at this scroll, enlarged and raised above the row.
        translationX = current.left(scroll.value) - current.startLeft
        // A 10% enlargement, e.g. a 100 px key draws at 110 px.
        scaleX = 1.1f
        scaleY = 1.1f
        shadowElevation = LinkSizes.shortcutKeyLift.toPx()
        // The shape gives the shadow its rounded outline; clip stays off so the enlarged key is
        // not cut to it.
        shape = keyShape
        clip = false
    } else {
        translationX = currentShift(shift)
    }
}

/**
 * Record a press of [key] on the popup state, with the milliseconds elapsed
 * since [clock] and whether the key is currently held.
 */
private fun MutableState<KeyPopupState<ShortcutKey>>.pressKey(key: ShortcutKey, clock: TimeSource.Monotonic.ValueTimeMark, held: Set<ShortcutKey>) {
    // Elapsed time is truncated to whole milliseconds, e.g. 1.9 ms counts as 1.
    value = value.press(key, clock.elapsedNow().inWholeMilliseconds, key in held)
}

/**
 * Reads the State each call, so callers get the latest lambda rather than one captured earlier.
 */
internal inline fun rowKeyShows(shows: State<() -> Unit>): () -> Unit = shows.value

/** Key-surface click: runs [onClick] whatever the pressed state. */
private fun keyCapClick(onClick: () -> Unit, pressed: Boolean) {
    onClick()
}


private fun androidx.compose.ui.semantics.SemanticsPropertyReceiver.keyCapDescription(name: String) {
    contentDescription = name
}

/** Read the current press action of a repeating click. */
internal inline fun repeatingClickPress(press: State<() -> Unit>): () -> Unit = press.value

/** The bar at reading width, with room above the row for its popup. */
@Composable
private fun RemoteRowPreviewContent(popped: ShortcutKey?, crossed: Boolean, reordering: Boolean, scrolled: Int) {
    // Room above the row for the popup when a key is popped.
    val top = if (popped != null) LinkSpacing.s10 + LinkSpacing.s6 else Dp.Hairline
    Box(
        Modifier.width(LinkSizes.readingWidth).padding(top = top),
        contentAlignment = Alignment.TopStart,
    ) {
        val keys = ShortcutOrder.default
        // Command is held unless the popup is shown crossed.
        val held = if (crossed) emptySet() else setOf(ShortcutKey.Command)
        // Return shows lifted while reordering.
        val lifted = ShortcutKey.Return.takeIf { reordering }
        ShortcutBar(
            keys = keys,
            held = held,
            onKey = {},
            onMove = { movedKey, toIndex -> /* no move state in the preview */ },
            onReset = {},
            reordering = reordering,
            lifted = lifted,
            scrolled = scrolled,
            popped = popped,
            poppedCrossed = crossed,
            leading = { ShortcutKeyboardKey(onClick = {}) },
        )
    }
}
