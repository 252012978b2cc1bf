package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId

/** Stores a share's listening choice in the records. */
internal class SetListens(
    private val owner: DeviceShares,
    private val shareId: ShareId,
    private val listens: Boolean,
) {
    suspend fun run() {
        // shareId and listens are fixed at construction, so repeating run writes the same value.
        owner.records.setListens(shareId, listens)
    }
}
