package now.getlinked.messages.ui

/** What the messages screens ask of their presenter. */
sealed interface MessagesEvent {
    data class SearchChanged(val text: String) : MessagesEvent
    data class FilterChanged(val filter: MessagesFilter) : MessagesEvent
    data class Open(val id: String) : MessagesEvent
    data class OpenInOwnWindow(val id: String) : MessagesEvent
    data object OpenInNewWindow : MessagesEvent
    data object LoadOlder : MessagesEvent
    data class DraftChanged(val text: String) : MessagesEvent
    data object Send : MessagesEvent
    data object Call : MessagesEvent
    data class MenuOpenChanged(val open: Boolean) : MessagesEvent
    data object Forget : MessagesEvent
    data object OpenPhoneSettings : MessagesEvent
    data object MarkAllRead : MessagesEvent
    data class ContextMenuChanged(val target: MessageTarget?) : MessagesEvent
    data class RemoveFromMac(val target: MessageTarget) : MessagesEvent
    data class AskDeleteOnPhone(val target: MessageTarget) : MessagesEvent
    data object CancelDeleteOnPhone : MessagesEvent
    data object ConfirmDeleteOnPhone : MessagesEvent
    data class Retry(val retry: now.getlinked.messages.ui.Retry) : MessagesEvent
    data class SimMenuChanged(val open: Boolean) : MessagesEvent
    data class SimPicked(val id: Int) : MessagesEvent
    data object NewText : MessagesEvent
    data object NewTextClosed : MessagesEvent
    data class NewTextSearchChanged(val text: String) : MessagesEvent
    data class NewTextPhonePicked(val id: String) : MessagesEvent
    data class NewTextPicked(val recipient: TextRecipient) : MessagesEvent
}
