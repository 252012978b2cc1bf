package now.getlinked.messages.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Item content for the recipients list: shows the recipient's row, selected when it equals the typed
 *  recipient, and reports it as picked on click. */
class RecipientItemContent(
    private val items: List<TextRecipient>,
    private val state: NewTextUiState,
    private val onEvent: (MessagesEvent) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val recipient = items[index]
        // Data-class equality compares field values, not identity.
        val selected = recipient == state.typed
        // Keyed on onEvent and recipient, so the same click lambda is reused across
        // recompositions.
        val onPick = remember(onEvent, recipient) { { onEvent(MessagesEvent.NewTextPicked(recipient)) } }
        RecipientRow(recipient, selected, onPick)
    }
}
