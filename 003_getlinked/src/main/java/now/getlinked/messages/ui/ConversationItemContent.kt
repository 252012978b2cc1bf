/*
 * Renders one conversation row of a lazy list with its context menu, reading rows by index from
 * the list given at construction. Opening the row, opening it in its own window and changing the
 * menu each send a MessagesEvent to onEvent, and the menu is shown only while the shared state's
 * contextMenu equals this row's target.
 */
package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import now.getlinked.designsystem.components.TonalMenu

class ConversationItemContent(
    private val items: List<ConversationRow>,
    private val onEvent: (MessagesEvent) -> Unit,
    private val state: MessagesUiState,
    private val listFocus: FocusRequester
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws here.
        val item = items[index]
        val target = MessageTarget.Conversation(item.id)
        Box {
            ConversationItem(
                row = item,
                onOpen = remember(this, onEvent, item) {
                    {
                        // Focus the list, ignoring failures, then open the conversation
                        listFocus.runCatching { requestFocus() }
                        onEvent(MessagesEvent.Open(item.id))
                    }
                },
                onOpenInOwnWindow = remember(onEvent, item) {
                    { onEvent(MessagesEvent.OpenInOwnWindow(item.id)) }
                },
                onContextMenu = remember(onEvent, target) {
                    { onEvent(MessagesEvent.ContextMenuChanged(target)) }
                },
            )

            TonalMenu(
                expanded = state.contextMenu == target,
                onDismiss = remember(onEvent) {
                    { onEvent(MessagesEvent.ContextMenuChanged(null)) }
                },
                modifier = Modifier.width(conversationMenuWidth),
            ) {
                MessageMenuItems(target, item.canDeleteOnPhone, item.appName, onEvent)
            }
        }
    }
}
