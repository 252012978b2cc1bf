/*
 * Injects batches of input events into a display by its id, and releases all.
 */
package now.getlinked.remote.ports

import now.getlinked.input.domain.InputEvent

interface RemoteInjector {
    fun inject(displayId: Int, events: List<InputEvent>)
    fun releaseAll()
}
