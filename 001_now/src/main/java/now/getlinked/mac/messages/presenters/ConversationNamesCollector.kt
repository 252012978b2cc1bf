/*
 * Maps each inbox state to app-to-app-name pairs from its conversation summaries and emits them;
 * if two conversations share an app, the later one's name wins.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.messages.application.MessageInbox

class ConversationNamesCollector(private val collector: FlowCollector<Map<String, String>>) :
    FlowCollector<MessageInbox.State> {

    override suspend fun emit(value: MessageInbox.State) {
        collector.emit(value.conversations.associate { it.summary.app to it.summary.appName })
    }
}
