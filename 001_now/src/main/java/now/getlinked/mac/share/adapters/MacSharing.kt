/*
 * Adapts the share service and live directory to the Sharing port. Targets are shown under local
 * names and sorted, and each send is passed to the service while a coroutine on the given scope
 * follows its progress flow to post notifications. The target list reads the directory's current
 * value, so it changes only after a refresh.
 */
package now.getlinked.mac.share.adapters

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.share.ports.Sharing
import now.getlinked.share.application.LiveShareDirectory
import now.getlinked.share.application.ShareSender
import now.getlinked.share.application.ShareService
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.ports.Outgoing

/** Lists share targets under their local names and sends items to them. */
class MacSharing(
    private val service: ShareService,
    private val directory: LiveShareDirectory,
    private val notifications: MacShareNotifications,
    private val names: () -> Map<String, String>,
    private val scope: CoroutineScope,
) : Sharing {

    override fun targets(): List<ShareTarget> {
        val names = names()
        // A local name keyed by fingerprint replaces the target's own name; sorting by lowercase
        // name, then fingerprint, keeps same-named targets in a fixed order.
        return directory.targets.value
            .map { target -> names[target.fingerprint.value]?.let { target.copy(name = it) } ?: target }
            .sortedWith(compareBy({ it.name.lowercase() }, { it.fingerprint.value }))
    }

    override suspend fun refresh() = directory.refresh()

    @Synchronized
    override fun send(to: Fingerprint, items: List<Outgoing>): Pair<Int, StateFlow<ShareSender.Progress>> {
        // Falls back to the raw fingerprint text when the target is not in the current list.
        val target = targets().firstOrNull { it.fingerprint == to }?.name ?: to.value
        val sent = service.send(to, items)
        val (id, progress) = sent

        // A notification for the waiting, then for the outcome.
        scope.launch {
            // Once connecting ends, a receiver still at Offering after WAITING gets the waiting
            // notice; for example, an answer after five seconds posts it at about three.
            progress.first { it != ShareSender.Progress.Connecting }
            if (withTimeoutOrNull(WAITING) { progress.first { it != ShareSender.Progress.Connecting && it != ShareSender.Progress.Offering } } == null &&
                progress.value == ShareSender.Progress.Offering
            ) {
                notifications.waiting(target, id)
            }
            // Suspends until the first terminal state, Done or Failed, which becomes the outcome
            // notification.
            val end = progress.first { it == ShareSender.Progress.Done || it is ShareSender.Progress.Failed }
            notifications.sent(target, end, id)
        }

        return sent
    }

    override fun cancel(id: Int) = service.cancel(id)

    companion object {
        /** How long to wait for an answer before notifying that the receiver is being waited on. */
        val WAITING = 3.seconds
    }
}
