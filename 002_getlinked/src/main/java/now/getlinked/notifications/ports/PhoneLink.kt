/*
 * Link to phones that exposes peers, notification history, seen apps and clipboard entries as
 * state flows, with commands to respond to, mark read, clear or remove notifications and to send
 * or copy clipboard entries.
 */
package now.getlinked.notifications.ports

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.SeenApp

public interface PhoneLink {

    public val peers: StateFlow<List<LinkedPeer>>

    public val history: StateFlow<List<NotificationRecord>>

    public val apps: StateFlow<List<SeenApp>>

    public val clips: StateFlow<List<ClipEntry>>

    public fun respond(response: NotificationResponse)

    public fun markNotificationsRead(ids: Collection<String>)

    /** Marks all notifications read; a null peer means every peer. */
    public fun markAllNotificationsRead(peer: Fingerprint? = null)

    /**
     * The peer is required here, unlike markAllNotificationsRead, so this port offers no form that
     * clears notifications for every peer.
     */
    public fun clearNotifications(peer: Fingerprint)

    public fun removeNotification(id: String)

    public fun sendMacClipboard()

    public fun copyClip(id: Long)

}
