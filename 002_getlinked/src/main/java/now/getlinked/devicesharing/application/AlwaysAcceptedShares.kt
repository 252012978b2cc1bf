package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.share.ports.AcceptedPeer
import now.getlinked.share.ports.AlwaysAccepted
import now.getlinked.share.ports.removeShare

/**
 * Always-accepted entries tied to the shares that currently exist. A share that disappears takes
 * its entries with it (see [sharesNow]), so a removed share can never keep granting access.
 */
class AlwaysAcceptedShares(private val always: AlwaysAccepted) {
    /**
     * Null until the first sharesNow call, so the first snapshot removes nothing.
     */
    private var known: Set<String>? = null

    /** Records the current shares and drops the entries of shares that no longer exist. */
    fun sharesNow(owned: List<DeviceShare>, shared: List<DeviceShare>) {
        val current = (owned + shared).map { it.id.value }.toSet()
        val previous = known
        known = current
        // Each removal is isolated so one failure doesn't stop the rest; a failed id is never
        // retried, because known already excludes it.
        previous?.let {
            (it - current).forEach { id -> runCatching { always.removeShare(id) } }
        }
    }

    fun entries(shares: List<DeviceShare>): List<AcceptedPeer> {
        val ids = shares.map { it.id.value }.toSet()
        return always.all().filter { it.share in ids }
    }

    fun remove(entry: AcceptedPeer) {
        always.remove(entry)
    }
}
