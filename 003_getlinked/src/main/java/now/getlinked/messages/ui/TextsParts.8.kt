package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Wallpaper

private fun newTextSearchChanged(onEvent: (MessagesEvent) -> Unit, text: String) = onEvent(MessagesEvent.NewTextSearchChanged(text))

private fun LazyListScope.newTextRecipientItems(
    rows: List<TextRecipient>,
    state: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    // Keying by recipient keeps each row's state with that row when rows are added or reordered.
    items(rows, key = { recipientKey(it) }) { row ->
        NewTextRecipientItem(recipient = row, state = state, onEvent = onEvent)
    }
}

/**
 * The key joins address and label, so address "ab" with label "c" gives "abc". Lazy lists throw on
 * duplicate keys, so each row's joined pair must be unique within the list.
 */
private fun recipientKey(recipient: TextRecipient): Any = recipient.address + recipient.label

// Shows dialog content centred over the wallpaper, sized like an overlay panel.
@Composable
private fun DialogPreview(
    content: @Composable () -> Unit,
) {
    Wallpaper(Modifier.width(LinkSizes.overlayPanel)) {
        Box(Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s5)) { content() }
    }
}
