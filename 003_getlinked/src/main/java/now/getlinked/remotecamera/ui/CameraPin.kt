/*
 * Holds one camera's PIN-entry state as an immutable value, so updates go through copy();
 * triesLeft and both wait fields default to null.
 */
package now.getlinked.remotecamera.ui

data class CameraPin(
    val id: String,
    val name: String,
    val mac: Boolean,
    val typed: Int = 0,
    val remember: Boolean = false,
    val triesLeft: Int? = null,
    val nextWaitMinutes: Int = 1,
    val wrong: Int = 0,
    val waitSeconds: Int? = null,
    val waitTotalSeconds: Int? = null,
    val checking: Boolean = false,
)
