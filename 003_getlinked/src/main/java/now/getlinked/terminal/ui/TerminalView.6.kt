package now.getlinked.terminal.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import kotlin.math.min
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.terminal.domain.TerminalLine
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection

private fun LazyListScope.terminalItems(
    lines: Int,
    screen: TerminalScreen,
    version: Long,
    cursor: Boolean,
    focused: Boolean,
    cursorPhase: State<Float>?,
    palette: TerminalPalette,
    style: TextStyle,
    selection: TerminalSelection?,
    cellHeight: Dp,
    charWidth: Float,
    cellSize: IntSize,
    measurer: TextMeasurer,
) {
    items(count = lines) { scrolled ->
        TerminalLineItem(
            index = scrolled,
            screen = screen,
            version = version,
            cursor = cursor,
            focused = focused,
            cursorPhase = cursorPhase,
            palette = palette,
            style = style,
            selection = selection,
            cellHeight = cellHeight,
            charWidth = charWidth,
            cellSize = cellSize,
            measurer = measurer,
        )
    }
}

@Composable
private fun LazyItemScope.TerminalLineItem(
    index: Int,
    screen: TerminalScreen,
    version: Long,
    cursor: Boolean,
    focused: Boolean,
    cursorPhase: State<Float>?,
    palette: TerminalPalette,
    style: TextStyle,
    selection: TerminalSelection?,
    cellHeight: Dp,
    charWidth: Float,
    cellSize: IntSize,
    measurer: TextMeasurer,
) {
    val line: TerminalLine = readLine(screen, index, version)
    // List indices count scrollback rows first, so the cursor's item is scrollbackSize +
    // cursorRow; with 100 scrollback rows and cursorRow 3 it is item 103.
    val cursorCol: Int? = if (cursor && screen.cursorVisible && index == screen.scrollbackSize + screen.cursorRow) screen.cursorCol else null
    // The cursor is drawn filled only while focused and in the visible half of the blink.
    val phaseOn: Boolean = cursorCol != null && focused && (cursorPhase == null || (cursorPhase.value > 0.5f))
    // The cursor column reaches the annotation only while the filled block is drawn, and phaseOn
    // is a key, so each blink rebuilds the line.
    val annotatedLine: AnnotatedString = remember(line, palette, cursorCol, phaseOn) { annotated(line, palette, if (phaseOn) cursorCol else null) }
    // Re-measured only when the annotated text or style changes, not on every draw.
    val layout: TextLayoutResult = remember(annotatedLine, style) { measure(measurer, annotatedLine, style) }
    val highlight: IntRange? = selection?.columns(screen, index)
    Spacer(modifier = Modifier.fillMaxWidth().height(cellHeight).drawBehind { drawTerminalLine(highlight, charWidth, palette, cursorCol, cellSize, layout, phaseOn, focused) })
}

private fun DrawScope.drawTerminalLine(
    selected: IntRange?,
    charWidth: Float,
    palette: TerminalPalette,
    cursorCol: Int?,
    cellSize: IntSize,
    layout: TextLayoutResult,
    phaseOn: Boolean,
    focused: Boolean,
) {
    if (selected != null) {
        val left: Float = selected.first * charWidth
        // Int.MAX_VALUE as the last column means the selection runs to the end of the row.
        val right: Float = if (selected.last == Int.MAX_VALUE) size.width else min(size.width, (selected.last + 1f) * charWidth)
        // Skips bands that are empty after clamping, such as a start at or past the row width.
        if (right > left) drawRect(color = palette.selection, topLeft = Offset(x = left, y = 0f), size = Size(width = right - left, height = size.height))
    }
    if (cursorCol != null) {
        val left: Float = cursorCol * charWidth
        val topLeft = Offset(x = left, y = 0f)
        val cursorSize = Size(width = charWidth, height = cellSize.height.toFloat())
        // Filled while in the visible half of the blink, outlined when unfocused, and not drawn
        // when focused in the hidden half.
        if (phaseOn) drawRect(color = palette.cursor, topLeft = topLeft, size = cursorSize)
        else if (!focused) drawRect(color = palette.cursor, topLeft = topLeft, size = cursorSize, style = Stroke(width = LinkSizes.hairline.toPx()))
    }
    // Text is drawn last so it stays above the selection band and the cursor block.
    drawText(textLayoutResult = layout)
}

/** Reads whether the list is pinned to the bottom of the output. */
internal fun isAtBottom(atBottomDelegate: State<Boolean>): Boolean {
    val atBottom by atBottomDelegate
    return atBottom
}

private fun DisposableEffectScope.toolbarDisposal(
    toolbar: TextToolbar,
    toolbarShown: MutableState<Boolean>,
): DisposableEffectResult = onDispose {
    // Hides the toolbar and clears the flag together, so the flag never says shown once this
    // leaves the composition.
    toolbar.hide()
    toolbarShown.value = false
}

/** Rounds the menu position to whole pixels for the overlay offset. */
private fun Density.menuOffset(menu: Offset): IntOffset = IntOffset(x = menu.x.roundToInt(), y = menu.y.roundToInt())
