/*
 * Defines a rectangle type; takes is true when y equals or exceeds systemZone.
 */
package now.getlinked.remote.domain

object RemoteTouchArea {
    data class Area(
        val left: Float,
        val top: Float,
        val right: Float,
        val bottom: Float,
    )

    fun takes(y: Float, systemZone: Float): Boolean = y >= systemZone
}
