/*
 * Gives callers a MacLink they can observe and command with nothing behind it: every state flow
 * starts empty, no code here writes to them, and every action returns at once.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.battery.domain.Battery
import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.SeenApp

/** A [MacLink] that exposes only empty state and ignores every action. */
public object NoMacLink : MacLink {
    /**
     * List<Nothing> is a subtype of every List<T> because List is covariant, so this one private
     * flow can back all five list properties below.
     */
    private val none: MutableStateFlow<List<Nothing>> = MutableStateFlow(emptyList())
    override val peers: StateFlow<List<LinkedPeer>> = none
    override val notifications: StateFlow<List<MirroredNotification>> = none
    override val history: StateFlow<List<NotificationRecord>> = none
    override val apps: StateFlow<List<SeenApp>> = none
    override val clips: StateFlow<List<ClipEntry>> = none
    /**
     * Map is invariant in its key type, so the map properties cannot share one flow this way and
     * each gets its own with explicit type arguments.
     */
    override val batteries: StateFlow<Map<Fingerprint, Battery>> = MutableStateFlow<Map<Fingerprint, Battery>>(emptyMap())
    override val networks: StateFlow<Map<Fingerprint, LinkNetwork>> =
        MutableStateFlow<Map<Fingerprint, LinkNetwork>>(emptyMap())
    override val hotspots: StateFlow<Map<Fingerprint, HotspotRole>> =
        MutableStateFlow<Map<Fingerprint, HotspotRole>>(emptyMap())

    /**
     * Like every action below, this body is empty, so the flows above keep their initial empty
     * values.
     */
    override fun forget(fingerprint: Fingerprint) {}

    override fun respond(response: NotificationResponse) {}

    override fun markNotificationsRead(ids: Collection<String>) {}

    override fun markAllNotificationsRead(peer: Fingerprint?) {}

    override fun removeNotification(id: String) {}

    override fun clearNotifications(peer: Fingerprint) {}

    override fun sendMacClipboard() {}

    override fun copyClip(id: Long) {}

    override fun showScreen(fingerprint: Fingerprint) {}
}
