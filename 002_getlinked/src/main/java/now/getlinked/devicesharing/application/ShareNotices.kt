package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareNotice

/** Loads the share notices from the records. */
internal class ShareNotices(private val owner: DeviceShares) {
    /**
     * Each call reads the records again; exceptions are not caught here.
     */
    suspend fun load(): List<ShareNotice> = owner.records.notices()
}
