/*
 * Exposes the AnswerHere screen's state as a stream to observe, plus the commands the screen sends
 * to answer, route, mute or end a call.
 */
package now.getlinked.calls.ports

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.calls.application.AnswerHereView
import now.getlinked.link.domain.Fingerprint

/** What the AnswerHere UI reads and drives. */
interface AnswerHereCalls {
    /**
     * Being a StateFlow, this always has a current value, so a new collector gets the latest view
     * at once.
     */
    val view: StateFlow<AnswerHereView>
    fun answer(peer: Fingerprint, callId: String)
    fun setUp(peer: Fingerprint)
    fun moveToPhone()
    fun hangUp()
    fun mute(on: Boolean)
}
