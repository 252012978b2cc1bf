package now.getlinked.devicesharing.application

import now.getlinked.devicesharing.domain.ShareId

/** Side effects of the sharing page (clipboard, share sheet, navigation, paywall). */
interface SharingPageActions {
    /**
     * These receive the text itself rather than an invite id.
     */
    fun copy(text: String)
    fun shareText(text: String)
    fun openPerson(share: ShareId)
    fun paywall()
}
