package now.getlinked.notifications.domain

/** Reassembles the in-order parts of one snapshot ([NotificationMessage.Snapshot]). Items and
 *  encoded bytes are capped; once a cap is exceeded the set is dropped, and only the part that
 *  ends the set yields the result. */
class SnapshotAssembly(
    private val maxItems: Int = MAX_ITEMS,
    private val maxBytes: Int = MAX_BYTES,
) {
    sealed interface Step {
        data object Waiting : Step
        data class Done(val items: List<NotificationItem>) : Step
        data object Dropped : Step
    }

    private val items = mutableListOf<NotificationItem>()
    private var bytes = 0
    private var dropped = false

    /** [size] is the encoded length of [part], counted against the byte cap. */
    fun add(part: NotificationMessage.Snapshot, size: Int): Step {
        // A part whose more flag is null counts as the last one, same as false.
        val last = part.more != true
        // After a drop, later parts are skipped until the last one reports Dropped.
        if (!dropped) {
            bytes += size
            items += part.items
            dropped = items.size > maxItems || bytes > maxBytes
            // Clearing frees the buffered items at once; nothing from a dropped set is returned.
            if (dropped) items.clear()
        }
        return when {
            !last -> Step.Waiting
            dropped -> Step.Dropped
            else -> Step.Done(items.toList())
        }
    }

    companion object {
        const val MAX_ITEMS = 500
        const val MAX_BYTES = 16 * 1024 * 1024 // 16 MiB
    }
}
