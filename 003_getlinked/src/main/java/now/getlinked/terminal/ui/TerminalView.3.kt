package now.getlinked.terminal.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.abs
import kotlin.math.roundToInt
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.designsystem.TerminalTextSizes
import now.getlinked.terminal.domain.TerminalLine

private fun cellAt(
    position: Offset,
    cellWidth: Int,
    cellHeight: Int,
    padding: Float,
    height: Float,
    rows: Int,
): Pair<Int, Int> {
    // maxOf(…, 1) keeps a zero cell size from dividing by zero.
    val col = ((position.x - padding) / maxOf(cellWidth, 1)).toInt().coerceAtLeast(0)
    // Rows are counted up from the bottom edge: height 100, cellHeight 20 and y 85 give
    // rowFromBottom 0, which is the last row.
    val rowFromBottom = ((height - position.y) / maxOf(cellHeight, 1)).toInt().coerceAtLeast(0)
    // With rows of 0 the upper bound is coerced to 0, which keeps the range valid and returns row
    // 0.
    val row = (rows - 1 - rowFromBottom).coerceIn(0, (rows - 1).coerceAtLeast(0))
    return col to row
}

private suspend fun PointerInputScope.wheelLines(
    active: () -> Boolean,
    onLines: (count: Int, position: Offset) -> Unit,
) {
    // Scroll events become whole lines: negative scrollDelta.y gives positive lines.
    // carried accumulates fractional deltas.
    var carried = 0f
    awaitPointerEventScope {
        while (true) {
            // The Initial pass sees scroll events before child handlers do.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            if (event.type == PointerEventType.Scroll && active()) {
                val change = event.changes.firstOrNull() ?: continue
                carried += -change.scrollDelta.y
                val lines = carried.toInt()
                if (lines != 0) {
                    carried -= lines
                    onLines(lines, change.position)
                }
                event.changes.forEach { it.consume() }
            } else if (event.type == PointerEventType.Scroll) {
                // Scrolls that arrive while inactive drop any leftover fraction, so it cannot add
                // to the next active scroll.
                carried = 0f
            }
        }
    }
}

private suspend fun PointerInputScope.pinch(
    fontSize: TextUnit,
    onSize: (TextUnit) -> Unit,
    lineHeight: Float,
    program: () -> Boolean,
    onLines: (Int, Offset) -> Unit,
) {
    // Only consume when two or more pointers are pressed, so single-pointer gestures pass through.
    // Two-finger vertical movement becomes wheel lines while program() holds; zoom is quantized
    // into whole size steps and reset after each emitted step.
    awaitEachGesture {
        // requireUnconsumed = false lets a pinch start even when a child has already consumed the
        // down event.
        awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        var accumulated = fontSize.value
        var zoom = 1f
        var linePan = 0f
        do {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // In a do-while, continue still checks the loop condition, so the gesture ends once
            // every pointer is released.
            if (event.changes.count { it.pressed } < 2) continue
            if (program() && lineHeight > 0f) {
                linePan += event.calculatePan().y
                val lines = (linePan / lineHeight).toInt()
                if (lines != 0) {
                    // Keep the sub-line remainder, so slow drags still add up to whole lines.
                    linePan -= lines * lineHeight
                    onLines(lines, event.calculateCentroid(useCurrent = true))
                }
            }
            zoom *= event.calculateZoom()
            val step = TerminalTextSizes.step.value
            // For example, accumulated 14, zoom 1.2 and step 1 give 16.8, which rounds to 17.
            val quantized = (accumulated * zoom / step).roundToInt() * step
            val next = quantized.coerceIn(TerminalTextSizes.min.value, TerminalTextSizes.max.value)
            if (abs(next - fontSize.value) >= step) {
                onSize(next.sp)
                accumulated = next
                zoom = 1f
            }
            event.changes.forEach { it.consume() }
        } while (event.changes.any { it.pressed })
    }
}

fun annotated(
    line: TerminalLine,
    palette: TerminalPalette,
    cursorCol: Int? = null,
): AnnotatedString {
    val content = AnnotatedString.Builder()
    var col = 0
    line.runs.forEach { run ->
        val span = spanOf(run.style, palette)
        val touchesCursor = cursorCol != null &&
            cursorCol in run.startCol..<(run.startCol + run.cols)
        if (!touchesCursor) {
            content.pushStyle(span)
            content.append(run.text)
            content.pop()
        } else {
            // Each cell is styled on its own, so the cursor style covers only the cursor column.
            for (c in run.startCol..<(run.startCol + run.cols)) {
                val text = line.cellText(c)
                if (cursorCol == c) {
                    content.pushStyle(
                        span.merge(SpanStyle(color = palette.onCursor, background = Color.Transparent)),
                    )
                } else {
                    content.pushStyle(span)
                }
                content.append(text)
                content.pop()
            }
        }
        // col ends at the last run's end, which is where the padding after the loop starts.
        col = run.startCol + run.cols
    }
    // A cursor past the last run still needs a cell to draw on, so pad up to it and add one.
    if (cursorCol != null && cursorCol >= col) {
        content.append(" ".repeat(cursorCol - col))
        content.pushStyle(SpanStyle(color = palette.onCursor))
        content.append(" ")
        content.pop()
    }
    return content.toAnnotatedString()
}
