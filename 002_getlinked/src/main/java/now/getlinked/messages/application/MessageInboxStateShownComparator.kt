/*
 * Compares chat messages by time only, so equal times return 0; null arguments throw.
 */
package now.getlinked.messages.application

import now.getlinked.messages.domain.ChatMessage

class MessageInboxStateShownComparator: Comparator<ChatMessage> {
    override fun compare(a: ChatMessage?, b: ChatMessage?): Int {
        return compareValues(a!!.time, b!!.time) // old First
    }
}
