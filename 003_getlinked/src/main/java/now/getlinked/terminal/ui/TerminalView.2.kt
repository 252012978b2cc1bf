package now.getlinked.terminal.ui

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.input.pointer.isShiftPressed
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import now.getlinked.terminal.domain.TerminalLine
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection

/**
 * Line [index] of the screen, or an empty line when the index is past the end or the
 * screen fails to provide it.
 */
private fun TerminalScreen.readLine(index: Int, version: Long): TerminalLine =
    try {
        if (index < lineCount) line(index) else TerminalLine.EMPTY
    } catch (_: RuntimeException) {
        TerminalLine.EMPTY
    }

/**
 * Unbounded constraints with no wrapping keep one terminal line on a single row at its full width.
 */
private fun TextMeasurer.measure(text: AnnotatedString, style: TextStyle): TextLayoutResult =
    measure(
        text = text,
        style = style,
        constraints = Constraints(),
        softWrap = false,
        maxLines = 1,
    )

/**
 * The content line index under viewport coordinate [y]: the pixels scrolled so far plus
 * [y], in whole lines, clamped to the terminal's lines.
 */
private fun lineAt(list: LazyListState, y: Float, lineHeight: Int, lines: Int): Int {
    val pixel = list.firstVisibleItemIndex * lineHeight + list.firstVisibleItemScrollOffset + y
    return (pixel / lineHeight).toInt().coerceIn(0, (lines - 1).coerceAtLeast(0))
}

/**
 * The `(line, col)` under a pointer position, or null while the screen is empty or the
 * cell height is not known yet. Positions outside the text are clamped to the nearest cell.
 */
private fun cellUnder(
    list: LazyListState,
    position: Offset,
    cellWidth: Float,
    cellHeight: Int,
    padding: Float,
    screen: TerminalScreen,
): Pair<Int, Int>? {
    val lines = screen.lineCount
    // An unknown cell height would divide by zero in lineAt.
    if (lines == 0 || cellHeight <= 0) return null
    val line = lineAt(list, position.y, cellHeight, lines)
    // The cell width is raised to at least 1 so the column division never divides by zero.
    val col = ((position.x - padding) / cellWidth.coerceAtLeast(1f))
        .toInt().coerceIn(0, (screen.cols - 1).coerceAtLeast(0))
    return line to col
}

/**
 * The viewport rectangle covered by [selection], from its first to its last line,
 * clamped to [height].
 */
private fun selectionRect(
    list: LazyListState,
    screen: TerminalScreen,
    selection: TerminalSelection,
    lineHeight: Int,
    width: Float,
    height: Float,
): Rect {
    val scrolled = list.firstVisibleItemIndex * lineHeight + list.firstVisibleItemScrollOffset
    val first = (selection.start.line - screen.firstLine).coerceAtLeast(0L).toInt()
    val last = (selection.end.line - screen.firstLine).toInt()
    val top = (first * lineHeight - scrolled).toFloat().coerceIn(0f, height)
    // The bottom is never above the top, so the rectangle always has a height of zero or more.
    val bottom = ((last + 1) * lineHeight - scrolled).toFloat().coerceIn(top, height)
    return Rect(0f, top, width, bottom)
}

/**
 * Mouse gestures on the terminal surface: a secondary press opens the menu via [onMenu],
 * a double/triple press selects a word/line, dragging selects from the pressed cell
 * (Shift extends the current selection), and a plain click calls [onClick]. Other
 * pointer types are ignored. Cells are `(line, col)` pairs.
 */
private suspend fun PointerInputScope.mouseSelect(
    screen: () -> TerminalScreen,
    cellOf: (Offset) -> Pair<Int, Int>?,
    selection: () -> TerminalSelection?,
    onSelect: (TerminalSelection) -> Unit,
    onClick: () -> Unit,
    onMenu: (Offset) -> Unit,
) {
    // These live outside awaitEachGesture so the click count and last press carry over from one
    // press to the next.
    var lastPressAt = 0L
    var lastPressPos = Offset.Zero
    var clicks = 0
    awaitEachGesture {
        // The Initial pass with requireUnconsumed = false sees every press before child handlers,
        // even one already consumed.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        if (down.type != PointerType.Mouse) return@awaitEachGesture
        val press = currentEvent
        down.consume()
        if (press.buttons.isSecondaryPressed) {
            onMenu(down.position)
            return@awaitEachGesture
        }
        val sameSpot = (down.position - lastPressPos).getDistance() < viewConfiguration.touchSlop
        clicks = if (sameSpot &&
            down.uptimeMillis - lastPressAt < viewConfiguration.doubleTapTimeoutMillis
        ) clicks % 3 + 1 else 1
        lastPressAt = down.uptimeMillis
        lastPressPos = down.position
        val pressed = cellOf(down.position)
        val extending = press.keyboardModifiers.isShiftPressed
        val previous = selection()
        var unit = if (pressed != null && !extending) {
            when (clicks) {
                2 -> TerminalSelection.word(screen(), pressed.first, pressed.second)
                3 -> TerminalSelection.line(screen(), pressed.first)
                else -> null
            }
        } else null
        unit?.let(onSelect)
        // Shift with an existing selection moves its end to the pressed cell at once, before any
        // drag.
        if (extending && previous != null && pressed != null) {
            onSelect(previous.extendTo(TerminalSelection.cell(screen(), pressed.first, pressed.second)))
        }
        var dragged = false
        while (true) {
            val change = awaitPointerEvent(PointerEventPass.Initial)
                .changes.firstOrNull { it.id == down.id } ?: break
            change.consume()
            if (!change.pressed) break
            if (!dragged && (change.position - down.position).getDistance() >= viewConfiguration.touchSlop) {
                dragged = true
            }
            if (dragged && pressed != null) cellOf(change.position)?.let { cell ->
                val end = TerminalSelection.cell(screen(), cell.first, cell.second)
                val base = unit
                onSelect(
                    when {
                        extending && previous != null -> previous.extendTo(end)
                        // Dragging before a word or line anchors at its end, so the whole unit
                        // stays covered.
                        base != null && end < base.start -> TerminalSelection(base.end, end)
                        base != null -> TerminalSelection(base.start, end)
                        else -> TerminalSelection(
                            TerminalSelection.cell(screen(), pressed.first, pressed.second), end,
                        )
                    },
                )
            }
        }
        // This counts as a plain click only when nothing was dragged, no word or line was picked
        // and no Shift extension happened.
        if (!dragged && unit == null && !(extending && previous != null)) onClick()
    }
}

/**
 * Touch scrolling in whole-line steps: dragged pixels accumulate and are passed to
 * [onLines] as line counts, and a release with speed keeps gliding until the decay
 * comes to rest. A new touch stops a running glide; mouse pointers and an inactive
 * view are left alone.
 */
private suspend fun PointerInputScope.dragLines(
    lineHeight: Float,
    active: () -> Boolean,
    onLines: (Int, Offset) -> Unit,
) = coroutineScope {
    var flick: Job? = null
    awaitEachGesture {
        val first = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // The glide is cancelled before the active and mouse checks, so any new press stops it.
        flick?.cancel()
        if (!active() || first.type == PointerType.Mouse) return@awaitEachGesture
        val tracker = VelocityTracker()
        tracker.addPosition(first.uptimeMillis, first.position)
        var accumulated = 0f
        var moved = false
        while (true) {
            val change = awaitPointerEvent(PointerEventPass.Initial)
                .changes.firstOrNull { it.id == first.id } ?: break
            if (!change.pressed) break
            tracker.addPosition(change.uptimeMillis, change.position)
            // Until the finger passes touch slop, the event is left unconsumed so a tap still
            // reaches other handlers, but the velocity tracker keeps the samples.
            if (!moved &&
                (change.position - first.position).getDistance() < viewConfiguration.touchSlop
            ) continue
            moved = true
            change.consume()
            // Dragging up scrolls forward, so the finger's movement counts negatively.
            accumulated -= change.position.y - change.previousPosition.y
            val lines = (accumulated / lineHeight).toInt()
            if (lines != 0) {
                // The remainder is kept for later. With a line height of 20, 45 pixels gives 2
                // lines and leaves 5, and -45 gives -2 and leaves -5, because toInt truncates
                // toward zero.
                accumulated -= lines * lineHeight
                onLines(lines, change.position)
            }
        }
        if (!moved) return@awaitEachGesture
        val velocity = tracker.calculateVelocity().y
        flick = launch {
            // The glide starts from the drag's leftover pixels, so a partial line is not lost on
            // release.
            var pending = accumulated
            var last = 0f
            // The velocity is negated for the same reason as the drag, so an upward flick keeps
            // scrolling forward.
            AnimationState(0f, -velocity).animateDecay(exponentialDecay()) {
                pending += value - last
                last = value
                val lines = (pending / lineHeight).toInt()
                if (lines != 0) {
                    pending -= lines * lineHeight
                    // A glide has no pointer, so it reports Offset.Zero as the position.
                    onLines(lines, Offset.Zero)
                }
            }
        }
    }
}
