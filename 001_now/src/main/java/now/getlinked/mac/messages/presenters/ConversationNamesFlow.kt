/*
 * Presents an inbox-state flow as a flow of app-name maps: each collection collects the source and
 * converts every state through ConversationNamesCollector.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.application.MessageInbox

class ConversationNamesFlow(private val source: Flow<MessageInbox.State>) : Flow<Map<String, String>> {

    override suspend fun collect(collector: FlowCollector<Map<String, String>>) {
        source.collect(ConversationNamesCollector(collector))
    }
}
