package now.getlinked.mac.connection.presenters

import now.getlinked.connection.ui.MenuMessages
import now.getlinked.messages.application.MessageInbox

/**
 * The newest conversation rendered as a menu row, together with the key of the conversation it
 * came from.
 */
data class NewestMessage(val key: MessageInbox.Key, val row: MenuMessages)
