package now.getlinked.browsefiles.ports

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.application.ShareSender
import now.getlinked.share.ports.Outgoing

/**
 * Sending what the user picked in the browser.
 */
interface BrowseShares {

    /** Start sending; returns the send's id and its progress. */
    fun send(to: Fingerprint, files: List<Outgoing.File>): Pair<Int, StateFlow<ShareSender.Progress>>

    /** Cancels the send with the given id. */
    fun cancel(id: Int)
}
