/*
 * Holds a rectangle as a corner plus a size, and derives its centre.
 */
package now.getlinked.store.ui

internal data class Box(val x: Float, val y: Float, val w: Float, val h: Float) {
    /**
     * For example, x=10 and w=4 give cx=12.
     */
    val cx: Float get() = x + w / 2f
    val cy: Float get() = y + h / 2f
}
