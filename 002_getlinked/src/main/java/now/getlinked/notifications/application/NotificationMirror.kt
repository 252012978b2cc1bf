package now.getlinked.notifications.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.MessagingApps
import now.getlinked.notifications.domain.MessagingFilter
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary
import now.getlinked.notifications.domain.SnapshotAssembly
import now.getlinked.notifications.ports.NotificationPresenter
import now.getlinked.notifications.ports.NotificationSettings

/**
 * Mirrors the connected phones' notifications into the local [NotificationPresenter] and routes
 * the responses back. [refresh] re-applies the settings to what is already shown, so muting an
 * app takes effect at once.
 */
class NotificationMirror(
    private val link: LinkChannel,
    private val presenter: NotificationPresenter,
    private val settings: NotificationSettings,
    private val icons: (NotificationItem) -> AppIconImage? = { null },
    private val known: (MirroredNotification) -> Boolean = { false },
) {
    private val shown = mutableMapOf<Fingerprint, MutableMap<String, Shown>>()
    // Phones whose summary is currently with the presenter.
    private val summarized = mutableSetOf<Fingerprint>()

    /** A phone whose snapshot is still arriving, part by part. */
    private val partialSnapshots = mutableMapOf<Fingerprint, SnapshotAssembly>()

    // [presented] tells whether the presenter was given this one; held but unpresented entries are
    // what a summary counts.
    private data class Shown(val notification: MirroredNotification, val presented: Boolean) {
        val item: NotificationItem get() = notification.notification
    }

    /** One app the phone has sent notifications from, and what the mirror filed it as. */
    data class HeardApp(val name: String, val messaging: Boolean)

    private val _notifications = MutableStateFlow<List<MirroredNotification>>(emptyList())
    val notifications: StateFlow<List<MirroredNotification>> = _notifications.asStateFlow()

    /** Every app any paired phone has sent a notification from, by app. */
    private val _apps = MutableStateFlow<Map<String, HeardApp>>(emptyMap())
    val apps: StateFlow<Map<String, HeardApp>> = _apps.asStateFlow()

    /** Everything the mirror itself subscribed to. Cancelled together by [close]. */
    private val registrations: List<LinkRegistration> = listOf(
        link.handle(NotificationMessages) { peer, message ->
            when (message) {
                is NotificationMessage.Posted -> {
                    // Heard before filtering, and published even when not wanted, matching the
                    // snapshot path.
                    heard(listOf(message.n))
                    if (wanted(message.n)) record(message.n, peer, present = true, quiet = false)
                    publish()
                }
                // Each part is measured by its encoded size.
                is NotificationMessage.Snapshot ->
                    snapshotPart(peer, message, NotificationMessages.encode(message).encode().size)
                is NotificationMessage.Removed -> remove(peer.fingerprint, listOf(message.key))
                is NotificationMessage.Dismiss -> Unit
                is NotificationMessage.Action -> Unit
                is NotificationMessage.AppIcon -> Unit
                is NotificationMessage.IconAsk -> Unit
            }
        },
        // A dropped session discards its half-assembled snapshot.
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                partialSnapshots.remove(peer.fingerprint)
            }
        }),
    )

    /** Re-checks what is shown against the current filters and settings. */
    fun refresh() {
        shown.toMap().forEach { (peer, held) ->
            remove(peer, held.filterValues { !wanted(it.item) }.keys.toList())
        }
    }

    /** Carries the user's action back to the phone that sent it. */
    fun respond(response: NotificationResponse) {
        // MarkAllRead and ShowAll only change local state and send nothing to the phone.
        val message = when (response) {
            is NotificationResponse.Action ->
                NotificationMessage.Action(response.key, response.index, response.text)
            is NotificationResponse.Dismissed -> {
                // Gone on the desktop too.
                shown[response.peer]?.remove(response.key)
                publish()
                // Dismissing may remove the last outstanding notification, which takes the summary
                // down.
                settleSummary(response.peer)
                NotificationMessage.Dismiss(response.key)
            }
            is NotificationResponse.MarkAllRead -> return markRead(response.peer)
            is NotificationResponse.ShowAll -> return markRead(response.peer)
        }
        link.send(response.peer, NotificationMessages, message)
    }

    /** Stops listening to the link and drops any half-assembled snapshots. */
    fun close() {
        registrations.forEach { it.cancel() }
        partialSnapshots.clear()
    }

    /** Whether a notification is one we show at all: its app as filed here, as the per-app switch shows it. */
    private fun wanted(n: NotificationItem): Boolean {
        // Disabled means nothing is wanted, so [refresh] then removes everything.
        if (!settings.enabled) return false
        return MessagingFilter.shows(
            app = n.app,
            messaging = (_apps.value[n.app]?.messaging ?: MessagingFilter.isMessaging(n)) || MessagingApps.isMessaging(n.app),
            mutedApps = settings.mutedApps,
            allowedApps = settings.allowedApps,
            messagingByDefault = settings.messagingByDefault,
        )
    }

    /** Remembers every app these notifications came from. */
    private fun heard(items: List<NotificationItem>) {
        _apps.value = items.fold(_apps.value) { apps, n ->
            val previous = apps[n.app]
            // The messaging flag is sticky: once any notification from an app looked like
            // messaging, the app stays filed as messaging. The name is taken from the latest one.
            apps + (n.app to HeardApp(n.appName, previous?.messaging == true || MessagingFilter.isMessaging(n)))
        }
    }

    private fun snapshotPart(peer: LinkPeer, part: NotificationMessage.Snapshot, bytes: Int) {
        val assembly = partialSnapshots.getOrPut(peer.fingerprint) { SnapshotAssembly() }
        val step = assembly.add(part, bytes)
        // Any step other than Waiting ends the assembly, but only Done is applied; anything else
        // discards the parts received so far.
        if (step == SnapshotAssembly.Step.Waiting) return
        partialSnapshots.remove(peer.fingerprint)
        if (step is SnapshotAssembly.Step.Done) applySnapshot(peer, step.items)
    }

    /**
     * Applies a complete snapshot: drops what the phone no longer has and records what is new or
     * changed. A notification the phone sends again unchanged is left alone.
     */
    private fun applySnapshot(peer: LinkPeer, items: List<NotificationItem>) {
        // Heard before filtering, so muted apps are remembered too.
        heard(items)
        val wanted = items.filter { wanted(it) }
        val incoming = wanted.map { it.key }.toSet()
        // Stale keys are removed before recording, so notifications the phone dropped or that are
        // now filtered out leave the screen and the summary count first.
        remove(peer.fingerprint, shown[peer.fingerprint].orEmpty().keys.filter { it !in incoming })
        var fresh = 0
        for (item in wanted) {
            val before = shown[peer.fingerprint]?.get(item.key)
            when {
                // Already there, and unchanged.
                before != null && before.item.postedAt == item.postedAt -> Unit
                // Changed, and already on screen.
                before?.presented == true -> record(item, peer, present = true, quiet = true)
                // New or never shown: held quietly, counted unless already read.
                else -> if (!record(item, peer, present = false, quiet = true, read = known).read) fresh += 1
            }
        }
        publish()
        // A summary only follows a snapshot that brought at least one unread, unpresented
        // notification.
        if (fresh > 0 && settings.showPastOnConnect) summarize(peer)
    }

    /** When it was posted, or zero for one without a time. */
    private val NotificationItem.postedAt: Long get() = `when` ?: 0L

    /**
     * Records a notification for [peer] and shows it when [present]. [read] decides whether it is
     * held as already read.
     */
    private fun record(
        item: NotificationItem,
        peer: LinkPeer,
        present: Boolean,
        quiet: Boolean,
        read: (MirroredNotification) -> Boolean = { false },
    ): MirroredNotification {
        val resolved = MirroredNotification(peer.fingerprint, peer.name, item, quiet = quiet, icon = icons(item))
        val notification = resolved.copy(read = read(resolved))
        // LinkedHashMap keeps recording order, which [publish] preserves.
        shown.getOrPut(peer.fingerprint) { LinkedHashMap() }[item.key] = Shown(notification, present)
        if (present) presenter.show(notification)
        return notification
    }

    /** Takes notifications away, both from the list and from the presenter. */
    private fun remove(peer: Fingerprint, keys: List<String>) {
        // Keys that are not held are ignored; if none were held, nothing is published or sent to
        // the presenter.
        val taken = keys.mapNotNull { shown[peer]?.remove(it) }
        if (taken.isEmpty()) return
        publish()
        // Only notifications that were presented are withdrawn from the presenter; held ones never
        // reached it.
        val presented = taken.filter { it.presented }.map { it.notification.identifier }
        if (presented.isNotEmpty()) presenter.remove(presented)
        settleSummary(peer)
    }

    /** Notifications held but not presented and still unread. */
    private fun unshown(peer: Fingerprint): Int =
        shown[peer].orEmpty().values.count { !it.presented && !it.notification.read }

    private fun summarize(peer: LinkPeer) {
        val outstanding = shown[peer.fingerprint].orEmpty().values.filter { !it.presented && !it.notification.read }
        if (outstanding.isEmpty()) return
        // One notification is shown as itself rather than summarised.
        if (outstanding.size == 1) {
            // Any summary for this phone is taken down first.
            unsummarize(peer.fingerprint)
            // Recording again with present set replaces the held entry, so it no longer counts as
            // outstanding.
            record(outstanding.single().item, peer, present = true, quiet = false)
            return
        }
        // Marked before presenting so [settleSummary] can take it down later. Apps are ordered by
        // count, e.g. three from A and one from B give [A, B].
        summarized += peer.fingerprint
        presenter.summarize(
            NotificationSummary(
                peer = peer.fingerprint,
                deviceName = peer.name,
                count = outstanding.size,
                apps = outstanding.groupingBy { it.item.appName }.eachCount().entries
                    .sortedByDescending { it.value }.map { it.key },
            ),
        )
    }

    /** Takes the summary down once nothing it summarises is left to answer. */
    private fun settleSummary(peer: Fingerprint) {
        // The summary stays up while any held, unpresented, unread notification remains.
        if (peer in summarized && unshown(peer) == 0) unsummarize(peer)
    }

    private fun unsummarize(peer: Fingerprint) {
        if (summarized.remove(peer)) presenter.remove(listOf(NotificationSummary.identifier(peer)))
    }

    private fun markRead(peer: Fingerprint) {
        // Every held notification becomes read, presented or not. Replacing the value of an
        // existing key is not a structural change, so writing into the map during its own forEach
        // does not throw.
        shown[peer]?.forEach { (key, v) -> shown[peer]!![key] = v.copy(notification = v.notification.copy(read = true)) }
        publish()
        // The summary comes down even if it was never marked as settled by a count of zero.
        unsummarize(peer)
    }

    private fun publish() {
        _notifications.value = shown.values.flatMap { it.values.map { s -> s.notification } }
    }
}
