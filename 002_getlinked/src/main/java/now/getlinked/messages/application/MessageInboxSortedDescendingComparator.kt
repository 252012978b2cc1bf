/*
 * Orders device conversations by the time of each summary's last message, newest first.
 */
package now.getlinked.messages.application

class MessageInboxSortedDescendingComparator: Comparator<MessageInbox.DeviceConversation> {
    override fun compare(a: MessageInbox.DeviceConversation?, b: MessageInbox.DeviceConversation?): Int {
        // Swapping the arguments gives descending order; a missing last message counts as 0, so it
        // sorts last.
        return compareValues(b!!.summary.last?.time ?: 0L, a!!.summary.last?.time ?: 0L)
    }
}
