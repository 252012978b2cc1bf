package now.getlinked.messages.ports

import now.getlinked.messages.domain.ToFinish

// Shows one notice per item and clears it again.
interface ToFinishNotices {
    fun show(item: ToFinish)

    /**
     * Takes an id rather than the item, so callers must keep it.
     */
    fun clear(id: String)
}
