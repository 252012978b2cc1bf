package now.getlinked.browsefiles.ui

import kotlin.ranges.coerceIn

/**
 * A guest's download in flight.
 */
data class BrowseDownloadUi(
    val packing: Boolean,
    val done: Long,
    val total: Long,
) {
    /**
     * A determinate progress fraction, or null while the total size isn't known.
     */
    val fraction: Float?
        get() = if (total > 0) (done.toFloat() / total).coerceIn(0f, 1f) else null
}
