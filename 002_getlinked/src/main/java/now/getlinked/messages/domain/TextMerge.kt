package now.getlinked.messages.domain

import kotlin.math.abs

/**
 * Merges text threads with conversations from the texting app.
 */
object TextMerge {

	/**
	 * textingApp id -> text id for conversations that are the same thread seen by
	 * both the text provider and the main source.
	 */
	fun links(conversations: List<ConversationSummary>): Map<String, String> {
		val threads = conversations.filter { it.text != null }
		val others = conversations.filter { it.textingApp && it.text == null }
		// Each texting-app conversation links to at most one thread. A title match is tried before
		// a last-message match, and the first in list order wins.
		return others.mapNotNull { other ->
			val thread = threads.firstOrNull { sameTitle(it, other) }
				?: threads.firstOrNull { sameLast(it, other) }
			thread?.let { other.id to it.id }
		}.toMap()
	}

	/** Same thread type, and a title or participant match. */
	private fun sameTitle(thread: ConversationSummary, other: ConversationSummary): Boolean =
		thread.group == other.group
			&& (thread.title.equals(other.title, true)
			|| (thread.text?.addresses ?: emptyList()).any { TextAddress.same(it, other.title) })

	/** Both have a last message, and those are the same message. */
	private fun sameLast(thread: ConversationSummary, other: ConversationSummary): Boolean {
		val last = thread.last ?: return false
		val otherLast = other.last ?: return false
		return same(last, otherLast)
	}

	/**
	 * Combine a thread: all texts plus the notified messages not already among them,
	 * sorted by time.
	 */
	fun messages(texts: List<ChatMessage>, notified: List<ChatMessage>): List<ChatMessage> {
		// Matching uses a 120000 ms (2 minute) window. A notified copy with the same text and
		// sender within that window is dropped.
		val novel = notified.filter { notice -> texts.none { same(it, notice) } }
		// sortedBy is stable, so at equal times texts stay ahead of notified messages.
		return (texts + novel).sortedBy { it.time }
	}

	/**
	 * Whether the notified message is later than the texts one by more than the match
	 * window and is not the same message.
	 */
	fun ahead(texts: ChatMessage?, notified: ChatMessage?): Boolean =
		notified != null && (texts == null
			|| (notified.time > texts.time + 2 * 60 * 1000 && !same(texts, notified)))

	/** One message across both sources, allowing time for the slower to arrive. */
	private fun same(a: ChatMessage, b: ChatMessage): Boolean =
		a.text == b.text && a.fromMe == b.fromMe && abs(a.time - b.time) <= 2 * 60 * 1000
}
