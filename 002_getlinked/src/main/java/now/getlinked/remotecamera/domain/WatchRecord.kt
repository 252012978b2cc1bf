package now.getlinked.remotecamera.domain

import kotlinx.serialization.Serializable

/**
 * A past viewing session. [startedAt] and [endedAt] bound the session;
 * [reason] is a short label for how it ended.
 */
@Serializable
data class WatchRecord(
    val viewer: String,
    val startedAt: Long,
    val endedAt: Long,
    val video: Boolean,
    val audio: Boolean,
    val reason: String,
    /** Whether the session ran in camera mode. */
    val cameraMode: Boolean = false,
)
