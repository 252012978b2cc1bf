package now.getlinked.messages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.ic_delete
import now.getlinked.designsystem.resources.ic_messages
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_calls_footer
import now.getlinked.ui.resources.messages_delete_phone
import now.getlinked.ui.resources.messages_delete_phone_body
import now.getlinked.ui.resources.messages_empty_body_calls
import now.getlinked.ui.resources.messages_empty_body_text
import now.getlinked.ui.resources.messages_empty_title
import now.getlinked.ui.resources.messages_forget
import now.getlinked.ui.resources.messages_missing_body
import now.getlinked.ui.resources.messages_missing_title
import now.getlinked.ui.resources.messages_remove_mac
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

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
  // With no conversation selected the pane renders nothing at all, not even the header.
  val pane = state.conversation ?: return
  val spacing = LinkTheme.spacing
  val pickImages = rememberImagePicker()

  // imePadding lifts the whole column, composer included, above the on-screen keyboard. The width
  // cap keeps lines readable on wide windows.
  Column(modifier = modifier.widthIn(max = MaxContentStandard).fillMaxHeight().imePadding()) {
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
        // The weight takes all remaining height, so the reply bar and composer below stay pinned
        // to the bottom, whatever the timeline length.
        Box(modifier = Modifier.weight(1f)) {
          when (pane) {
            is ConversationPane.Open ->
              if (pane.entries.isEmpty()) {
                // An open conversation with no entries gets an empty state instead of a blank
                // timeline. Its body text differs for text and call conversations.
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

        // The reply bar shows only when there is a reply target and sending is allowed. A target
        // kept while canSend is false stays hidden rather than cleared.
        pane.replyTarget?.takeIf { pane.canSend }?.let { reply ->
          ReplyBar(reply, onEvent, Modifier.widthIn(max = 640.dp).fillMaxWidth())
        }

        if (pane.isText) {
          // Wrapping onEvent lets the onAttach closure, remembered only on pickImages, still reach
          // the latest handler after recomposition instead of a stale one.
          val attachmentEvent by rememberUpdatedState(onEvent)
          // The picker's first argument is ignored; only the image bytes go into the
          // SendAttachment event.
          val onAttach: () -> Unit = remember(pickImages) {
            { pickImages { _, bytes -> attachmentEvent(MessagesEvent.SendAttachment(bytes)) } }
          }
          // A null draft is shown as an empty field.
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

/**
 * Invokes [onClick] on a secondary (right) click on this element.
 */
fun Modifier.onSecondaryClick(onClick: () -> Unit): Modifier =
  pointerInput(Unit) { awaitPointerEventScope { awaitSecondaryClick(onClick) } }

/**
 * A small single-line text tag on a rounded background. [strong] switches to the selected colors
 * for emphasis.
 */
@Composable
fun ConversationTag(text: String, strong: Boolean = false) {
  val colors = LinkTheme.colors
  // A single line keeps the tag compact inside headers and rows.
  Text(
    text = text,
    modifier =
    Modifier
      .background(if (strong) colors.selected else colors.surfaceHigh, LinkTheme.shapes.sm)
      .padding(horizontal = LinkTheme.spacing.s1_5, vertical = 1.dp),
    style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.W600),
    color = if (strong) colors.onSelected else colors.text2,
    maxLines = 1,
  )
}

/**
 * Menu entries for a message or conversation: remove from the Mac, and, when the phone allows it,
 * delete on the phone with a note naming the texting [app].
 */
@Composable
fun MessageMenuItems(
  target: MessageTarget,
  canDeleteOnPhone: Boolean,
  app: String?,
  onEvent: (MessagesEvent) -> Unit,
) {
  val spacing = LinkTheme.spacing
  SidebarItem(
    stringResource(Res.string.messages_remove_mac),
    painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_delete),
    false,
    remember(onEvent, target) { { onEvent(MessagesEvent.RemoveFromMac(target)) } },
    trailing = {
      Text(
        text = "⌘⌫",
        color = LinkTheme.colors.text3,
        style = MaterialTheme.typography.labelSmall,
      )
    },
  )
  // Delete-on-phone appears only when the phone permits it, and the note naming the texting app
  // appears only when that app is known.
  if (canDeleteOnPhone) {
    SidebarItem(
      stringResource(Res.string.messages_delete_phone),
      painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_phone),
      false,
      remember(onEvent, target) { { onEvent(MessagesEvent.AskDeleteOnPhone(target)) } },
    )
    if (app != null) {
      Text(
        text = stringResource(Res.string.messages_delete_phone_body, app),
        modifier = Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s2),
        color = LinkTheme.colors.text3,
        style = MaterialTheme.typography.bodySmall,
      )
    }
  }
}

/**
 * Menu entries for the open conversation; call conversations additionally offer to forget it.
 */
@Composable
fun ConversationMenuItems(open: OpenConversation, onEvent: (MessagesEvent) -> Unit) {
  // The conversation's actions target it by id, so removing or deleting acts on the whole
  // conversation.
  MessageMenuItems(
    MessageTarget.Conversation(open.id),
    open.canDeleteOnPhone,
    open.textingApp,
    onEvent,
  )
  // Forget is offered only for call conversations; text conversations get just the shared entries.
  if (!open.isText) {
    SidebarItem(
      stringResource(Res.string.messages_forget),
      painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_delete),
      false,
      remember(onEvent) { { onEvent(MessagesEvent.Forget) } },
    )
  }
}
