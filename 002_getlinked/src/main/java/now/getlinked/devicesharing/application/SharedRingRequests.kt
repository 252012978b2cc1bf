/*
 * Implements RingRequests by checking on each call whether the device appears in any share: shared
 * devices ring through ringShared, and all others go to the account delegate. The share list is
 * read afresh through the shared lambda at every check, so routing follows its current contents. A
 * shared device never reaches the account, not even for stop or report.
 */
package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.devicesharing.domain.ShareRefused
import now.getlinked.find.domain.RingReport
import now.getlinked.find.ports.RingRequests
import now.getlinked.find.ports.RingTooMany
import now.getlinked.link.domain.Fingerprint

/**
 * Routes the Find screen's ring commands.
 *
 * Devices that are shared to you are rung through their share, which may be refused;
 * every other device goes to the account. Stopping and reporting are only offered
 * for the account's own devices.
 */
class SharedRingRequests(
    private val account: RingRequests,
    private val shared: () -> List<DeviceShare>,
    private val ringShared: suspend (ShareId) -> Result<String>,
) : RingRequests {

    override suspend fun ring(device: Fingerprint, id: String): String? {
        if (!isShared(device)) return account.ring(device, id)
        // Only ringable shares can be rung; a refusal for too many rings is surfaced,
        // any other failure simply yields no ring.
        val share = shareOf(device) ?: return null
        val rung = ringShared(share.id)
        // Only a ShareRefused carrying TooMany becomes RingTooMany; any other failure, including
        // other refusals, falls through to getOrNull and returns null.
        if ((rung.exceptionOrNull() as? ShareRefused)?.refusal == ShareRefusal.TooMany) throw RingTooMany()
        return rung.getOrNull()
    }

    override suspend fun stop(device: Fingerprint, id: String): Boolean =
        if (isShared(device)) false else account.stop(device, id)

    override suspend fun report(device: Fingerprint): RingReport? =
        if (isShared(device)) null else account.report(device)

    private fun isShared(device: Fingerprint): Boolean = shared().any { it.device == device }

    /**
     * Unlike isShared, this looks only at ringable shares, so a shared device that isn't ringable
     * gets null from ring and never reaches the account.
     */
    private fun shareOf(device: Fingerprint): DeviceShare? =
        SharedDeviceEntries.ringable(shared()).firstOrNull { it.device == device }
}
