/*
 * Renders a settings card for stored message history from a MessageHistoryUiState and reports user
 * actions through a single onEvent callback. The card stacks a keep-history switch, a capped row
 * of per-app chips, the stored message and conversation counts, and a delete button. The
 * composable keeps no state of its own: the switch and the button only emit KeepChanged or
 * DeleteAll. The caller must send back an updated state for anything on screen to change,
 * including the switch from the plain delete label to the confirm label.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.ui.resources.Res
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.ui.resources.settings_conversation_count
import now.getlinked.ui.resources.settings_delete_message_history
import now.getlinked.ui.resources.settings_delete_message_history_confirm
import now.getlinked.ui.resources.settings_keep_message_history
import now.getlinked.ui.resources.settings_keep_message_history_body
import now.getlinked.ui.resources.settings_message_app_off
import now.getlinked.ui.resources.settings_message_apps_more
import now.getlinked.ui.resources.settings_message_count
import now.getlinked.ui.resources.settings_message_history
import now.getlinked.ui.resources.settings_message_stored
import now.getlinked.ui.resources.settings_message_stored_counts

/**
 * Caps how many app chips are drawn; any apps past this number are summed up in one overflow chip.
 */
private const val MAX_CHIPS = 6

/** Message history card: keep toggle, app chips, stored counts, bulk delete. */
@Composable
fun MessageHistoryCard(
    state: MessageHistoryUiState,
    onEvent: (MessageHistoryEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    val padding = LinkTheme.density.rowPaddingHorizontal

    TonalCard(Modifier.fillMaxWidth()) {
        CardHeader(title = stringResource(Res.string.settings_message_history))

        // Both click lambdas are wrapped in remember keyed on onEvent, so the same lambda instance
        // is kept across recompositions until the callback itself changes.
        SwitchRow(
            title = stringResource(Res.string.settings_keep_message_history),
            subtitle = stringResource(Res.string.settings_keep_message_history_body),
            checked = state.keep,
            onCheckedChange = remember(onEvent) {
                { checked -> onEvent(MessageHistoryEvent.KeepChanged(checked)) }
            },
        )

        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = padding),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Chips follow the order of state.apps. An enabled app shows its bare name in Primary
            // style, and a disabled one shows the off string with the name in the default style.
            state.apps.take(MAX_CHIPS).forEach { app ->
                if (app.on) {
                    Chip(text = app.name, style = ChipStyle.Primary)
                } else {
                    Chip(text = stringResource(Res.string.settings_message_app_off, app.name))
                }
            }
            // Example: 9 apps give 6 chips plus an overflow chip carrying 3. With 6 or fewer apps
            // this value is zero or negative, so no overflow chip appears.
            val more = state.apps.size - MAX_CHIPS
            if (more > 0) {
                Chip(
                    text = stringResource(Res.string.settings_message_apps_more, more),
                    style = ChipStyle.Primary,
                )
            }
        }

        Spacer(Modifier.height(spacing.s4))
        RowDivider()

        Column(
            modifier = Modifier.padding(horizontal = padding, vertical = spacing.s4),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(
                text = stringResource(Res.string.settings_message_stored),
                style = MaterialTheme.typography.bodyLarge,
            )
            // Copying the counts into local vals lets the null check below smart-cast them. If
            // either count is null, only the heading is shown.
            val messages = state.messages
            val conversations = state.conversations
            if (messages != null && conversations != null) {
                // The count is passed twice: once to choose the plural form, and once as the
                // format argument inside it.
                val messageCount = pluralStringResource(
                    Res.plurals.settings_message_count,
                    messages,
                    messages,
                )
                val conversationCount = pluralStringResource(
                    Res.plurals.settings_conversation_count,
                    conversations,
                    conversations,
                )
                // The two phrases, each already pluralized, are placed into one combined sentence.
                Text(
                    text = stringResource(
                        Res.string.settings_message_stored_counts,
                        messageCount,
                        conversationCount,
                    ),
                    color = LinkTheme.colors.text2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // The label switches while confirmingDelete is true, but the button sends the same
        // DeleteAll event in both cases. The caller decides whether a press arms the confirmation
        // or deletes.
        val deleteLabel = stringResource(
            if (state.confirmingDelete) {
                Res.string.settings_delete_message_history_confirm
            } else {
                Res.string.settings_delete_message_history
            },
        )
        // The button is disabled only when both counts are exactly 0. A null count is not equal to
        // 0, so messages=0 with conversations=null still leaves the button enabled.
        PillButton(
            text = deleteLabel,
            onClick = remember(onEvent) { { onEvent(MessageHistoryEvent.DeleteAll) } },
            modifier = Modifier.padding(
                start = padding,
                top = 0.dp,
                end = padding,
                bottom = spacing.s5,
            ),
            style = PillStyle.Danger,
            enabled = state.messages != 0 || state.conversations != 0,
        )
    }
}
