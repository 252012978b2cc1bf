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

const val TERMINAL_VIEW_TAG: String = "e2e:terminal.view"

private val CUBE = intArrayOf(0, 95, 135, 175, 215, 255)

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
    // The gesture handlers below are `pointerInput(cell)` keyed, so Compose does not restart them on a
    // font change. Read the live size through rememberUpdatedState instead.
    val currentFontSize = rememberUpdatedState(fontSize)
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
    // pointerInput(cell)-keyed handlers survive a font swap, so a fixed value would go stale.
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
                    this,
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
            }.pointerInput(cell) {
                // Pinch to zoom; scroll lines go to the program while it takes the scroll.
                pinch(this, currentFontSize.value, onFontSize, cell.height, takesScroll) { lines, at ->
                    val (col, row) =
                        cellAt(at, cell.width, cell.height, PADDING.toPx(), size.height, currentScreen.value.rows)
                    currentWheel.value(lines, col, row)
                }
            }.pointerInput(cell) {
                // Wheel notches, forwarded as lines at the cell under the pointer.
                wheelLines(this, takesScroll) { lines, at ->
                    val (col, row) =
                        cellAt(at, cell.width, cell.height, PADDING.toPx(), size.height, currentScreen.value.rows)
                    currentWheel.value(lines, col, row)
                }
            }.pointerInput(cell) {
                // A drag scrolls one line per step; off while a selection is open, so the long-press
                // drag below can grow it.
                dragLines(
                    this,
                    cell.height * SCROLL_STEP,
                    { takesScroll() && currentSelection.value == null },
                ) { lines, at ->
                    val (col, row) =
                        cellAt(at, cell.width, cell.height, PADDING.toPx(), size.height, currentScreen.value.rows)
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
                        val rect = selectionRect(list, currentScreen.value, selected, cell.height, size.width, size.height)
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
        LazyColumn(
            state = list,
            contentPadding = PaddingValues(PADDING),
            reverseLayout = false,
            modifier =
                Modifier
                    .fillMaxSize()
                    // Everything inside the padding and left of the scrollbar column is cells.
                    .onSizeChanged { extent ->
                        with(density) {
                            // Six dp on the right are held back for the scrollbar and never
                            // counted as columns.
                            val scrollbar = 6.dp.roundToPx()
                            val textWidth = extent.width - (PADDING * 2).roundToPx() - scrollbar
                            val textHeight = extent.height - (PADDING * 2).roundToPx()
                            onSize(
                                (textWidth / advance).toInt().coerceAtLeast(TerminalScreen.MIN_COLS),
                                (textHeight / cell.height).toInt().coerceAtLeast(TerminalScreen.MIN_ROWS),
                            )
                        }
                    },
        ) {
            // Rows are keyed by line index and share one content type, so row compositions are
            // reused as the list scrolls.
            items(lines, key = { it }, contentType = { 0 }) { index ->
                TerminalRow(
                    screen = screen,
                    line = index,
                    version = version,
                    style = style,
                    cursor = cursor && focused && !screen.cursor.hidden,
                    blink = blink,
                    palette = palette,
                    selection = selection?.takeIf { index in it.firstLine..it.lastLine },
                )
            }
        }
    }
}
