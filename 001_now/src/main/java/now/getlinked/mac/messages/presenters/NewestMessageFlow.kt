/*
 * A cold flow of newest messages: each collect collects the source inbox states and emits
 * newestMessage of every one through NewestMessageCollector.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.connection.presenters.NewestMessage
import now.getlinked.messages.application.MessageInbox

internal class NewestMessageFlow(
  private val source: Flow<MessageInbox.State>,
) : Flow<NewestMessage?> {
  override suspend fun collect(collector: FlowCollector<NewestMessage?>) =
    source.collect(NewestMessageCollector(collector))
}
