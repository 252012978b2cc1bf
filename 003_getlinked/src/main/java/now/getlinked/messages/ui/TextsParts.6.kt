package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.paneTitle
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_delete_confirm
import now.getlinked.ui.resources.messages_delete_conversation
import now.getlinked.ui.resources.messages_delete_message
import now.getlinked.ui.resources.messages_new_text_cancel
import org.jetbrains.compose.resources.stringResource

/**
 * Dialog content holding the new-text card, padded by the theme's s6 spacing.
 */
@Composable
private fun NewTextDialogContent(
    newText: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    NewTextCard(newText, onEvent, Modifier.padding(LinkTheme.spacing.s6))
}

@Composable
private fun DeleteDialogContent(
    prompt: DeletePrompt,
    onEvent: (MessagesEvent) -> Unit,
) {
    // Uses the same s6 inset as the new-text dialog so both dialogs line up.
    DeleteOnPhoneCard(prompt, onEvent, Modifier.padding(LinkTheme.spacing.s6))
}

/**
 * Setting paneTitle lets accessibility services announce the dialog by this title when it appears.
 */
private fun deleteOnPhonePaneTitle(
    title: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.paneTitle = title
}

/**
 * Same as the delete pane title, so the new-text dialog is also announced by its title.
 */
private fun newTextPaneTitle(
    title: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.paneTitle = title
}

@Composable
private fun ColumnScope.DeleteOnPhoneContent(
    spacing: LinkSpacing,
    title: String,
    prompt: DeletePrompt,
    onEvent: (MessagesEvent) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = title, style = MaterialTheme.typography.headlineSmall)
        Text(
            text = when {
                // A single-message prompt names only the app; otherwise the text also names the
                // conversation by prompt.title.
                prompt.message -> stringResource(Res.string.messages_delete_message, prompt.app)
                else -> stringResource(
                    Res.string.messages_delete_conversation,
                    prompt.title,
                    prompt.app,
                )
            },
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
        )
        // fillMaxWidth gives the row spare width, so spacedBy with Alignment.End can push both
        // buttons to the right edge, s2 apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            // Buttons are laid out in call order, so Cancel sits left of the primary Delete
            // button.
            PillButton(
                text = stringResource(Res.string.messages_new_text_cancel),
                onClick = { onEvent(MessagesEvent.CancelDeleteOnPhone) },
                style = PillStyle.Ghost,
            )
            PillButton(
                text = stringResource(Res.string.messages_delete_confirm),
                onClick = { onEvent(MessagesEvent.ConfirmDeleteOnPhone) },
                style = PillStyle.Primary,
            )
        }
    }
}
