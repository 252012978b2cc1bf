/*
 * Renders the conversation pane of the texts screen and provides design-time previews for its
 * dialogs, sheets and loading spinner. TextsContent reads MessagesState.conversation and picks a
 * layout by pane kind: a search panel, or a timeline or empty state followed by an optional reply
 * bar and either a composer or a calls footer. User input goes back up only as MessagesEvent
 * values through the one onEvent callback, so the composable holds no message state itself. Each
 * preview wraps its subject in DialogPreview, which applies LinkTheme with pointer density.
 */
package now.getlinked.messages.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_phone
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Shows the no-match dialog with a phone-number query and no-op callbacks.
 */
@Preview
@Composable
private fun NewTextNoMatchPreview() {
    DialogPreview {
        NewTextNoMatchDialog(
            query = "+1 555 0180",
            onCompose = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun NewTextPhonesPreview() {
    // Two numbers and one SimChoice are passed so the preview shows a number list alongside a SIM
    // option; onCompose takes two arguments, both ignored here.
    DialogPreview {
        NewTextPhonesDialog(
            contactName = "Jane Doe",
            phones = listOf("+1 555 0100", "+1 555 0107"),
            sims = listOf(SimChoice(0, "SIM 1", "1001")),
            onCompose = { _, _ -> },
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun DeleteConversationPreview() {
    DialogPreview {
        // The dialog reads what it deletes from the TextsScreen.DeleteConversation value, here
        // carrying only a partner handle.
        DeleteConversationDialog(screen = TextsScreen.DeleteConversation("jane"), onEvent = {})
    }
}

@Preview
@Composable
private fun DeleteMessagePreview() {
    DialogPreview {
        // DeleteMessage carries both the partner handle and the message id.
        DeleteMessageDialog(screen = TextsScreen.DeleteMessage("jane", "m1"), onEvent = {})
    }
}

@Preview
@Composable
private fun TextMenuPreview() {
    DialogPreview {
        // No image and an empty SIM list, so the sheet shows only the actions that need neither.
        TextMenuSheet(
            screen =
                TextsScreen.TextMenu(
                    partnerHandle = "jane",
                    messageId = "m1",
                    image = null,
                    sims = emptyList(),
                ),
            onAction = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun OtherMenuPreview() {
    DialogPreview {
        OtherMenuDialog(screen = TextsScreen.OtherMenu("sender"), onEvent = {}, onDismiss = {})
    }
}

@Preview
@Composable
private fun SimMenuPreview() {
    DialogPreview {
        SimMenuSheet(
            screen =
                TextsScreen.SimMenu(
                    partnerHandle = "jane",
                    messageId = "m1",
                    sims = listOf(SimChoice(0, "SIM 1", "1001")),
                ),
            onPick = {},
            onDismiss = {},
        )
    }
}

@Preview
@Composable
private fun PhotoLoadingPreview() {
    DialogPreview {
        // Spinner alone at 60 dp, as shown while a photo loads.
        LinkedWaveformSpinner(size = 60.dp)
    }
}

/**
 * The conversation pane: a [ConversationHeader], the scrollable timeline of rows, and a
 * [MessageInput] composer on content tabs.
 *
 * A right-click [DropdownMenu] (the shared sidebar menu, matching the device tiles) rides just
 * beneath the clicked element. Message actions listed:
 *  - text/image message: Remove from Mac (all), Delete on phone (text, SMS phone).
 *  - text/image group: same — they remove the whole conversation, routed to the conversation's
 *    [MessagesEvent.Forget]/[MessagesEvent.AskDeleteOnPhone] (by id), not the sender's line.
 *  - call entry: Call again (Start) + Remove from Mac (the one-and-only row), dialer block.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun TextsContent(
  modifier: Modifier,
  state: MessagesState,
  onEvent: (MessagesEvent) -> Unit,
) {
  // With no conversation selected the function returns before emitting the Column, so the pane is
  // empty.
  val pane = state.conversation ?: return
  val spacing = LinkTheme.spacing
  // The picker is remembered before any branch so that onAttach below can use it as its remember
  // key.
  val pickImages = rememberImagePicker()

  // Width is capped at MaxContentStandard, and imePadding raises the whole column, composer
  // included, above the soft keyboard.
  Column(modifier = modifier.widthIn(max = MaxContentStandard).fillMaxHeight().imePadding()) {
    // The header is drawn for every pane kind, including search.
    ConversationHeader(header = pane.header, onEvent = onEvent)

    when (pane) {
      is ConversationPane.Searching ->
        MessageSearchPanel(
          query = pane.query,
          loaded = pane.loaded,
          results = pane.results,
          onChange = onEvent,
          onOpen = onEvent,
          preview = pane.preview,
          onLoadMore = onEvent,
          onSurface = onEvent,
        )
      is ConversationPane.Open, is ConversationPane.Missing -> {
        // weight(1f) gives the timeline all leftover height, which keeps the reply bar and
        // composer pinned to the bottom.
        Box(modifier = Modifier.weight(1f)) {
          when (pane) {
            is ConversationPane.Open ->
              if (pane.entries.isEmpty()) {
                // The empty body text depends on isText: one string for text threads, another for
                // call history.
                EmptyState(
                  drawable = now.getlinked.designsystem.resources.Res.drawable.ic_messages,
                  title = stringResource(Res.string.messages_empty_title),
                  body =
                  stringResource(
                    if (pane.isText) {
                      Res.string.messages_empty_body_text
                    } else {
                      Res.string.messages_empty_body_calls
                    },
                  ),
                )
              } else {
                Timeline(state = pane, onEvent = onEvent)
              }
            is ConversationPane.Missing ->
              EmptyState(
                drawable = now.getlinked.designsystem.resources.Res.drawable.ic_messages,
                title = stringResource(Res.string.messages_missing_title),
                body = stringResource(Res.string.messages_missing_body),
              )
            // Searching is matched by the enclosing when,
            // unreachable here; render nothing rather than a placeholder.
            is ConversationPane.Searching -> Unit
          }
        }

        // The reply bar needs both a reply target and canSend; for example, a set replyTarget with
        // canSend false shows no bar.
        pane.replyTarget?.takeIf { pane.canSend }?.let { reply ->
          ReplyBar(reply, onEvent, Modifier.widthIn(max = 640.dp).fillMaxWidth())
        }

        if (pane.isText) {
          // rememberUpdatedState keeps the newest onEvent, because the remembered onAttach lambda
          // is rebuilt only when pickImages changes and would otherwise call an old callback.
          val attachmentEvent by rememberUpdatedState(onEvent)
          // Picked images are sent right away as SendAttachment with the first picker argument
          // ignored, while pasted images go through AttachImage into the pending attachments.
          val onAttach: () -> Unit = remember(pickImages) {
            { pickImages { _, bytes -> attachmentEvent(MessagesEvent.SendAttachment(bytes)) } }
          }
          // A null draft is shown as empty text, and the whole composer is disabled whenever
          // canSend is false.
          MessageInput(
            draft = pane.draft ?: "",
            onDraftChange = { onEvent(MessagesEvent.TypeDraft(it)) },
            onDraftSend = { onEvent(MessagesEvent.SendDraft) },
            enabled = pane.canSend,
            mayHaveAttachment = true,
            onAttach = onAttach,
            attachments = pane.pendingAttachments,
            onPasteImage = { onEvent(MessagesEvent.AttachImage(it)) },
            onRemoveAttachment = { onEvent(MessagesEvent.RemoveAttachment(it)) },
            sendReadiness = pane.sendReadiness,
            pendingLinkPreviews = pane.pendingLinkPreviews,
            onRemovePendingLinkPreview = { onEvent(MessagesEvent.RemovePendingLinkPreview(it)) },
            onEnsureUnfurl = { onEvent(MessagesEvent.EnsureUnfurl(it)) },
            modifier = Modifier.widthIn(max = 640.dp),
          )
        } else {
          // calls: read-only strip, NOT a message composer.
          Text(
            text = stringResource(Res.string.messages_calls_footer),
            modifier =
            Modifier
              .fillMaxWidth()
              .background(LinkTheme.colors.surfaceLow)
              .padding(spacing.s4, spacing.s3),
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.bodySmall,
          )
        }
      }
    }
  }
}

// ─── Previews ────────────────────────────────────────────────────────────────────────────────────

@Composable
private fun DialogPreview(content: @Composable () -> Unit) {
  // Every preview in this file goes through this wrapper, so they all render with the same theme
  // and pointer density.
  LinkTheme(density = LinkDensity.Pointer) { content() }
}

@Preview
@Composable
private fun NewTextPreview() = DialogPreview { NewTextDialog(onDismiss = {}, onOpen = {}) }

@Preview
@Composable
private fun NewTextNumberPreview() = DialogPreview {
  // initialQuery pre-fills the dialog's search field, showing the state where a phone number has
  // already been typed.
  NewTextDialog(onDismiss = {}, onOpen = {}, initialQuery = "+12125551234")
}
