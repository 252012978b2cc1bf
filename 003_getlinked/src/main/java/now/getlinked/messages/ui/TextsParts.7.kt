package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.SearchField
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_new_text_cancel
import now.getlinked.ui.resources.messages_new_text_none
import now.getlinked.ui.resources.messages_new_text_search
import now.getlinked.ui.resources.messages_new_text_title
import org.jetbrains.compose.resources.stringResource

// The new-text card: a title, the phone chips, a search field, the list of
// matching rows and the action row.
@Composable
private fun NewTextCard(
    spacing: LinkSpacing,
    state: NewTextUiState,
    onEvent: (MessagesEvent) -> Unit
) {
    val title = stringResource(Res.string.messages_new_text_title)
    TonalCard {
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

            // Clearing sends an empty-string search change rather than its own event, so one
            // handler covers both typing and clearing.
            SearchField(
                value = state.search,
                onValueChange = { onEvent(MessagesEvent.NewTextSearchChanged(it)) },
                placeholder = stringResource(Res.string.messages_new_text_search),
                onClear = { onEvent(MessagesEvent.NewTextSearchChanged("")) }
            )

            // The typed entry, if any, comes before the matching recipients
            val rows = buildList {
                // The typed entry goes first, so it stays at the top above whatever recipients
                // match the search. With no typed entry, the list holds only the recipients.
                state.typed?.let { add(it) }
                addAll(state.recipients)
            }
            // This shows when there is no typed entry and no recipients match.
            if (rows.isEmpty()) {
                Text(
                    text = stringResource(Res.string.messages_new_text_none),
                    style = MaterialTheme.typography.bodyMedium,
                    color = LinkTheme.colors.text2
                )
            } else {
                // The max height bounds the list, so a long result list scrolls inside the card
                // instead of stretching it.
                LazyColumn(
                    modifier = Modifier.heightIn(max = LinkSizes.textPickerHeight),
                    verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5)
                ) {
                    items(rows) { row ->
                        NewTextRow(row, state, onEvent)
                    }
                }
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only emits NewTextClosed. Hiding the card is up to whoever handles the
                // event.
                PillButton(
                    text = stringResource(Res.string.messages_new_text_cancel),
                    onClick = { onEvent(MessagesEvent.NewTextClosed) },
                    style = PillStyle.Ghost
                )
            }
        }
    }
}
