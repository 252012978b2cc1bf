/*
 * Adapts a collector of newest messages to take inbox states instead, passing each state through
 * newestMessage and emitting that result downstream one for one.
 */
package now.getlinked.mac.messages.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.mac.connection.presenters.NewestMessage
import now.getlinked.mac.connection.presenters.newestMessage
import now.getlinked.messages.application.MessageInbox

internal class NewestMessageCollector(
  private val downstream: FlowCollector<NewestMessage?>,
) : FlowCollector<MessageInbox.State> {
  override suspend fun emit(value: MessageInbox.State) =
    downstream.emit(newestMessage(value))
}
