/*
 * Wraps MacFeaturesPresenter as a (FeaturesEvent) -> Unit function, so each invoke hands the event
 * to its onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.features.ui.FeaturesEvent
import now.getlinked.mac.access.presenters.MacFeaturesPresenter

internal class FeaturesEventForwarder(private val receiver: MacFeaturesPresenter) : (FeaturesEvent) -> Unit {
    override fun invoke(p1: FeaturesEvent): Unit = receiver.onEvent(p1)
}
