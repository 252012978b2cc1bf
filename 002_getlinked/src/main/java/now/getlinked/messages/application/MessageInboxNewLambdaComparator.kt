/*
 * Orders chat messages by ascending time; a null argument throws through the non-null assertions.
 */
package now.getlinked.messages.application

import now.getlinked.messages.domain.ChatMessage

class MessageInboxNewLambdaComparator: Comparator<ChatMessage> {
    override fun compare(a: ChatMessage?, b: ChatMessage?): Int {
        return compareValues(a!!.time, b!!.time)

    }
}
