package now.getlinked.messages.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Badge
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.ListDetailScaffold
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.RoundAvatar
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.TextAction
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_add
import now.getlinked.designsystem.resources.ic_messages
import now.getlinked.designsystem.resources.ic_open_window
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_choose
import now.getlinked.ui.resources.messages_choose_body
import now.getlinked.ui.resources.messages_empty_body
import now.getlinked.ui.resources.messages_filter_all
import now.getlinked.ui.resources.messages_filter_calls
import now.getlinked.ui.resources.messages_filter_drafts
import now.getlinked.ui.resources.messages_filter_other_apps
import now.getlinked.ui.resources.messages_filter_unread
import now.getlinked.ui.resources.messages_mark_all_read
import now.getlinked.ui.resources.messages_missing_body
import now.getlinked.ui.resources.messages_missing_title
import now.getlinked.ui.resources.messages_new_text
import now.getlinked.ui.resources.messages_new_window
import now.getlinked.ui.resources.messages_no_match
import now.getlinked.ui.resources.messages_none
import now.getlinked.ui.resources.messages_open_phone_settings
import now.getlinked.ui.resources.messages_search
import now.getlinked.ui.resources.messages_tag_draft
import now.getlinked.ui.resources.messages_tag_waiting
import now.getlinked.ui.resources.messages_texts_footer
import now.getlinked.ui.resources.messages_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The Messages page: the conversation list beside the open conversation. */
@Composable
fun MessagesScreen(state: MessagesUiState, onEvent: (MessagesEvent) -> Unit, modifier: Modifier = Modifier) {
    ListDetailScaffold(
        detailShown = state.open != null,
        list = { ConversationList(state, onEvent) },
        detail = { twoPane ->
            val open = state.open
            if (open != null) {
                ConversationPane(open, state.menuOpen, onEvent, inWindow = false, compact = !twoPane, contextMenu = state.contextMenu)
            } else {
                EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_messages),
                    title = stringResource(Res.string.messages_choose),
                    body = stringResource(Res.string.messages_choose_body),
                    modifier = Modifier.fillMaxSize(),
                )
            }
        },
        modifier = modifier,
        divider = true,
    )
    TextsDialogs(state, onEvent)
}

/** One conversation in its own window. */
@Composable
fun ConversationScreen(state: MessagesUiState, onEvent: (MessagesEvent) -> Unit, modifier: Modifier = Modifier) {
    Box(modifier) {
        val open = state.open
        if (open != null) {
            ConversationPane(open, state.menuOpen, onEvent, inWindow = true, compact = true, contextMenu = state.contextMenu)
        } else {
            EmptyState(
                icon = painterResource(DesignRes.drawable.ic_messages),
                title = stringResource(Res.string.messages_missing_title),
                body = stringResource(Res.string.messages_missing_body),
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
    TextsDialogs(state, onEvent)
}

@Composable
private fun ConversationList(state: MessagesUiState, onEvent: (MessagesEvent) -> Unit) {
    val spacing = LinkTheme.spacing
    val listFocus = remember { FocusRequester() }
    Column(Modifier.fillMaxSize().padding(top = spacing.s4), verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
            Text(stringResource(Res.string.messages_title), style = MaterialTheme.typography.titleLarge)
            if (state.unread > 0) Badge(state.unread.toString())
            Box(Modifier.weight(1f))
            if (state.canNewText) {
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_add),
                    contentDescription = stringResource(Res.string.messages_new_text),
                    onClick = { onEvent(MessagesEvent.NewText) },
                )
            }
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_open_window),
                contentDescription = stringResource(Res.string.messages_new_window),
                onClick = { onEvent(MessagesEvent.OpenInNewWindow) },
            )
        }
        SearchField(
            value = state.search,
            onValueChange = { onEvent(MessagesEvent.SearchChanged(it)) },
            modifier = Modifier.padding(horizontal = spacing.s4),
            placeholder = stringResource(Res.string.messages_search),
            onClear = { onEvent(MessagesEvent.SearchChanged("")) },
        )
        Filters(state, onEvent)
        when {
            !state.hasConversations -> EmptyState(
                icon = painterResource(DesignRes.drawable.ic_messages),
                title = stringResource(Res.string.messages_none),
                body = stringResource(Res.string.messages_empty_body),
                modifier = Modifier.weight(1f),
                action = {
                    PillButton(
                        text = stringResource(Res.string.messages_open_phone_settings),
                        onClick = { onEvent(MessagesEvent.OpenPhoneSettings) },
                    )
                },
            )
            state.conversations.isEmpty() -> Text(
                stringResource(Res.string.messages_no_match),
                modifier = Modifier.weight(1f).fillMaxWidth().padding(spacing.s6),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
            else -> {
                val rows = state.conversations
                val content = ConversationItemContent(rows, onEvent, state, listFocus)
                LazyColumn(Modifier.weight(1f).focusRequester(listFocus)) {
                    items(
                        count = rows.size,
                        key = ItemKeyFunction({ (it as ConversationRow).id }, rows),
                        contentType = ContentTypeFunction(DefaultItemKey, rows),
                    ) { with(content) { Content(it) } }
                }
            }
        }
        if (state.unread > 0) {
            TextAction(stringResource(Res.string.messages_mark_all_read), { onEvent(MessagesEvent.MarkAllRead) }, Modifier.padding(horizontal = spacing.s2))
        }
        state.textsFrom?.let {
            Text(
                stringResource(Res.string.messages_texts_footer),
                modifier = Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s3),
                color = LinkTheme.colors.text3,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/** The filter chips: the fixed filters, then one per messaging app. */
@Composable
private fun Filters(state: MessagesUiState, onEvent: (MessagesEvent) -> Unit) {
    val fixed = listOfNotNull(
        MessagesFilter.All to stringResource(Res.string.messages_filter_all),
        MessagesFilter.Unread to stringResource(Res.string.messages_filter_unread),
        (MessagesFilter.Calls to stringResource(Res.string.messages_filter_calls)).takeIf { state.hasCalls },
        MessagesFilter.Drafts to stringResource(Res.string.messages_filter_drafts),
        MessagesFilter.OtherApps to stringResource(Res.string.messages_filter_other_apps),
    ) + state.apps.map { MessagesFilter.App(it.app) to it.name }
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = LinkTheme.spacing.s4),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5),
    ) {
        fixed.forEach { (filter, name) ->
            Chip(
                text = name,
                modifier = Modifier.clip(LinkTheme.shapes.pill).pressable { onEvent(MessagesEvent.FilterChanged(filter)) },
                style = if (filter == state.filter) ChipStyle.Primary else ChipStyle.Neutral,
            )
        }
    }
}

/** A conversation's avatar, marked with the app it came through. */
@Composable
fun ConversationAvatar(title: String, avatar: ImageBitmap?, app: String, appName: String, appIcon: ImageBitmap?) {
    RoundAvatar(
        initials = title.initials(),
        picture = avatar,
        tone = title.toneOf(),
        badge = appName.ifEmpty { app }.take(1),
        badgeIcon = appIcon,
    )
}

/** One row of the conversation list: a click opens it, a double click opens its own window. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ConversationItem(row: ConversationRow, onOpen: () -> Unit, onOpenInOwnWindow: () -> Unit, onContextMenu: () -> Unit) {
    val colors = LinkTheme.colors
    ListRow(
        modifier = Modifier
            .combinedClickable(onDoubleClick = onOpenInOwnWindow, onClick = onOpen)
            .onSecondaryClick(onContextMenu),
        selected = row.selected,
        leading = { ConversationAvatar(row.title, row.avatar, row.app, row.appName, row.appIcon) },
        trailing = {
            Column(horizontalAlignment = Alignment.End, verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(row.time, color = colors.text3, style = MaterialTheme.typography.labelSmall)
                if (row.unread) Badge("")
            }
        },
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5), verticalAlignment = Alignment.CenterVertically) {
            Text(
                row.title,
                modifier = Modifier.weight(1f, fill = false),
                style = MaterialTheme.typography.titleSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (row.draft) ConversationTag(stringResource(Res.string.messages_tag_draft), strong = true)
            if (row.waitingOnPhone) ConversationTag(stringResource(Res.string.messages_tag_waiting))
        }
        Text(
            row.snippet,
            color = if (row.unread) colors.onSurface else colors.text2,
            style = MaterialTheme.typography.bodySmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
