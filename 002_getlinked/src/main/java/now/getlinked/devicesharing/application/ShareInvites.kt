package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareInvite

/** Loads the share invites from the records. */
internal class ShareInvites(private val owner: DeviceShares) {
    /**
     * No caching or filtering here; the list is returned as the records give it.
     */
    suspend fun load(): List<ShareInvite> = owner.records.invites()
}
