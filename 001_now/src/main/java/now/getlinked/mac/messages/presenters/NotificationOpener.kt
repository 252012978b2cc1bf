package now.getlinked.mac.messages.presenters

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.notifications.ports.NotificationOpened

/**
 * Opens what an opened notification came from: its conversation in Messages, else its phone's page.
 * A reply typed on the notification opens nothing.
 */
class NotificationOpener(
    private val messages: MessagesPresenter,
    private val showMessages: () -> Unit,
    private val showPhone: (Fingerprint) -> Unit,
) : (NotificationOpened) -> Unit {
    override fun invoke(opened: NotificationOpened) {
        if (opened.replied) return
        if (messages.openNotification(opened.peer, opened.app, opened.title) != null) showMessages() else showPhone(opened.peer)
    }
}
