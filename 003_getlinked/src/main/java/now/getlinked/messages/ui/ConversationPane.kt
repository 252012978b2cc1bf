/*
 * Renders a Compose conversation pane as a header, a scrollable thread of calls and messages, and
 * a reply composer, all drawn from one OpenConversation value. The pane keeps no conversation
 * state of its own apart from the thread's scroll position; every user action goes up as a
 * MessagesEvent through onEvent. Open menus are driven from outside: the header menu follows
 * menuOpen and the per-message menu follows contextMenu, and the pane only emits events that ask
 * the caller to change them. The thread asks for older history by itself when scrolled to its
 * oldest loaded entry, and a button is kept as a fallback.
 */
package now.getlinked.messages.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RoundAvatar
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.ThreadMarker
import now.getlinked.designsystem.components.TonalMenu
import now.getlinked.designsystem.components.TonalTextField
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_call
import now.getlinked.designsystem.resources.ic_call_missed
import now.getlinked.designsystem.resources.ic_more
import now.getlinked.designsystem.resources.ic_open_window
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_call
import now.getlinked.ui.resources.messages_call_answered
import now.getlinked.ui.resources.messages_call_answered_duration
import now.getlinked.ui.resources.messages_call_missed
import now.getlinked.ui.resources.messages_calls_only
import now.getlinked.ui.resources.messages_draft_saved
import now.getlinked.ui.resources.messages_failed
import now.getlinked.ui.resources.messages_failed_no_reply
import now.getlinked.ui.resources.messages_failed_offline
import now.getlinked.ui.resources.messages_footnote
import now.getlinked.ui.resources.messages_gap
import now.getlinked.ui.resources.messages_group_texts
import now.getlinked.ui.resources.messages_header
import now.getlinked.ui.resources.messages_load_earlier
import now.getlinked.ui.resources.messages_more
import now.getlinked.ui.resources.messages_no_reply
import now.getlinked.ui.resources.messages_offline
import now.getlinked.ui.resources.messages_open_in_window
import now.getlinked.ui.resources.messages_reply_placeholder
import now.getlinked.ui.resources.messages_send
import now.getlinked.ui.resources.messages_sending
import now.getlinked.ui.resources.messages_tag_rcs
import now.getlinked.ui.resources.messages_text_placeholder
import now.getlinked.ui.resources.messages_texts_off

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The conversation pane: header, thread, and composer for the chosen conversation. */
@Composable
fun ConversationPane(
    open: OpenConversation,
    menuOpen: Boolean,
    onEvent: (MessagesEvent) -> Unit,
    inWindow: Boolean,
    compact: Boolean,
    contextMenu: MessageTarget? = null,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        Header(open, menuOpen, onEvent, openInWindow = !inWindow, compact = compact)
        RowDivider()
        // Only the thread gets weight(1f), so the header and composer take their natural height
        // and the thread fills whatever height is left between the two dividers.
        Thread(open, contextMenu, onEvent, Modifier.weight(1f))
        RowDivider()
        Composer(open, onEvent)
    }
}

/**
 * Draws the avatar and a title column, then the call, open-in-window and overflow buttons, each
 * shown only when its flag on open allows it. The overflow menu has no local open state: the more
 * button emits MenuOpenChanged(true), dismissal emits MenuOpenChanged(false), and the menu opens
 * only once the caller passes menuOpen back as true.
 */
@Composable
private fun Header(
    open: OpenConversation,
    menuOpen: Boolean,
    onEvent: (MessagesEvent) -> Unit,
    openInWindow: Boolean,
    compact: Boolean,
) {
    val spacing = LinkTheme.spacing
    Row(
        modifier =
            Modifier.fillMaxWidth()
                // Tighter top inset in compact mode
                .padding(start = spacing.s5, top = if (compact) 4.dp else 14.dp, end = spacing.s5, bottom = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
    ) {
        ConversationAvatar(open.title, open.avatar, open.app, open.appName, open.appIcon)
        Column(modifier = Modifier.weight(1f)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f, fill = false) lets the title take only the width it needs while still
                // letting it shrink, so a long title ellipsizes on one line and the RCS tag stays
                // visible beside it.
                Text(
                    text = open.title,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    modifier = Modifier.weight(1f, fill = false),
                )
                // Network tag for RCS threads.
                if (open.rcs) {
                    ConversationTag(stringResource(Res.string.messages_tag_rcs))
                }
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                StatusDot(live = open.online, pulse = false, size = 6.dp)
                // The status line combines the app name and device name through the header string,
                // and the dot beside it shows open.online without pulsing.
                Text(
                    text = stringResource(Res.string.messages_header, open.appName, open.deviceName),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 1,
                    softWrap = false,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The call button is shown whenever the conversation can call, but it stays disabled while
        // the conversation is offline.
        if (open.canCall) {
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_call),
                contentDescription = stringResource(Res.string.messages_call),
                onClick = { onEvent(MessagesEvent.Call) },
                enabled = open.online,
            )
        }
        // Only offered when the pane isn't already in its own window.
        if (openInWindow) {
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_open_window),
                contentDescription = stringResource(Res.string.messages_open_in_window),
                onClick = { onEvent(MessagesEvent.OpenInNewWindow) },
            )
        }
        // Calls-only conversations get no overflow menu. The Box anchors the menu to the more
        // button's top-start corner.
        if (!open.callsOnly) {
            Box(contentAlignment = Alignment.TopStart) {
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_more),
                    contentDescription = stringResource(Res.string.messages_more),
                    onClick = { onEvent(MessagesEvent.MenuOpenChanged(true)) },
                )
                TonalMenu(
                    expanded = menuOpen,
                    onDismiss = { onEvent(MessagesEvent.MenuOpenChanged(false)) },
                    modifier = Modifier.width(conversationMenuWidth),
                ) {
                    ConversationMenuItems(open, onEvent)
                }
            }
        }
    }
}

/**
 * Shows the conversation items newest-first in a reversed LazyColumn, then adds a "top" item that
 * lands above the oldest message. Scroll state is reset per conversation, and a derived atTop flag
 * together with a LaunchedEffect requests LoadOlder whenever the oldest loaded entry comes into
 * view.
 */
@Composable
private fun Thread(
    open: OpenConversation,
    contextMenu: MessageTarget?,
    onEvent: (MessagesEvent) -> Unit,
    modifier: Modifier,
) {
    val spacing = LinkTheme.spacing
    // Keyed on open.id, so switching conversations creates a fresh state that starts at the newest
    // item and does not reuse the previous thread's offset.
    val list = remember(open.id) { LazyListState() }
    // Reversed so the newest item sits at index 0, the bottom of the reversed layout.
    val items = remember(open.items) { open.items.asReversed() }
    // The effect below outlives recompositions, so it calls through the newest handler.
    val latestOnEvent by rememberUpdatedState(onEvent)

    // True once the oldest loaded item (the last index, at the top of the reversed list) is visible.
    val atTop by remember(list) {
        // atTop is recomputed only when the layout info it reads changes, so the effect below is
        // not relaunched on every scroll frame.
        derivedStateOf {
            val info = list.layoutInfo
            // Example: 20 messages plus the "top" item give a total of 21, so atTop becomes true
            // once index 20 is visible. An empty list is never at the top. If no item is visible,
            // the index counts as 0, which is true only when the list holds a single item.
            info.totalItemsCount > 0 && (info.visibleItemsInfo.lastOrNull()?.index ?: 0) >= info.totalItemsCount - 1
        }
    }
    // Auto-fetch older messages when the top is reached; `loading` guards a fetch in flight, and the
    // keys refire the effect once it settles. The "Load earlier" button stays as the fallback.
    LaunchedEffect(atTop, open.more, open.loading) {
        // If a fetch finishes with the top still in view and more still true, the loading key
        // change relaunches this effect and it requests the next page, so fetches chain until the
        // top scrolls away or history runs out.
        if (atTop && open.more && !open.loading) latestOnEvent(MessagesEvent.LoadOlder)
    }

    // With reverseLayout, spacedBy(6.dp, Alignment.Bottom) keeps a short thread pinned to the
    // bottom, next to the composer, instead of floating at the top.
    LazyColumn(
        modifier = modifier.fillMaxWidth(),
        state = list,
        contentPadding = PaddingValues(horizontal = spacing.s5, vertical = spacing.s4),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.Bottom),
    ) {
        // Rows are keyed by item.key so they keep their identity when older items are added.
        // ThreadItem kinds other than Call and Message draw nothing.
        items(items, key = { it.key }) { item ->
            when (item) {
                is ThreadItem.Call -> CallPill(item)
                is ThreadItem.Message -> MessageRow(item, open.group, contextMenu, onEvent)
                else -> Unit
            }
        }
        if (!open.callsOnly) {
            // This item is emitted after all messages, which in a reversed layout puts it visually
            // above the oldest one. Its key "top" must not equal any item key, because LazyColumn
            // keys have to be unique.
            item(key = "top") {
                Box(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), contentAlignment = Alignment.Center) {
                    // There are three outcomes: if more history exists, a load button; if nothing
                    // is loading and the thread is not a text thread, the dashed gap marker;
                    // otherwise an empty padded box.
                    if (open.more) {
                        PillButton(
                            text = stringResource(Res.string.messages_load_earlier),
                            onClick = { onEvent(MessagesEvent.LoadOlder) },
                            style = PillStyle.Ghost,
                            // The button is the fallback for a missed or empty fetch, so it yields to a
                            // fetch in flight.
                            enabled = !open.loading,
                            height = LinkTheme.density.smallControl,
                        )
                    } else if (!open.loading && !open.isText) {
                        // No more history to load: mark the gap, except for text threads.
                        ThreadMarker(stringResource(Res.string.messages_gap), dashed = true)
                    }
                }
            }
        }
    }
}

/** The call outcome marker: where a call sits in the thread and how it ended. */
@Composable
internal fun CallPill(call: ThreadItem.Call) {
    val colors = LinkTheme.colors
    // Word the call pill: missed/answered, with the duration if we have it, the caller up front.
    val label =
        when {
            // Missed is checked first, so a missed call uses the missed wording even when a
            // duration is set. The duration appears only for answered calls.
            call.missed -> stringResource(Res.string.messages_call_missed, call.caller, call.time)
            call.duration != null -> stringResource(Res.string.messages_call_answered_duration, call.caller, call.duration, call.time)
            else -> stringResource(Res.string.messages_call_answered, call.caller, call.time)
        }
    Row(
        modifier =
            Modifier.background(colors.surfaceLow, LinkTheme.shapes.pill)
                .border(1.dp, colors.stroke, LinkTheme.shapes.pill)
                .padding(start = 10.dp, top = 6.dp, end = 14.dp, bottom = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Missed calls use the missed icon with a warning tint and stronger text, while answered
        // calls use the muted text2 colour for both icon and label.
        Icon(
            painterResource(if (call.missed) DesignRes.drawable.ic_call_missed else DesignRes.drawable.ic_call),
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (call.missed) colors.warning else colors.text2,
        )
        Text(
            label,
            color = if (call.missed) colors.onSurface else colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Lays out one message: own messages align to the end, incoming ones to the start. In group
 * threads an incoming message gets a sender avatar, or a same-size spacer, plus an optional name
 * label above its photos. A secondary click asks the caller to open this message's context menu,
 * and the status line appears only when the message carries a status.
 */
@Composable
internal fun MessageRow(
    message: ThreadItem.Message,
    group: Boolean,
    contextMenu: MessageTarget?,
    onEvent: (MessagesEvent) -> Unit,
) {
    // Incoming messages in a group carry the sender's avatar.
    val incomingGroup = group && !message.own
    // The per-message target the shared context menu is open for (if any).
    val target = MessageTarget.Message(message.key)
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = if (message.own) Arrangement.End else Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The bubble block is capped at 72% of the row width, and its contents are packed toward
        // the same side as the outer row.
        Row(
            modifier = Modifier.fillMaxWidth(0.72f),
            horizontalArrangement = Arrangement.spacedBy(8.dp, if (message.own) Alignment.End else Alignment.Start),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Sender avatar at the block's side; a spacer keeps the following bubbles aligned.
            if (incomingGroup) {
                if (message.showSender) {
                    // A missing sender falls back to an empty string for the initials and tone,
                    // while the name label below is skipped entirely.
                    val sender = message.sender ?: ""
                    RoundAvatar(initials = sender.initials(), picture = message.avatar, tone = sender.toneOf(), size = 28.dp)
                } else {
                    // The spacer matches the 28.dp avatar, so messages after the first in a run
                    // from one sender stay aligned with it.
                    Spacer(Modifier.size(28.dp))
                }
            }
            Column(horizontalAlignment = if (message.own) Alignment.End else Alignment.Start) {
                if (incomingGroup && message.showSender && message.sender != null) {
                    Text(
                        "${message.sender}",
                        color = LinkTheme.colors.text3,
                        style =
                            MaterialTheme.typography.labelSmall.copy(
                                letterSpacing = MaterialTheme.typography.labelMedium.letterSpacing,
                            ),
                        modifier = Modifier.padding(start = 4.dp, bottom = 2.dp),
                    )
                }
                // A secondary click opens the menu on this message; only one is open at a time.
                Box(
                    modifier = Modifier.onSecondaryClick { onEvent(MessagesEvent.ContextMenuChanged(target)) },
                    contentAlignment = Alignment.TopStart,
                ) {
                    MessagePhotos(message)
                    // The menu is expanded only for the message whose target equals contextMenu.
                    // Dismissing it emits null, which closes the menu for every message.
                    TonalMenu(
                        expanded = contextMenu == target,
                        onDismiss = { onEvent(MessagesEvent.ContextMenuChanged(null)) },
                        modifier = Modifier.width(conversationMenuWidth),
                    ) {
                        MessageMenuItems(target, message.canDeleteOnPhone, null, onEvent)
                    }
                }
                // TextStatusLine also receives onEvent, so any action it offers is reported
                // through the same event path.
                if (message.status != null) TextStatusLine(message, onEvent)
            }
        }
    }
}

/**
 * Stacks an optional send-status line, the input row and an optional footnote. Whether the thread
 * is replyable decides between a text field and a sentence explaining why replies are unavailable.
 * The Send pill is enabled only when the thread is replyable, the draft is not blank and a reply
 * is not already Sending.
 */
@Composable
private fun Composer(
    open: OpenConversation,
    onEvent: (MessagesEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    Column(
        modifier =
            Modifier.fillMaxWidth()
                .padding(start = spacing.s5, top = spacing.s3, end = spacing.s5, bottom = spacing.s3),
    ) {
        // Reply send state, shown above the composer row while the thread is replyable.
        val reply = open.reply
        // The status pair is text plus colour. A failure reads offline first, then
        // no-reply-action, then the generic message, all shown in the warning colour. With no
        // reply state there is no status.
        val status =
            when (reply) {
                ReplyStatus.Sending -> stringResource(Res.string.messages_sending) to colors.text2
                is ReplyStatus.Failed ->
                    (
                        if (reply.offline) stringResource(Res.string.messages_failed_offline)
                        else if (reply.noReplyAction) stringResource(Res.string.messages_failed_no_reply)
                        else stringResource(Res.string.messages_failed)
                    ) to colors.warning
                null -> null
            }
        // The status line is hidden when the thread is not replyable, even if a reply state is
        // still present.
        if (status != null && open.replyable) {
            Text(
                status.first,
                color = status.second,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(start = spacing.s4, bottom = spacing.s2),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
            // Replyable text threads get the attach button and the SIM chip.
            if (open.replyable && open.texts != null) {
                AttachButton()
                SimChip(open.texts, onEvent)
            }
            if (open.replyable) {
                // The placeholder uses the text-thread wording when open.texts is set, otherwise
                // the reply wording, and both include the title. The IME Send action emits the
                // same Send event as the pill.
                TonalTextField(
                    value = open.draft,
                    onValueChange = { onEvent(MessagesEvent.DraftChanged(it)) },
                    placeholder =
                        stringResource(
                            if (open.texts != null) Res.string.messages_text_placeholder else Res.string.messages_reply_placeholder,
                            open.title,
                        ),
                    modifier = Modifier.weight(1f),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                    keyboardActions = KeyboardActions(onSend = { onEvent(MessagesEvent.Send) }),
                )
            } else {
                // No reply path: say why instead of showing a dead input.
                Text(
                    when {
                        // The first matching case wins. For example, an offline group text thread
                        // shows the offline message, not the group-texts one, and the group
                        // message names textingApp, or appName when textingApp is null.
                        open.callsOnly -> stringResource(Res.string.messages_calls_only, open.title)
                        !open.online -> stringResource(Res.string.messages_offline)
                        open.isText && open.group -> stringResource(Res.string.messages_group_texts, open.textingApp ?: open.appName)
                        open.isText -> stringResource(Res.string.messages_texts_off)
                        else -> stringResource(Res.string.messages_no_reply, open.title)
                    },
                    color = colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.weight(1f),
                )
            }
            // Without a reply path the send pill is neutral and disabled.
            PillButton(
                text = stringResource(Res.string.messages_send),
                onClick = { onEvent(MessagesEvent.Send) },
                style = if (open.replyable) PillStyle.Primary else PillStyle.Neutral,
                enabled = open.replyable && open.draft.isNotBlank() && open.reply != ReplyStatus.Sending,
            )
        }
        // Example: a replyable text thread with a typed draft shows "draft saved", but the same
        // thread with a blank draft shows nothing. Non-text threads fall back to the generic
        // footnote.
        val footnote =
            when {
                open.draft.isNotBlank() && open.replyable -> stringResource(Res.string.messages_draft_saved)
                // Text threads get no footnote.
                open.isText -> null
                else -> stringResource(Res.string.messages_footnote)
            }
        // A null footnote draws nothing, so no top padding is added either.
        footnote?.let {
            Text(
                it,
                color = colors.text3,
                style =
                    MaterialTheme.typography.labelSmall.copy(
                        fontWeight = FontWeight.W500,
                        letterSpacing = MaterialTheme.typography.bodySmall.letterSpacing,
                    ),
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(top = spacing.s2),
            )
        }
    }
}
