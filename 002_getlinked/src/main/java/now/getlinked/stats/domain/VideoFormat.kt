/*
 * Describes codec and resolution, with an optional target frame rate and Mbps limit.
 */
package now.getlinked.stats.domain

data class VideoFormat(
    val codec: String,
    val width: Int,
    val height: Int,
    val targetFps: Int?,
    val limitMbps: Int?,
)
