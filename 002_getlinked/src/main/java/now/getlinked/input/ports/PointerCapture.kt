/*
 * Port that reports pointer motion and captured events to a listener after start, lists screen
 * frames, and captures or releases the pointer at a position.
 */
package now.getlinked.input.ports

import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.ScreenFrame

interface PointerCapture {

    fun start(listener: Listener): Boolean

    fun stop()

    val screens: List<ScreenFrame>

    fun capture()

    fun release(x: Double, y: Double)

    interface Listener {

        fun moved(x: Double, y: Double, dx: Double, dy: Double)

        fun captured(events: List<InputEvent>)
    }
}
