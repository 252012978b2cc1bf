package now.getlinked.messages.domain

import kotlin.math.abs

// Folds freshly-read messages into a thread's retained history without duplicating what's already
// there.
object MessageHistory {

    // Sent messages with the same text whose timestamps differ by at most this much are treated
    // as the same message.
    const val OWN_ECHO_MS = 2 * 60 * 1000L

    // Returns only the messages not already in 'known', oldest-first so they can be appended to a
    // chronological thread.
    fun newMessages(known: List<ChatMessage>, incoming: List<ChatMessage>): List<ChatMessage> {
        val knownList = known.toMutableList()
        val fresh = mutableListOf<ChatMessage>()
        for (m in incoming.filter { it.text.isNotBlank() }) {
            val dup = knownList.any { sameAs(it, m) }
            if (dup) continue
            // Skip a repeat of the newest line (same sender, text and direction) that isn't older.
            val prev = knownList.lastOrNull()
            if (prev != null && prev.sender == m.sender && prev.text == m.text && prev.fromMe == m.fromMe && m.time >= prev.time) continue
            // Added to the working copy too, so a repeat later in the same batch is caught as a
            // duplicate.
            knownList.add(m)
            fresh.add(m)
        }
        return fresh.sortedBy { it.time }
    }

    private fun sameAs(known: ChatMessage, candidate: ChatMessage): Boolean {
        if (known.text != candidate.text || known.fromMe != candidate.fromMe) return false
        // Own messages ignore sender: the same text 90 seconds apart counts as one message, but
        // 121 seconds apart does not.
        if (known.fromMe) return abs(known.time - candidate.time) <= OWN_ECHO_MS
        // Others' messages must match sender and exact time.
        return known.sender == candidate.sender && known.time == candidate.time
    }
}
