package now.getlinked.designsystem.components

/**
 * "Recent fold": the rule for list surfaces — the first items stay visible, a "see all" fold
 * opens the rest.
 */
object Recent {
    /** Visible items before the fold's "see all". */
    const val SHOWN = 3

    /**
     * Returns the items visible while folded. Pinned items are always visible; the remaining
     * [shown] slots, if any, go to the first unpinned items in order.
     */
    fun <T> folded(
        items: List<T>,
        pinned: (T) -> Boolean,
        shown: Int = SHOWN
    ): List<T> {
        // Pinned items take slots first; if they already fill or exceed shown, room is zero and no
        // unpinned item is kept.
        val room = (shown - items.count(pinned)).coerceAtLeast(0)
        var folded = 0
        return items.filter { item ->
            if (pinned(item)) {
                true
            } else {
                // Post-increment counts unpinned items in order, so only the first room of them
                // pass.
                folded++ < room
            }
        }
    }
}
