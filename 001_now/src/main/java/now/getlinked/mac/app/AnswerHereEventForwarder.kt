/*
 * Adapts AnswerHerePresenter to a two-argument function, passing the String and
 * AnswerHereSetupEvent to onEvent in the same order.
 */
package now.getlinked.mac.app

import now.getlinked.calls.ui.AnswerHereSetupEvent
import now.getlinked.mac.calls.presenters.AnswerHerePresenter

internal class AnswerHereEventForwarder(private val receiver: AnswerHerePresenter) :
    (String, AnswerHereSetupEvent) -> Unit {
    override fun invoke(p1: String, p2: AnswerHereSetupEvent): Unit = receiver.onEvent(p1, p2)
}
