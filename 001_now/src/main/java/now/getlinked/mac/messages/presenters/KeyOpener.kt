/*
 * Opens every key of each emitted list in the presenter's inbox, in list order; a null list opens
 * nothing.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.application.MessageInbox

class KeyOpener(private val presenter: MessagesPresenter) :
    FlowCollector<List<MessageInbox.Key>?> {

    override suspend fun emit(value: List<MessageInbox.Key>?) {
        value?.forEach(presenter.inbox::open)
    }
}
