/*
 * Pairs a camera's id, name and mac flag with its current CameraPhase as an immutable value.
 */
package now.getlinked.remotecamera.ui

data class CameraTile(
    val id: String,
    val name: String,
    val mac: Boolean,
    val phase: CameraPhase,
)
