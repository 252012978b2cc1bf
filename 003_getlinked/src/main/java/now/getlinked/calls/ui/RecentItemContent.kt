package now.getlinked.calls.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Draws the recent row at a list index. */
class RecentItemContent(
    private val items: List<RecentRow>,
    private val state: CallsUiState,
    private val onEvent: (CallsEvent) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        val canCall = state.canCall
        // A plain click only fills in the number; the call itself starts on long click.
        val onClick = { onEvent(CallsEvent.NumberChanged(row.number)) }
        val onLongClick = {
            // The title is only passed on when it differs from the bare number.
            onEvent(CallsEvent.Call(row.number, row.title.takeIf { it != row.number }))
        }
        // Whether calling is currently allowed is read from state on every recomposition.
        RecentItem(row, canCall, onClick, onLongClick)
    }
}
