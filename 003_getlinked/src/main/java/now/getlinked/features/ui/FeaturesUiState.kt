package now.getlinked.features.ui

data class FeaturesUiState(
    val groups: List<PermissionGroup>,
    /** True when shown on a TV. */
    val tv: Boolean = false
) {
    /**
     * Offline groups are left out, so their last-known rows never count toward the totals, the
     * first fix or needsYou.
     */
    private val rows get() = groups.filter { it.place.online }.flatMap { it.rows }

    val total: Int get() = rows.size
    val ready: Int get() = rows.count { it.status.ready }
    /**
     * Waiting rows are skipped here but still make needsYou true.
     */
    val firstFix: PermissionRow? get() = rows.firstOrNull {
        it.status is PermissionStatus.Fix || it.status is PermissionStatus.Ask
    }
    /** Nothing left to set up, and not just because there is nothing linked. */
    val allSet: Boolean get() = total > 0 && ready == total
    /** Something can be fixed, or is waiting for an answer. */
    val needsYou: Boolean get() = firstFix != null || rows.any { it.status is PermissionStatus.Waiting }
}
