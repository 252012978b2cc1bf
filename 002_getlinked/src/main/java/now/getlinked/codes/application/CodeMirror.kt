/*
 * Turns notifications posted by linked peers into a short, newest-first list of spotted one-time
 * codes, published through the codes state flow. One handler registered on the link at
 * construction sends Posted messages to posted and Removed messages to dismiss, and ignores every
 * other notification message. Settings are checked only when a notification arrives, so refresh
 * must be called after they change. Once close has cancelled the registration, no further link
 * messages reach the list.
 */
package now.getlinked.codes.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.codes.domain.OneTimeCodes
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.handle
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages
import now.getlinked.notifications.ports.NotificationSettings

/**
 * Watches the link for one-time codes on the phone's notifications and keeps the latest few,
 * newest first, one per peer and notification key.
 */
class CodeMirror(
    private val link: LinkChannel,
    private val settings: NotificationSettings,
    private val icons: (NotificationItem) -> AppIconImage? = { null },
    private val clock: () -> Long,
) {
    private val _codes = MutableStateFlow<List<SpottedCode>>(emptyList())
    val codes: StateFlow<List<SpottedCode>> = _codes.asStateFlow()

    private val registrations: List<LinkRegistration> = listOf(
        link.handle(NotificationMessages) { peer, message ->
            when (message) {
                is NotificationMessage.Posted -> posted(peer, message.n)
                is NotificationMessage.Removed -> dismiss(peer.fingerprint, message.key)
                is NotificationMessage.Snapshot,
                is NotificationMessage.Dismiss,
                is NotificationMessage.Action,
                is NotificationMessage.AppIcon,
                is NotificationMessage.IconAsk -> Unit
            }
        },
    )

    /** Drops the code spotted on this peer's notification with the given key. */
    fun dismiss(peer: Fingerprint, key: String) {
        // A key that matches no entry leaves the list unchanged.
        _codes.value = _codes.value.filterNot { it.peer == peer && it.key == key }
    }

    /** Re-filters the current set against the notification settings and the muted apps. */
    fun refresh() {
        _codes.value = _codes.value.filter { wanted(it.app) }
    }

    fun close() = registrations.forEach { it.cancel() }

    private fun posted(peer: LinkPeer, n: NotificationItem) {
        if (!wanted(n.app)) return
        val extracted = OneTimeCodes.find(n.title, n.text)
        // A notification is marked hidden only when no code could be extracted, so an entry
        // carries either a code or the hidden flag, never both.
        val hidden = extracted == null && OneTimeCodes.isHidden(n.title, n.text)
        val existing = _codes.value.firstOrNull { it.peer == peer.fingerprint && it.key == n.key }
        if (extracted == null && hidden.not()) return
        // When the same notification is posted again with unchanged content, the entry keeps its
        // place and its old timestamp instead of moving to the front.
        if (existing != null && existing.code == extracted && existing.hidden == hidden) return
        // A blank title, or one that only repeats the app name, gives a null sender.
        val label = n.title?.takeIf { it.isNotBlank() && it != n.appName }
        val spotted = SpottedCode(
            peer = peer.fingerprint,
            deviceName = peer.name,
            key = n.key,
            app = n.app,
            appName = n.appName,
            sender = label,
            code = extracted,
            hidden = hidden,
            icon = icons(n),
            at = clock(),
        )
        // Any entry with the new entry's id is removed before the new one is prepended. For
        // example, with A, B and C stored, a new D gives D, A, B.
        _codes.value = (listOf(spotted) + _codes.value.filterNot { it.id == spotted.id }).take(MAX_CODES)
    }

    private fun wanted(app: String): Boolean = settings.enabled && settings.mutedApps.contains(app).not()

    companion object {
        const val MAX_CODES = 3
    }
}
