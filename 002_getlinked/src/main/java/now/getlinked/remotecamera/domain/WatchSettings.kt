package now.getlinked.remotecamera.domain

import kotlinx.serialization.Serializable

/**
 * Watch-related settings of the camera; every field has a default, so a
 * missing field falls back to it when deserialized.
 */
@Serializable
data class WatchSettings(
    /** Who may watch. */
    val access: WatchAccess = WatchAccess.Nobody,
    /** Whether watches sound the chime. */
    val chime: Boolean = true,
    /** Whether watching over the internet is allowed. */
    val overInternet: Boolean = true,
    /** Whether watchers may talk back. */
    val talk: Boolean = false,
)
