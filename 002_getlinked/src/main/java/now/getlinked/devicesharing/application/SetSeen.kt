package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId
import now.getlinked.presence.domain.Seen

/** Stores a share's seen choice in the records. */
internal class SetSeen(
    private val owner: DeviceShares,
    private val shareId: ShareId,
    private val seen: Seen,
) {
    suspend fun run() {
        // seen is fixed at construction, so each run writes the same choice again.
        owner.records.setSeen(shareId, seen)
    }
}
