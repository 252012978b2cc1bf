/*
 * Holds drafts and pending items as one serializable value; each method returns an updated copy
 * and leaves this instance unchanged.
 */
package now.getlinked.messages.domain

import kotlinx.serialization.Serializable
import now.getlinked.retention.domain.LocalRetention

@Serializable
data class TextDesk(
    val drafts: List<TextDraft> = emptyList(),
    val toFinish: List<ToFinish> = emptyList(),
) {
    /**
     * Blank drafts stay stored but are hidden here, and the most recently updated draft comes
     * first.
     */
    val shownDrafts: List<TextDraft>
        get() = drafts.filter { it.text.isNotBlank() }.sortedByDescending { it.updated }

    fun withDrafts(incoming: List<TextDraft>): TextDesk = copy(drafts = TextDrafts.merge(drafts, incoming))

    fun asked(item: ToFinish): TextDesk {
        // An item counts as a duplicate only when both its conversation and its messages match.
        val exists = toFinish.any { it.conversation == item.conversation && it.messages == item.messages }
        return if (exists) this else copy(toFinish = toFinish + item)
    }

    fun recent(nowMs: Long): TextDesk {
        val minimum = LocalRetention.cutoff(nowMs)
        return copy(
            drafts = drafts.filter { it.updated >= minimum },
            toFinish = toFinish.filter { it.requested >= minimum }
        )
    }
}
