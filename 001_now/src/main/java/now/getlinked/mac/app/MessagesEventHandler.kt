/*
 * Callback that forwards every messages UI event directly to the messages presenter's onEvent,
 * adding no logic of its own.
 */
package now.getlinked.mac.app

import now.getlinked.mac.messages.presenters.MessagesPresenter
import now.getlinked.messages.ui.MessagesEvent

internal class MessagesEventHandler(
    private val presenter: MessagesPresenter,
) : (MessagesEvent) -> Unit {
    override fun invoke(event: MessagesEvent) {
        presenter.onEvent(event)
    }
}
