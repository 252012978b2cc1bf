package now.getlinked.terminal.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.CoroutineScope
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.TerminalPalette
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection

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
    blink: State<Boolean>,
    palette: TerminalPalette,
    style: TextStyle,
    measurer: TextMeasurer,
    cellHeight: Float,
    advance: Float,
    cell: IntSize,
    toolbar: TextToolbar,
    scope: CoroutineScope,
    followState: MutableState<Boolean>,
    toolbarShownState: MutableState<Boolean>,
    menuAtState: MutableState<Offset?>,
    currentCopy: State<(String) -> Unit>,
    currentSelect: State<(TerminalSelection?) -> Unit>,
    onPaste: () -> Unit,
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
        terminalViewListContent(
            lines, screen, version, cursor, focused, blink, palette, style, selection,
            cellHeight, advance, cell, measurer,
        )
    }

    // Also true when all content fits and nothing can scroll. derivedStateOf recomposes readers
    // only when the flag flips.
    val atBottom by remember { derivedStateOf { !list.canScrollForward } }

    // Resume following the output once the list reaches the bottom again
    LaunchedEffect(list) {
        // Only ever sets follow; clearing it is left to other code.
        snapshotFlow { atBottom }.collect { bottom -> if (bottom) follow = true }
    }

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

    DisposableEffect(toolbar) { terminalViewToolbarEffect(toolbar, toolbarShownState, this) }

    // Local copy so the delegated property can be smart-cast to non-null.
    val menu = menuAt
    if (menu != null) {
        Box(Modifier.offset { terminalViewMenuOffset(menu, this) }) {
            DropdownMenu(expanded = true, onDismissRequest = { menuAt = null }) {
                terminalViewMenuContent(currentCopy, currentSelect, selection, onPaste, currentScreen, menuAtState)
            }
        }
    }

    if (!follow && !atBottom) {
        SmallFloatingActionButton(
            onClick = { terminalViewScrollToBottom(scope, followState, list, lines) },
            modifier = Modifier.align(Alignment.BottomEnd).padding(LinkTheme.spacing.s3),
            containerColor = LinkTheme.colors.primaryContainer,
            contentColor = LinkTheme.colors.onPrimaryContainer,
        ) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
        }
    }
}
