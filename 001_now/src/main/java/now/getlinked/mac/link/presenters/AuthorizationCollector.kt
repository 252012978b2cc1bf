package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector

/**
 * Requests notification authorization when notifications are shown, then
 * refreshes both mirrors.
 */
internal class AuthorizationCollector(private val owner: LinkFeatures) : FlowCollector<Pair<Boolean, List<Any?>>> {
    override suspend fun emit(value: Pair<Boolean, List<Any?>>) {
        // Only the show flag is read; the list is ignored.
        val (show) = value
        if (show) owner.center.requestAuthorization()
        // Both mirrors refresh on every emission, even when notifications are hidden.
        owner.mirror.refresh()
        owner.codeMirror.refresh()
    }
}
