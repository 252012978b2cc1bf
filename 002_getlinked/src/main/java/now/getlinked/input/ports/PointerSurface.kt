/*
 * Port that shows, moves and hides a pointer on a surface of known size, performs touch gestures
 * and scrolls at coordinates, triggers back, home and recents, and shows a navigation pill.
 */
package now.getlinked.input.ports

import now.getlinked.input.domain.NavButton
import now.getlinked.input.domain.NavPill

interface PointerSurface {

    val ready: Boolean

    val width: Int

    val height: Int

    val pixelsPerPoint: Float

    fun show(x: Float, y: Float)

    fun moveTo(x: Float, y: Float)

    fun hide()

    fun press(x: Float, y: Float)

    fun drag(x: Float, y: Float)

    fun lift(x: Float, y: Float)

    fun longPress(x: Float, y: Float)

    fun scroll(x: Float, y: Float, dx: Float, dy: Float)

    fun back()

    fun home()

    fun recents()

    fun showNav(pill: NavPill, highlighted: NavButton?)

    fun hideNav()
}
