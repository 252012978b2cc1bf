package now.getlinked.remotecamera.domain

import kotlinx.serialization.Serializable

/**
 * A camera source that a viewer can pick to watch. [id] identifies the source; [name]
 * is its human-readable label.
 */
@Serializable
data class CameraSource(
    val id: String,
    val name: String,
    /** Free-text hint such as "front", "back" or "external". */
    val facing: String = "external",
)
