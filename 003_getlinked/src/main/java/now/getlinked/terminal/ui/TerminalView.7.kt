package now.getlinked.terminal.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.terminal.domain.TerminalScreen
import now.getlinked.terminal.domain.TerminalSelection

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
