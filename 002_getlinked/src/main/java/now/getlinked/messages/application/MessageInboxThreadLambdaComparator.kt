/*
 * Sorts chat messages by time alone; messages with identical times compare equal, and nulls throw.
 */
package now.getlinked.messages.application

import now.getlinked.messages.domain.ChatMessage

class MessageInboxThreadLambdaComparator: Comparator<ChatMessage> {
    override fun compare(a: ChatMessage?, b: ChatMessage?): Int {
        return compareValues(a!!.time, b!!.time) // old First
    }
}
