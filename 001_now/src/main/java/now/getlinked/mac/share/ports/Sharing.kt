package now.getlinked.mac.share.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.application.ShareSender
import now.getlinked.share.domain.ShareTarget
import now.getlinked.share.ports.Outgoing

/**
 * The share feature. It lists the [ShareTarget]s to send to: [send] returns the transfer id and
 * its progress, [refresh] re-reads the targets, and [cancel] aborts a transfer.
 */
interface Sharing {
    fun targets(): List<ShareTarget>

    /**
     * Does nothing by default, so an implementation whose targets need no re-reading can leave it
     * out.
     */
    suspend fun refresh() = Unit

    /** Send [items] to [to], returning the transfer id and its live progress. */
    fun send(
        to: Fingerprint,
        items: List<Outgoing>,
    ): Pair<Int, StateFlow<ShareSender.Progress>>

    /** Cancel the transfer with [id]. */
    fun cancel(id: Int)
}
