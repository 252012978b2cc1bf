/*
 * Presents a flow of shown entries as a flow of key lists: each collection subscribes to the
 * source and maps every entry through EntryKeysCollector.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.application.MessageInbox

class EntryKeysFlow(private val source: Flow<MessagesPresenter.Entry?>) :
    Flow<List<MessageInbox.Key>?> {

    override suspend fun collect(collector: FlowCollector<List<MessageInbox.Key>?>) {
        source.collect(EntryKeysCollector(collector))
    }
}
