/*
 * Port that delivers input to a named device: check readiness, enter with a crossing, send events
 * and release it, while a listener hears when input leaves the device or the device is lost.
 */
package now.getlinked.input.ports

import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputMessages

interface InputTarget {

    var listener: Listener?

    fun ready(device: String): Boolean

    fun enter(device: String, crossing: InputMessages.Crossing): Boolean

    fun send(device: String, events: List<InputEvent>): Boolean

    fun release(device: String)

    interface Listener {

        fun left(device: String, crossing: InputMessages.Crossing)

        fun lost(device: String)
    }
}
