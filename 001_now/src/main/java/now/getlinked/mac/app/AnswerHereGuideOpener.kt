/*
 * Wraps a peer fingerprint's raw value in a one-element list for the app's device view.
 */
package now.getlinked.mac.app

import kotlin.collections.listOf

import now.getlinked.link.domain.Fingerprint

/** Shows the given peer. */
class AnswerHereGuideOpener(private val app: MacApp) : (Fingerprint) -> Unit {
    override fun invoke(fingerprint: Fingerprint) = app.showDevice(listOf(fingerprint.value))
}
