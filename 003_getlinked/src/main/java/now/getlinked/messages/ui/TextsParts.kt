/*
 * Compose building blocks for the messages screen: conversation tags, context-menu entries, photo
 * and delivery-status rendering for thread messages, the SIM chip with its picker menu, and the
 * new-text and delete-on-phone dialogs. Each piece reads a state object (MessagesUiState,
 * TextComposer, NewTextUiState, DeletePrompt or ThreadItem.Message) and reports every user action
 * only by calling onEvent with a MessagesEvent. Apart from the remembered click lambdas and the
 * tooltip state, what is open, selected or shown comes from those objects. The SIM menu opens only
 * while composer.pickingSim is true, and each dialog shows only while its field in MessagesUiState
 * is non-null. Closing anything therefore depends on the state holder handling the event and
 * clearing that flag or field. TextsDialogs is the entry point for both dialogs, which wrap the
 * same cards that NewTextCard and DeleteOnPhoneCard expose for inline use.
 */
package now.getlinked.messages.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.ChatBubble
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RoundAvatar
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalMenu
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_delete
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.designsystem.resources.ic_messages
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_attach
import now.getlinked.ui.resources.messages_calls_footer
import now.getlinked.ui.resources.messages_delete_confirm
import now.getlinked.ui.resources.messages_delete_conversation
import now.getlinked.ui.resources.messages_delete_message
import now.getlinked.ui.resources.messages_delete_phone
import now.getlinked.ui.resources.messages_delete_phone_body
import now.getlinked.ui.resources.messages_delete_title
import now.getlinked.ui.resources.messages_empty_body_calls
import now.getlinked.ui.resources.messages_empty_body_text
import now.getlinked.ui.resources.messages_empty_title
import now.getlinked.ui.resources.messages_forget
import now.getlinked.ui.resources.messages_missing_body
import now.getlinked.ui.resources.messages_missing_title
import now.getlinked.ui.resources.messages_new_text
import now.getlinked.ui.resources.messages_new_text_cancel
import now.getlinked.ui.resources.messages_new_text_none
import now.getlinked.ui.resources.messages_new_text_search
import now.getlinked.ui.resources.messages_new_text_title
import now.getlinked.ui.resources.messages_new_text_to
import now.getlinked.ui.resources.messages_photo
import now.getlinked.ui.resources.messages_remove_mac
import now.getlinked.ui.resources.messages_retry
import now.getlinked.ui.resources.messages_sim_label
import now.getlinked.ui.resources.messages_status_delivered
import now.getlinked.ui.resources.messages_status_failed
import now.getlinked.ui.resources.messages_status_sending
import now.getlinked.ui.resources.messages_status_sent
import now.getlinked.ui.resources.texts_sim
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Invokes [onClick] on a secondary (right) click on this element.
 */
fun Modifier.onSecondaryClick(onClick: () -> Unit): Modifier =
  pointerInput(onClick) { awaitPointerEventScope { awaitSecondaryClick(onClick) } }

/**
 * A small single-line text tag on a rounded background. [strong] switches to the selected colors
 * for emphasis.
 */
@Composable
fun ConversationTag(text: String, strong: Boolean = false) {
  // The strong flag switches two things together, so the background and text colors stay a matched
  // pair: selected with onSelected, or surfaceHigh with text2.
  val colors = LinkTheme.colors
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

/** The width of the conversation and message menus. */
internal val conversationMenuWidth: Dp = LinkSizes.menuWidth * 0.7f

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
  // Only the note under the delete-on-phone entry uses this spacing.
  val spacing = LinkTheme.spacing
  // The false in third position is the selected flag (SimChipTonalMenu names it), so these entries
  // never show as selected. Keying remember on onEvent and target rebuilds the click lambda only
  // when either changes, so a new target is never removed through a stale closure.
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
  // The phone entry appears only when the phone permits deleting, and its explanatory note also
  // needs a known texting app.
  if (canDeleteOnPhone) {
    SidebarItem(
      stringResource(Res.string.messages_delete_phone),
      painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_phone),
      false,
      remember(onEvent, target) { { onEvent(MessagesEvent.AskDeleteOnPhone(target)) } },
    )
    // With a null app, the delete entry still shows, just without the note.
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
  // Wrapping open.id in a Conversation target makes the remove and delete actions apply to the
  // whole open conversation, not to a single message.
  MessageMenuItems(
    MessageTarget.Conversation(open.id),
    open.canDeleteOnPhone,
    open.textingApp,
    onEvent,
  )
  // Only non-text (call) conversations get Forget. Its event carries no id, so the state holder
  // applies it to the conversation it currently has open.
  if (!open.isText) {
    SidebarItem(
      stringResource(Res.string.messages_forget),
      painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_delete),
      false,
      remember(onEvent) { { onEvent(MessagesEvent.Forget) } },
    )
  }
}

/**
 * Renders a message's photos top to bottom, then an optional text bubble. Everything aligns to the
 * end for own messages and to the start otherwise.
 */
@Composable
internal fun MessagePhotos(message: ThreadItem.Message) {
    val contentDescription = stringResource(Res.string.messages_photo)
    val horizontalAlignment = if (message.own) Alignment.End else Alignment.Start

    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = horizontalAlignment,
    ) {
        // Entries are drawn in list order, one slot each, so a null entry keeps its position as a
        // pending bubble instead of being dropped.
        message.photos.forEach { photo ->
            if (photo != null) {
                // The image is capped by both width and height and drawn with Fit, so it shrinks
                // to fit whichever cap binds first while keeping its aspect ratio.
                Image(
                    bitmap = photo,
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .widthIn(max = LinkSizes.textPhotoWidth)
                        .heightIn(max = LinkSizes.textPhotoHeight)
                        .clip(LinkTheme.shapes.lg),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // A null photo slot is always drawn as pending, whatever the message's status.
                ChatBubble(
                    text = contentDescription,
                    time = message.time,
                    own = message.own,
                    pending = true,
                )
            }
        }
        // Photo-only messages get no text bubble.
        if (message.text.isNotEmpty() || message.photos.isEmpty()) {
            // The text bubble is pending only while the message is Sending. With photos [p] and
            // empty text, no bubble is drawn. With no photos and empty text, an empty bubble is
            // still drawn, so the message never renders as nothing.
            ChatBubble(
                text = message.text,
                time = message.time,
                own = message.own,
                pending = message.status == TextProgress.Sending,
            )
        }
    }
}

/**
 * Shows the delivery-status label and, when the message carries a retry value, a retry button next
 * to it.
 */
@Composable
internal fun TextStatusLine(
    message: ThreadItem.Message,
    onEvent: (MessagesEvent) -> Unit,
) {
    val colors = LinkTheme.colors
    // Returning before the Row means a message without a status gets no row and no reserved
    // padding.
    val status = message.status ?: return
    Row(
        modifier = Modifier.padding(
            start = 0.dp,
            top = LinkTheme.spacing.s0_5,
            end = LinkTheme.spacing.s1,
            bottom = 0.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This when has no else branch, so it must cover every TextProgress value to compile. A
        // new status therefore needs a label here.
        val label = when (status) {
            TextProgress.Sending -> Res.string.messages_status_sending
            TextProgress.Sent -> Res.string.messages_status_sent
            TextProgress.Delivered -> Res.string.messages_status_delivered
            TextProgress.Failed -> Res.string.messages_status_failed
        }
        // Only Failed uses the warning color; the other statuses share text3.
        Text(
            text = stringResource(label),
            color = if (status == TextProgress.Failed) colors.warning else colors.text3,
            style = MaterialTheme.typography.bodySmall,
        )

        // The retry button depends only on message.retry, not on status. Its value is passed back
        // unchanged inside the Retry event.
        message.retry?.let { retry ->
            PillButton(
                text = stringResource(Res.string.messages_retry),
                onClick = remember(onEvent, retry) { { onEvent(MessagesEvent.Retry(retry)) } },
                style = PillStyle.Ghost,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}

/**
 * A disabled attach icon with a tooltip that shows the attach label.
 */
@Composable
fun AttachButton() {
    val label = stringResource(Res.string.messages_attach)
    // The tooltip state is remembered per composition, so the tooltip's show and hide state
    // survives recomposition.
    TooltipBox(
        positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
        tooltip = { PlainTooltip { Text(label) } },
        state = rememberTooltipState(),
    ) {
        // Attaching is not wired up yet: the button has a no-op click and is shown disabled.
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_image),
            contentDescription = label,
            onClick = {},
            enabled = false,
        )
    }
}

/** The pill SIM chip; when there is more than one SIM, tapping it opens the SIM menu. */
@Composable
fun SimChip(composer: TextComposer, onEvent: (MessagesEvent) -> Unit) {
    // Without a current SIM, neither the chip nor its menu is composed.
    val sim = composer.sim ?: return
    val spacing = LinkTheme.spacing
    // The visible chip text is the SIM name; the longer label string is used for accessibility and
    // the press label.
    val name = simLabel(sim)
    val label = stringResource(Res.string.messages_sim_label, name)
    Box {
        // With one SIM the chip is not pressable, because there is nothing to pick. It keeps its
        // content description either way.
        val pick = composer.sims.size > 1
        Chip(
            text = name,
            modifier = Modifier
                .clip(LinkTheme.shapes.pill)
                .then(if (pick) Modifier.pressable(onClickLabel = label) { onEvent(MessagesEvent.SimMenuChanged(true)) } else Modifier)
                .semantics { contentDescription = label },
        )
        // Expansion is driven by composer.pickingSim, not local state. Dismissing only sends
        // SimMenuChanged(false), and the menu stays open until the state reflects it.
        TonalMenu(
            expanded = composer.pickingSim,
            onDismiss = { onEvent(MessagesEvent.SimMenuChanged(false)) },
            modifier = Modifier.width(conversationMenuWidth),
            gap = spacing.s2,
        ) {
            // The current SIM is passed in so the menu can mark the matching entry as selected.
            SimChipTonalMenu(composer, sim, onEvent)
        }
    }
}

/** A SIM's label, combined with its carrier when the carrier is known. */
@Composable
internal fun simLabel(sim: SimChoice): String =
    sim.carrier?.let { stringResource(Res.string.texts_sim, sim.label, it) } ?: sim.label

/**
 * Shows each dialog whose state field is non-null. Both fields are checked independently, so both
 * dialogs compose if both are set.
 */
@Composable
internal fun TextsDialogs(
    state: MessagesUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    // Dismissing by an outside tap or back sends the same NewTextClosed event as the Cancel
    // button.
    state.newText?.let { compose ->
        val close = remember(onEvent) { { onEvent(MessagesEvent.NewTextClosed) } }
        // Turning off the platform default width lets the card's own width cap and fill decide its
        // size.
        Dialog(
            onDismissRequest = close,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            NewTextDialogContent(compose, onEvent)
        }
    }
    // Dismissing sends CancelDeleteOnPhone, the same event as the Cancel button, so every way out
    // of the prompt is handled alike.
    state.deletePrompt?.let { prompt ->
        val cancel =
            remember(onEvent) {
                { onEvent(MessagesEvent.CancelDeleteOnPhone) }
            }
        Dialog(
            onDismissRequest = cancel,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        ) {
            DeleteDialogContent(prompt, onEvent)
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
    // The same title string is the heading and the pane title, so accessibility services announce
    // the dialog by its visible heading.
    val title = stringResource(Res.string.messages_delete_title)
    TonalCard(
        modifier = modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth()
            .semantics { deleteOnPhonePaneTitle(title, this) },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        // The spacing is read once here and passed down, so the card padding and the content's
        // gaps share one theme lookup.
        DeleteOnPhoneContent(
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
    // As with the delete card, this title is both the heading and the pane title.
    val title = stringResource(Res.string.messages_new_text)
    TonalCard(
        modifier = modifier.widthIn(max = LinkSizes.promptCard).fillMaxWidth()
            .semantics { newTextPaneTitle(title, this) },
        tone = CardTone.Raised,
        contentPadding = PaddingValues(spacing.s6),
    ) {
        NewTextContent(
            spacing = spacing,
            title = title,
            state = state,
            onEvent = onEvent,
        )
    }
}

/** One row of the match LIST — avatar, name, label / address (or, while typing, "New text to …"). */
@Composable
internal fun RecipientRow(recipient: TextRecipient, typed: Boolean, onClick: () -> Unit) {
  // Clipping before pressable bounds the press feedback to the rounded shape. Padding after
  // pressable keeps the padding inside the clickable area.
  Row(
    modifier = Modifier.fillMaxWidth()
      .clip(LinkTheme.shapes.sm)
      .pressable(onClick = onClick)
      .padding(LinkTheme.spacing.s2),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2_5),
  ) {
    // The avatar is sized from spacing s8 rather than a fixed size, so it follows the theme's
    // spacing scale.
    RoundAvatar(
      recipient.name.initials(),
      recipient.avatar,
      tone = recipient.name.toneOf(),
      size = LinkTheme.spacing.s8,
    )
    // The weight lets the text column take the remaining width, so long names ellipsize instead of
    // pushing the row wider.
    Column(modifier = Modifier.weight(1f)) {
      // A typed entry shows a single "New text to" line built from its name, with no label or
      // address line.
      if (typed) {
        Text(
          stringResource(Res.string.messages_new_text_to, recipient.name),
          style = MaterialTheme.typography.titleSmall,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      } else {
        Text(
          recipient.name,
          style = MaterialTheme.typography.titleSmall,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
        // listOfNotNull drops missing parts before joining. Label "Mobile" with a null address
        // gives just "Mobile", and both null gives an empty line.
        Text(
          listOfNotNull(recipient.label, recipient.address).joinToString(" · "),
          style = MaterialTheme.typography.bodySmall,
          color = LinkTheme.colors.text2,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      }
    }
  }
}

/**
 * Dialog content holding the new-text card, padded by the theme's s6 spacing.
 */
@Composable
private fun NewTextDialogContent(
    newText: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    // The padding is applied outside the card's width cap, giving the card a margin inside the
    // full-width dialog window.
    NewTextCard(newText, onEvent, Modifier.padding(LinkTheme.spacing.s6))
}

/**
 * Wraps the delete card for the dialog, padded by s6 like the new-text dialog.
 */
@Composable
private fun DeleteDialogContent(
    prompt: DeletePrompt,
    onEvent: (MessagesEvent) -> Unit,
) {
    DeleteOnPhoneCard(prompt, onEvent, Modifier.padding(LinkTheme.spacing.s6))
}

/**
 * Setting paneTitle marks the card as a pane, so accessibility services announce the title when it
 * appears.
 */
private fun deleteOnPhonePaneTitle(
    title: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.paneTitle = title
}

/**
 * Same pane-title setup as the delete card, applied to the new-text card.
 */
private fun newTextPaneTitle(
    title: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.paneTitle = title
}

/**
 * The delete prompt body: a heading, an explanation and the Cancel and Delete buttons.
 */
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
                // A message prompt names only the app. Any other prompt uses the conversation
                // wording with the prompt's title and app.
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
        // spacedBy with Alignment.End packs both buttons against the right edge, s2 apart, Cancel
        // first.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.End),
            verticalAlignment = Alignment.Top,
        ) {
            // Neither button's event carries a target; the state holder deletes or cancels
            // whatever its pending prompt refers to.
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

// The new-text card: a title, the phone chips, a search field, the list of
// matching rows and the action row.
@Composable
private fun ColumnScope.NewTextContent(
    spacing: LinkSpacing,
    title: String,
    state: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit
) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing.s3),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.headlineSmall
            )

            // Phone chips are shown only when there is more than one phone to send from
            if (state.phones.size > 1) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
                    verticalAlignment = Alignment.Top
                ) {
                    // Each phone becomes a chip, and only the one whose id matches state.phone
                    // uses the Primary style.
                    state.phones.forEach { phone ->
                        Chip(
                            text = phone.name,
                            modifier = Modifier
                                .clip(LinkTheme.shapes.pill)
                                .pressable { onEvent(MessagesEvent.NewTextPhonePicked(phone.id)) },
                            style = if (phone.id == state.phone) ChipStyle.Primary else ChipStyle.Neutral
                        )
                    }
                }
            }

            // Clearing the field sends the same search-change event with an empty string, so the
            // state holder treats clearing as typing nothing.
            SearchField(
                value = state.search,
                onValueChange = { newTextSearchChanged(onEvent, it) },
                placeholder = stringResource(Res.string.messages_new_text_search),
                onClear = { newTextSearchChanged(onEvent, "") }
            )

            // The typed entry, if any, comes before the matching recipients
            val rows = buildList {
                // A typed entry is prepended, so it is always the first row when present.
                state.typed?.let { add(it) }
                addAll(state.recipients)
            }
            // Only when there is neither a typed entry nor any match does the "none" text replace
            // the list.
            if (rows.isEmpty()) {
                Text(
                    text = stringResource(Res.string.messages_new_text_none),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2
                )
            } else {
                // The list grows with its rows up to textPickerHeight, then scrolls inside that
                // height.
                LazyColumn(
                    modifier = Modifier.heightIn(max = LinkSizes.textPickerHeight),
                    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5)
                ) {
                    newTextRecipientItems(rows, state, onEvent)
                }
            }

            // Only Cancel appears here; picking a row is the way forward from this card.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                PillButton(
                    text = stringResource(Res.string.messages_new_text_cancel),
                    onClick = { onEvent(MessagesEvent.NewTextClosed) },
                    style = PillStyle.Ghost
                )
            }
        }
}

/**
 * Shared by typing and clearing, so both paths emit the same event type.
 */
private fun newTextSearchChanged(onEvent: (MessagesEvent) -> Unit, text: String) = onEvent(MessagesEvent.NewTextSearchChanged(text))

/**
 * Adds one lazy item per row using the count-based items overload, with keys, content types and
 * content built over the same rows list.
 */
private fun LazyListScope.newTextRecipientItems(
    rows: List<TextRecipient>,
    state: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit,
) {
    // The content object is created once per call and invoked with the item scope and the row
    // index.
    val content = RecipientItemContent(rows, state, onEvent)
    // Lazy list keys must be unique, so any two rows here must differ in address or label.
    items(
        count = rows.size,
        key = RecipientItemKey(::recipientKey, rows),
        contentType = RecipientItemContentType(RecipientItemNoKey, rows),
    ) { content(this, it) }
}

/**
 * The key concatenates address and label, so a recipient keeps its key when the list is reordered
 * or filtered.
 */
private fun recipientKey(recipient: TextRecipient): Any = recipient.address + recipient.label

// Shows dialog content centred over the wallpaper, sized like an overlay panel.
@Composable
private fun DialogPreview(
    content: @Composable () -> Unit,
) {
    // Preview-only frame that gives dialog content the overlay panel's width over the wallpaper.
    Wallpaper(Modifier.width(LinkSizes.overlayPanel)) {
        Box(Modifier.align(Alignment.Center).padding(LinkTheme.spacing.s5)) { content() }
    }
}

/**
 * Lists every SIM in composer order. Picking one sends SimPicked with its id but does not itself
 * close the menu.
 */
@Composable
private fun ColumnScope.SimChipTonalMenu(
    composer: TextComposer,
    sim: SimChoice?,
    onEvent: (MessagesEvent) -> Unit,
) {
    composer.sims.forEach { choice ->
        val label = simLabel(choice)
        // Selection compares each choice to the current SIM with ==, so exactly the entry equal to
        // composer.sim is highlighted.
        SidebarItem(
            label = label,
            icon = painterResource(DesignRes.drawable.ic_phone),
            selected = choice == sim,
            onClick = { onEvent(MessagesEvent.SimPicked(choice.id)) },
        )
    }
}
