/*
 * Passes each list of mirrored calls to the presenter's call log, along with the result of
 * connected(), which is read again at every emission.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.calls.application.MirroredCall

class CallLogCollector(private val presenter: MessagesPresenter) : FlowCollector<List<MirroredCall>> {

    override suspend fun emit(value: List<MirroredCall>) {
        presenter.callLog.seen(value, presenter.connected())
    }
}
