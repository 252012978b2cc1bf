/*
 * Stats for one video direction; format and fps may be null, but mbps never is.
 */
package now.getlinked.stats.domain

data class VideoStats(
    val direction: VideoDirection,
    val format: VideoFormat?,
    val fps: Double?,
    val mbps: Double,
    val droppedLastMinute: Long,
    val droppedRecently: Long,
)
