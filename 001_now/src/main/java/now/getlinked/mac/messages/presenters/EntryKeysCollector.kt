/*
 * Converts each shown entry into its own key followed by its linked entries' keys, and emits null
 * unchanged when no entry is shown.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.application.MessageInbox

class EntryKeysCollector(private val collector: FlowCollector<List<MessageInbox.Key>?>) :
    FlowCollector<MessagesPresenter.Entry?> {

    override suspend fun emit(value: MessagesPresenter.Entry?) {
        collector.emit(value?.let { entry -> listOf(entry.key) + entry.linked.map { it.key } })
    }
}
