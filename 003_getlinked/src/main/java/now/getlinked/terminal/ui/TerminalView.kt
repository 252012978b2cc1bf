package now.getlinked.terminal.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalTextToolbar
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.terminal.domain.TerminalMouse
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.lazy.LazyListState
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
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import now.getlinked.terminal.domain.TerminalLine
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.unit.sp
import kotlin.math.abs
import kotlin.math.roundToInt
import now.getlinked.designsystem.TerminalTextSizes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkDensity
import now.getlinked.terminal.domain.CellStyle
import now.getlinked.terminal.domain.TerminalCell
import now.getlinked.terminal.domain.TerminalColor
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.min
import now.getlinked.designsystem.LinkSizes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text

const val TERMINAL_VIEW_TAG: String = "e2e:terminal.view"

private const val LINE_HEIGHT = 1.2f
private const val ADVANCE_SAMPLE = 64
private const val FLICK_MIN_LINES = 10f
private const val SCROLL_STEP = 1.5f
private const val FLICK_FRICTION = 2f
private const val FAINT = 0.6f
private const val BLINK_MS = 530

private val PADDING = LinkSpacing.s1

/**
 * Renders a [TerminalScreen] as a grid of monospace cells. The grid is a [LazyColumn] of rows so
 * that only the visible working set is laid out.
 *
 * Reporting the grid size ([onSize]) lets the caller resize the PTY to what is actually on screen.
 */
@Composable
fun TerminalView(
    screen: TerminalScreen,
    version: Long,
    cursor: Boolean,
    live: Boolean,
    focused: Boolean,
    fontSize: TextUnit,
    onSize: (cols: Int, rows: Int) -> Unit,
    modifier: Modifier = Modifier,
    onFontSize: (TextUnit) -> Unit = {},
    onTap: () -> Unit = {},
    selection: TerminalSelection? = null,
    onSelect: (TerminalSelection?) -> Unit = {},
    onCopy: () -> Unit = {},
    onPaste: (() -> Unit)? = null,
    onWheel: (lines: Int, col: Int, row: Int) -> Unit = { _, _, _ -> },
) {
    val palette = TerminalPalette.of(MaterialTheme.colorScheme)
    val measurer = rememberTextMeasurer()
    val mono: FontFamily = LinkTheme.mono

    // `fontSize` is the zoom state owned by the caller. We measure the glyph cell once per
    // (font, style) — cheap, and the row backgrounds need the pixel height to tile.
    val style =
        remember(fontSize, mono) {
            TextStyle(fontSize = fontSize, fontFamily = mono, lineHeight = fontSize * LINE_HEIGHT)
        }
    // Measured with a line height of 1.2 times the font size, so the height is the row pitch,
    // rounded to whole pixels. At 14 sp the line is 16.8 sp.
    val cell = remember(style, measurer) { measurer.measure("M", style).size }
    // The horizontal advance of a cell is taken over a long sample rather than the em-width of one
    // glyph, so a sub-pixel error is divided out.
    val advance =
        remember(style, measurer) {
            // With 64 glyphs measuring 538 px, the advance is 8.40625 px. A single "M" would round
            // to 8 or 9 and be off by up to half a pixel per column.
            measurer.measure("M".repeat(ADVANCE_SAMPLE), style).size.width.toFloat() / ADVANCE_SAMPLE
        }
    val density = LocalDensity.current
    val cellHeight = with(density) { cell.height.toDp() }

    val list = rememberLazyListState()
    // The pinch handler below is not keyed on the cell, so a zoom step does not restart it and cancel
    // the pinch. It reads the live size and cell through rememberUpdatedState instead.
    val currentFontSize = rememberUpdatedState(fontSize)
    val currentCell = rememberUpdatedState(cell)
    // Whether to keep the viewport pinned to the newest line.
    val follow = remember { mutableStateOf(true) }
    val scope = rememberCoroutineScope()
    // One list item per screen line, including lines scrolled off the top.
    val lines = screen.lineCount
    // Under reduce-motion the cursor does not blink: a terminal parks it solid rather than flashing.
    val reduceMotion = LocalReduceMotion.current
    // The cursor blinks only while the view is focused and live, and reduce-motion is off.
    val blinks = focused && live && !reduceMotion
    val blink =
        if (blinks) {
            // The value falls from 1 to 0 over 530 ms, then jumps back to 1 and starts again.
            rememberInfiniteTransition().animateFloat(
                initialValue = 1f,
                targetValue = 0f,
                animationSpec =
                    infiniteRepeatable(
                        keyframes { durationMillis = BLINK_MS },
                        RepeatMode.Restart,
                    ),
            )
        } else {
            // With no blink value the rows get nothing to animate by.
            null
        }

    val currentSelection = rememberUpdatedState(selection)
    val currentScreen = rememberUpdatedState(screen)
    val currentSelect = rememberUpdatedState(onSelect)
    val currentTap = rememberUpdatedState(onTap)
    val currentCopy = rememberUpdatedState(onCopy)
    val currentPaste = rememberUpdatedState(onPaste)

    val toolbar = LocalTextToolbar.current
    val toolbarShown = remember { mutableStateOf(false) }
    // Where the right-click menu is anchored, in this view's coordinates. Set on a secondary click.
    val menuAt = remember { mutableStateOf<Offset?>(null) }
    // This view's place in the window. The OS menu is a window the composable never reaches, so to reach
    // a row in it we need to know where on screen the grid actually sits.
    val placed = remember { mutableStateOf<LayoutCoordinates?>(null) }
    val currentWheel = rememberUpdatedState(onWheel)
    // Whether the program takes the scroll itself (mouse mode on and alternate screen up).
    val program = TerminalMouse.takesScroll(screen)
    // Read the live screen at each forward, not the snapshot captured at subscription time. The
    // handlers are not keyed on the screen, and the pinch survives a font swap, so a fixed value
    // would go stale.
    val takesScroll = { TerminalMouse.takesScroll(currentScreen.value) }
    // The plain-text screen, without blank lines, refreshed whenever the buffer repaints.
    val description =
        remember(version, screen) {
            screen
                .screenText()
                .filter { it.isNotBlank() }
                .joinToString("\n")
        }

    BoxWithConstraints(
        modifier
            .background(palette.background)
            .testTag(TERMINAL_VIEW_TAG)
            // The grid is a framebuffer, not a read-order document, so the default merge yields
            // scrambled run-on text. Clear it and give the view one node: the plain-text screen as its
            // content description.
            .clearAndSetSemantics {
                contentDescription = description
            }.onGloballyPositioned { placed.value = it }
            .pointerInput(cell) {
                // Mouse selection, run from the raw pointer events. A secondary click anchors the menu.
                mouseSelect(
                    { currentScreen.value },
                    { cellUnder(list, it, advance, cell.height, PADDING.toPx(), currentScreen.value) },
                    { currentSelection.value },
                    { currentSelect.value(it) },
                    {
                        // A bare tap dismisses an open selection and is then passed on.
                        if (currentSelection.value != null) {
                            currentSelect.value(null)
                        }
                        currentTap.value()
                    },
                    { menuAt.value = it },
                )
            }.pointerInput(onFontSize) {
                // Pinch to zoom; scroll lines go to the program while it takes the scroll.
                pinch({ currentFontSize.value }, onFontSize, { currentCell.value.height.toFloat() }, takesScroll) { lines, at ->
                    val (col, row) =
                        cellAt(at, currentCell.value.width, currentCell.value.height, PADDING.toPx(), size.height.toFloat(), currentScreen.value.rows)
                    currentWheel.value(lines, col, row)
                }
            }.pointerInput(cell) {
                // Wheel notches, forwarded as lines at the cell under the pointer.
                wheelLines(takesScroll) { lines, at ->
                    val (col, row) =
                        cellAt(at, cell.width, cell.height, PADDING.toPx(), size.height.toFloat(), currentScreen.value.rows)
                    currentWheel.value(lines, col, row)
                }
            }.pointerInput(cell) {
                // A drag scrolls one line per step; off while a selection is open, so the long-press
                // drag below can grow it.
                dragLines(
                    cell.height * SCROLL_STEP,
                    { takesScroll() && currentSelection.value == null },
                ) { lines, at ->
                    val (col, row) =
                        cellAt(at, cell.width, cell.height, PADDING.toPx(), size.height.toFloat(), currentScreen.value.rows)
                    currentWheel.value(lines, col, row)
                }
            }.pointerInput(cellHeight) {
                // A tap clears an open selection; otherwise it goes to the caller.
                detectTapGestures(
                    onTap = {
                        if (currentSelection.value != null) {
                            currentSelect.value(null)
                        } else {
                            currentTap.value()
                        }
                    },
                )
            }.pointerInput(cell) {
                // Long press selects a word and a following drag extends it; on release the OS
                // selection menu comes up over the selection.
                var word: TerminalSelection? = null
                detectDragGesturesAfterLongPress(
                    onDragStart = { at ->
                        val (index, col) =
                            cellUnder(list, at, advance, cell.height, PADDING.toPx(), currentScreen.value)
                                ?: return@detectDragGesturesAfterLongPress
                        word = TerminalSelection.word(currentScreen.value, index, col).also { currentSelect.value(it) }
                    },
                    onDragEnd = {
                        val selected = currentSelection.value ?: return@detectDragGesturesAfterLongPress
                        val rect = selectionRect(list, currentScreen.value, selected, cell.height, size.width.toFloat(), size.height.toFloat())
                        val root =
                            placed.value
                                ?.takeIf { it.isAttached }
                                ?.let { rect.translate(it.localToRoot(Offset.Zero)) }
                                ?: rect
                        toolbarShown.value = true
                        toolbar.showMenu(
                            rect = root,
                            onCopyRequested = {
                                currentCopy.value()
                                currentSelect.value(null)
                            },
                            onPasteRequested =
                                currentPaste.value?.let { paste ->
                                    {
                                        paste()
                                        currentSelect.value(null)
                                    }
                                },
                            onSelectAllRequested = {
                                currentSelect.value(TerminalSelection.all(currentScreen.value))
                            },
                        )
                    },
                    onDrag = { change, _ ->
                        val start = word ?: return@detectDragGesturesAfterLongPress
                        val (index, col) =
                            cellUnder(list, change.position, advance, cell.height, PADDING.toPx(), currentScreen.value)
                                ?: return@detectDragGesturesAfterLongPress
                        val to = TerminalSelection.cell(currentScreen.value, index, col)
                        currentSelect.value(
                            if (to < start.start) TerminalSelection(start.end, to) else TerminalSelection(start.start, to),
                        )
                        change.consume()
                    },
                )
            },
    ) {
        TerminalViewContent(
            density, onSize, list, program, selection, lines, screen, version, cursor, focused, blink, palette,
            style, measurer, cellHeight, advance, cell, toolbar, scope, follow, toolbarShown, menuAt, currentCopy,
            currentSelect, currentPaste.value, currentScreen,
        )
    }
}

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
    fontSize: () -> TextUnit,
    onSize: (TextUnit) -> Unit,
    lineHeight: () -> Float,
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
        var accumulated = fontSize().value
        var zoom = 1f
        var linePan = 0f
        do {
            val event = awaitPointerEvent(PointerEventPass.Initial)
            // In a do-while, continue still checks the loop condition, so the gesture ends once
            // every pointer is released.
            if (event.changes.count { it.pressed } < 2) continue
            if (program() && lineHeight() > 0f) {
                linePan += event.calculatePan().y
                val lines = (linePan / lineHeight()).toInt()
                if (lines != 0) {
                    // Keep the sub-line remainder, so slow drags still add up to whole lines.
                    linePan -= lines * lineHeight()
                    onLines(lines, event.calculateCentroid(useCurrent = true))
                }
            }
            zoom *= event.calculateZoom()
            val step = TerminalTextSizes.step.value
            // For example, accumulated 14, zoom 1.2 and step 1 give 16.8, which rounds to 17.
            val quantized = (accumulated * zoom / step).roundToInt() * step
            val next = quantized.coerceIn(TerminalTextSizes.min.value, TerminalTextSizes.max.value)
            if (abs(next - accumulated) >= step) {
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

// Channel levels of the 6x6x6 colour cube (indices 16..231).
private val CUBE = intArrayOf(0, 95, 135, 175, 215, 255)

/** A cell's SGR into one Compose [SpanStyle]. */
private fun spanOf(style: CellStyle, palette: TerminalPalette): SpanStyle {
    // Default attributes: no colour resolution, no attribute switches —
    // just the palette foreground.
    if (style == CellStyle.DEFAULT) return SpanStyle(color = palette.foreground)

    val fg = colorOf(style.fg, palette, style.bold) ?: palette.foreground
    // The background is never bold-promoted, because bold only brightens the foreground.
    val bgColor = colorOf(style.bg, palette, false)
    // `Unspecified` means "no background" to a span; never fabricate one.
    var fgRendered = fg
    var bgRendered = bgColor
    if (style.inverse) {
        val newBg = fgRendered
        // Inverse with no background swaps in the palette background, so the glyph gets a concrete
        // colour instead of a missing one.
        fgRendered = bgRendered ?: palette.background
        bgRendered = newBg
    }
    // Applied after the swap, so faint dims whichever colour ends up as the foreground.
    if (style.faint) fgRendered = fgRendered.copy(alpha = 0.6f)
    // Applied last so it overrides faint and inverse, but the background stays and the cell keeps
    // its fill.
    if (style.invisible) fgRendered = Color.Transparent

    return SpanStyle(
        color = fgRendered,
        fontWeight = if (style.bold) FontWeight.Bold else null,
        fontStyle = if (style.italic) FontStyle.Italic else null,
        background = bgRendered ?: Color.Unspecified,
        textDecoration = listOfNotNull(
            TextDecoration.Underline.takeIf { style.underline },
            TextDecoration.LineThrough.takeIf { style.strikethrough },
        ).takeIf { it.isNotEmpty() }?.let(TextDecoration::combine),
    )
}

/**
 * A wire [TerminalColor] into a Compose [Color], or `null` for "the default" — the
 * caller decides which default (`fg` vs `bg`) that means. Bold promotes the ANSI
 * 0..7 colours to their 8..15 bright counterparts.
 */
internal fun colorOf(color: TerminalColor, palette: TerminalPalette, bold: Boolean = false): Color? =
    when (color) {
        TerminalColor.Default -> null
        is TerminalColor.Rgb -> Color(color.r, color.g, color.b)
        is TerminalColor.Indexed -> {
            val index = color.index
            when {
                // Bold promotes colours 0..7 into 8..15's bright slots, applied on
                // the *index*, not the value.
                index < 8 -> palette.ansi[if (bold) index + 8 else index]
                // Indices 8..15 are already bright, so bold leaves them unchanged.
                index < 16 -> palette.ansi[index]
                index < 232 -> {
                    val n = index - 16
                    // Splits the cube offset into base-6 digits, red first: index 196 gives n =
                    // 180, so levels CUBE[5], CUBE[0], CUBE[0], which is (255, 0, 0).
                    Color(CUBE[n / 36], CUBE[(n / 6) % 6], CUBE[n % 6])
                }
                // Grayscale ramp for indices 232 and up.
                else -> {
                    // Steps of 10 from 8: index 232 gives 8 and index 255 gives 238, so the ramp
                    // never reaches pure black or white.
                    val v = 8 + (index - 232) * 10
                    Color(v, v, v)
                }
            }
        }
    }

@Preview
@Composable
private fun TerminalViewPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        Box(Modifier.size(360.dp, 640.dp).background(LinkTheme.colors.window)) {
            TerminalView(
                screen = TerminalSamples.gitLog(),
                version = 0L,
                cursor = true,
                live = true,
                focused = true,
                fontSize = TerminalTextSizes.default,
                onSize = { _, _ -> },
                onSelect = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** The selected branch: a run under an active selection. */
@Preview
@Composable
private fun TerminalViewSelectedPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        Box(Modifier.size(360.dp, 640.dp).background(LinkTheme.colors.window)) {
            TerminalView(
                screen = TerminalSamples.gitLog(),
                version = 0L,
                cursor = true,
                live = true,
                focused = true,
                fontSize = TerminalTextSizes.default,
                onSize = { _, _ -> },
                selection = TerminalSelection(anchor = TerminalCell(6, 0), focus = TerminalCell(7, 17)),
                onSelect = {},
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Terminal content laid out inside the view's BoxWithConstraints: the line list, its scroll and
 * toolbar effects, the selection menu and the scroll-to-bottom button.
 */
@Composable
private fun BoxWithConstraintsScope.TerminalViewContent(
    density: Density,
    onSize: (cols: Int, rows: Int) -> Unit,
    list: LazyListState,
    program: Boolean,
    selection: TerminalSelection?,
    lines: Int,
    screen: TerminalScreen,
    version: Long,
    cursor: Boolean,
    focused: Boolean,
    blink: State<Float>?,
    palette: TerminalPalette,
    style: TextStyle,
    measurer: TextMeasurer,
    cellHeight: Dp,
    advance: Float,
    cell: IntSize,
    toolbar: TextToolbar,
    scope: CoroutineScope,
    followState: MutableState<Boolean>,
    toolbarShownState: MutableState<Boolean>,
    menuAtState: MutableState<Offset?>,
    currentCopy: State<() -> Unit>,
    currentSelect: State<(TerminalSelection?) -> Unit>,
    onPaste: (() -> Unit)?,
    currentScreen: State<TerminalScreen>,
) {
    var follow by followState
    var toolbarShown by toolbarShownState
    var menuAt by menuAtState

    // Grid that fits the available space minus the horizontal inset, at least one cell each way
    val cols = with(density) {
        ((maxWidth.toPx() - 2 * PADDING.toPx()) / cell.width).toInt().coerceAtLeast(1)
    }
    val rows = with(density) { (maxHeight.toPx() / cell.height).toInt().coerceAtLeast(1) }
    // Keyed on the grid size, so onSize runs on first composition and again only when cols or rows
    // change, not on every recomposition.
    LaunchedEffect(cols, rows) { onSize(cols, rows) }

    // Touch scrolling is off while program is set or a selection exists.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = PADDING),
        state = list,
        userScrollEnabled = !program && selection == null,
    ) {
        terminalItems(
            lines, screen, version, cursor, focused, blink, palette, style, selection,
            cellHeight, advance, cell, measurer,
        )
    }

    // Also true when all content fits and nothing can scroll. derivedStateOf recomposes readers
    // only when the flag flips.
    val atBottomState = remember { derivedStateOf { !list.canScrollForward } }
    val atBottom by atBottomState

    // Leaving the bottom during a scroll stops following; reaching it again resumes.
    LaunchedEffect(list) { trackFollow(list, atBottomState, followState) }

    LaunchedEffect(program) {
        // Turning program off leaves follow as it was.
        if (program) follow = true
    }

    // Keep the last line in view while following
    LaunchedEffect(version, lines, follow, rows) {
        // Keyed on version so every screen update re-scrolls, and on rows so a resize re-scrolls.
        // The lines > 0 check keeps index -1 away from an empty list.
        if (follow && lines > 0) list.scrollToItem(lines - 1)
    }

    // Hide the text toolbar once the selection is cleared
    LaunchedEffect(selection == null) {
        // Keyed on whether a selection exists, so the effect restarts when a selection appears or
        // clears, not when its range changes.
        if (selection == null && toolbarShown) {
            toolbar.hide()
            toolbarShown = false
        }
    }

    DisposableEffect(toolbar) { toolbarDisposal(toolbar, toolbarShownState) }

    // Local copy so the delegated property can be smart-cast to non-null.
    val menu = menuAt
    if (menu != null) {
        Box(Modifier.offset { menuOffset(menu) }) {
            DropdownMenu(expanded = true, onDismissRequest = { menuAt = null }) {
                terminalMenuItems(
                    currentScreen.value, selection, currentCopy.value, onPaste, { menuAt = null },
                    { currentSelect.value(null) }, { currentSelect.value(it) },
                )
            }
        }
    }

    if (!follow && !atBottom) {
        SmallFloatingActionButton(
            onClick = { scrollToEnd(scope, followState, list, lines) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(LinkTheme.spacing.s3),
            containerColor = LinkTheme.colors.primaryContainer,
            contentColor = LinkTheme.colors.onPrimaryContainer,
        ) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
        }
    }
}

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
    val line: TerminalLine = screen.readLine(index, version)
    // List indices count scrollback rows first, so the cursor's item is scrollbackSize +
    // cursorRow; with 100 scrollback rows and cursorRow 3 it is item 103.
    val cursorCol: Int? = if (cursor && screen.cursorVisible && index == screen.scrollbackSize + screen.cursorRow) screen.cursorCol else null
    // The cursor is drawn filled only while focused and in the visible half of the blink.
    val phaseOn: Boolean = cursorCol != null && focused && (cursorPhase == null || (cursorPhase.value > 0.5f))
    // The cursor column reaches the annotation only while the filled block is drawn, and phaseOn
    // is a key, so each blink rebuilds the line.
    val annotatedLine: AnnotatedString = remember(line, palette, cursorCol, phaseOn) { annotated(line, palette, if (phaseOn) cursorCol else null) }
    // Re-measured only when the annotated text or style changes, not on every draw.
    val layout: TextLayoutResult = remember(annotatedLine, style) { measurer.measure(annotatedLine, style) }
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

/** Reads whether the view follows the newest output. */
internal fun isFollowing(followDelegate: State<Boolean>): Boolean {
    val following by followDelegate
    return following
}

internal fun setFollowing(followDelegate: MutableState<Boolean>, value: Boolean) {
    var following by followDelegate
    following = value
}

/** Reads whether the selection toolbar was shown by this view. */
internal fun isToolbarShown(shownDelegate: State<Boolean>): Boolean {
    val shown by shownDelegate
    return shown
}

internal fun setToolbarShown(shownDelegate: MutableState<Boolean>, value: Boolean) {
    var shown by shownDelegate
    shown = value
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

// Context menu entries: copy (only with a selection), paste (only when supported) and select all.
@Composable
private fun ColumnScope.terminalMenuItems(
    currentScreen: TerminalScreen,
    selection: TerminalSelection?,
    onCopy: () -> Unit,
    onPaste: (() -> Unit)?,
    onCloseMenu: () -> Unit,
    onClearSelection: () -> Unit,
    onSelectAll: (TerminalSelection) -> Unit
) {
    // Copy stays visible but disabled without a selection, and the selection is cleared only after
    // onCopy has run.
    DropdownMenuItem(
        text = { Text("Copy") },
        onClick = {
            onCloseMenu()
            onCopy()
            onClearSelection()
        },
        enabled = selection != null,
    )
    // With no paste handler the Paste entry is left out entirely rather than shown disabled.
    onPaste?.let { paste ->
        DropdownMenuItem(
            text = { Text("Paste") },
            onClick = {
                onCloseMenu()
                paste()
                onClearSelection()
            },
        )
    }
    // The selection is built from currentScreen at click time, so it covers whatever that screen
    // holds then.
    DropdownMenuItem(
        text = { Text("Select all") },
        onClick = {
            onCloseMenu()
            onSelectAll(TerminalSelection.all(currentScreen))
        },
    )
}

// Turns following back on and scrolls the list down to the given line.
private fun scrollToEnd(
    scope: CoroutineScope,
    follow: MutableState<Boolean>,
    list: LazyListState,
    totalLines: Int
) {
    follow.value = true
    // animateScrollToItem suspends, so it runs in scope; follow is already true before the
    // animation starts.
    scope.launch { list.animateScrollToItem(totalLines) }
}
