/*
 * Renders the contact row at a lazy-list index, expanded only when its id equals the state's open
 * contact, and turns row and number taps into events.
 */
package now.getlinked.calls.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Draws the contact row at a list index. */
class ContactItemContent(
    private val items: List<ContactRow>,
    private val state: CallsUiState,
    private val onEvent: (CallsEvent) -> Unit
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val row = items[index]
        val expanded = row.id == state.openContact
        val canCall = state.canCall
        val onClick = { onEvent(CallsEvent.ContactToggled(row.id)) }
        // A tap on any number calls that number with the row's name attached.
        val onNumberClick = { number: String -> onEvent(CallsEvent.Call(number, row.name)) }
        ContactItem(row, expanded, canCall, onClick, onNumberClick)
    }
}
