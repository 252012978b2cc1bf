package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.InviteForMe

/** Loads the invites addressed to this user from the records. */
internal class InvitesForMe(private val owner: DeviceShares) {
    /**
     * No local state is kept; every load asks the records afresh.
     */
    suspend fun load(): List<InviteForMe> = owner.records.invitesForMe()
}
