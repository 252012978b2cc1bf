/*
 * Models camera session messages: a start request whose settings all have defaults, a stop
 * request, and replies reporting the started frame size or the stop.
 */
package now.getlinked.camera.domain

import kotlinx.serialization.Serializable

sealed interface CameraMessage {

    /**
     * Any field left out when this is built or decoded takes its default.
     */
    @Serializable
    data class Start(
        val lens: Lens = Lens.Back,
        val maxSize: Int = 1280,
        val bitrate: Int = 6_000_000,
        val fps: Int = 30,
    ) : CameraMessage

    data object Stop : CameraMessage

    @Serializable
    data class Started(
        val width: Int,
        val height: Int,
        val lens: Lens,
        val rotation: Int = 0,
    ) : CameraMessage

    @Serializable
    data class Stopped(val reason: String? = null) : CameraMessage
}
