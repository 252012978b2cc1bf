package now.getlinked.messages.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_delete_title
import now.getlinked.ui.resources.messages_new_text
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun TextsDialogs(
    state: MessagesUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    // Shown only while newText is non-null; back or outside-tap dismissal sends NewTextClosed.
    state.newText?.let { compose ->
        val close = remember(onEvent) { { onEvent(MessagesEvent.NewTextClosed) } }
        Dialog(
            onDismissRequest = close,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            NewTextDialogContent(compose, onEvent)
        }
    }
    // Checked independently of newText, so both dialogs compose when both values are non-null.
    state.deletePrompt?.let { prompt ->
        val cancel =
            remember(onEvent) {
                { onEvent(MessagesEvent.CancelDeleteOnPhone) }
            }
        Dialog(
            onDismissRequest = cancel,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            DeletePromptDialogContent(prompt, onEvent)
        }
    }
}

// Caps the card width at [LinkSizes.promptCard] and fills the available
// width below that cap.
@Composable
fun DeleteOnPhoneCard(
    prompt: DeletePrompt,
    onEvent: (MessagesEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // One resolved title feeds both the semantics and the content, keeping them identical.
    val title = stringResource(Res.string.messages_delete_title)
    // widthIn comes before fillMaxWidth so the fill is bounded by the cap rather than the parent.
    TonalCard(
        modifier = modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth()
            .semantics { deleteOnPhoneCardSemantics(title, this) },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        deleteOnPhoneCardContent(
            columnScope = this,
            spacing = spacing,
            title = title,
            prompt = prompt,
            onEvent = onEvent,
        )
    }
}

// Card for composing a new text, sized like [DeleteOnPhoneCard].
@Composable
fun NewTextCard(
    state: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val title = stringResource(Res.string.messages_new_text)
    TonalCard(
        modifier = modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth()
            .semantics { newTextCardSemantics(title, this) },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        newTextCardContent(
            columnScope = this,
            spacing = spacing,
            title = title,
            state = state,
            onEvent = onEvent,
        )
    }
}
