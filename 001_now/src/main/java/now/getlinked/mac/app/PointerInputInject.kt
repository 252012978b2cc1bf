/*
 * Forwards a target number and its input events unchanged to the remote injector as a plain
 * function.
 */
package now.getlinked.mac.app

import now.getlinked.input.domain.InputEvent
import now.getlinked.remote.ports.RemoteInjector

internal class PointerInputInject(
    private val receiver: RemoteInjector,
) : (Int, List<InputEvent>) -> Unit {
    override fun invoke(target: Int, events: List<InputEvent>) = receiver.inject(target, events)
}
