package now.getlinked.mac.notifications.ports

import now.getlinked.access.domain.NotificationPermission
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.ports.NotificationPresenter

/**
 * The Mac notification seam. Internal notices use [AppNotice]; responses to
 * inbound notifications come back as [NotificationResponse].
 */
interface NotificationCenter : NotificationPresenter {
    /** Fired when the user responds to an inbound notification. */
    var onResponse: ((NotificationResponse) -> Unit)?

    /** Fired when the user opens a delivered alert. */
    var onOpened: ((NotificationOpened) -> Unit)?

    /** Fired when the user responds to an internal notice. */
    var onNotice: ((NoticeResponse) -> Unit)?

    fun requestAuthorization()

    /** The user's current grant, read back from the OS. */
    suspend fun permission(): NotificationPermission

    /** Asks for permission and returns the grant. */
    suspend fun ask(): NotificationPermission

    /** Posts an internal notice. */
    fun post(notice: AppNotice)
}
