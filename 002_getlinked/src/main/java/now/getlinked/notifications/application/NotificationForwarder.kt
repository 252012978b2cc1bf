package now.getlinked.notifications.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.notifications.domain.AppIconKey
import now.getlinked.notifications.domain.DeviceNotification
import now.getlinked.notifications.domain.NotificationItem
import now.getlinked.notifications.domain.NotificationMessage
import now.getlinked.notifications.domain.NotificationMessages
import now.getlinked.notifications.ports.AppIconSource
import now.getlinked.notifications.ports.NotificationActions
import now.getlinked.notifications.ports.NotificationSettings
import now.getlinked.notifications.ports.NotificationSource

/**
 * Sends the local device's notifications to every connected peer: a snapshot on connect, then
 * postings and removals as they happen. Answers dismissal and action commands coming back from the
 * peer.
 *
 * A notification is only remembered as "already sent" once a send reported it delivered.
 *
 * Posted messages travel fitted by [NotificationMessages.fitting]; a notification that does not
 * fit is not forwarded.
 *
 * App icons travel beside the contents, each image once per peer session ([iconsSent]); a
 * [NotificationMessage.IconAsk] is answered with the icons of the apps it names.
 */
public class NotificationForwarder(
    private val link: LinkChannel,
    private val source: NotificationSource,
    private val actions: NotificationActions,
    private val settings: NotificationSettings,
    /** This device's own package name; its notifications are never forwarded to the peer. */
    private val ownApp: String,
    /** Where app icon images come from; [AppIconSource.NONE] is the default. */
    private val icons: AppIconSource = AppIconSource.NONE,
) {
    /** Notification keys that already reached at least one peer as a posting. */
    private val forwarded = mutableSetOf<String>()

    /** The icon keys each connected peer is already known to hold during its current session. */
    private val iconsSent = mutableMapOf<Fingerprint, MutableSet<AppIconKey>>()

    private val registrations = listOf(
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                // A new session starts with no icons known to the peer.
                iconsSent.remove(peer.fingerprint)
                sendSnapshot(peer)
            }

            override fun closed(peer: LinkPeer) {
                // Dropping the entry keeps the map from holding peers that are no longer
                // connected.
                iconsSent.remove(peer.fingerprint)
            }
        }),
        link.handle(NotificationMessages) { peer, message ->
            when (message) {
                is NotificationMessage.Dismiss -> actions.dismiss(message.key)
                is NotificationMessage.Action ->
                    actions.perform(message.key, message.index, message.text)
                is NotificationMessage.IconAsk -> answerIcons(peer.fingerprint, message.apps)
                is NotificationMessage.Posted,
                is NotificationMessage.Snapshot,
                is NotificationMessage.Removed,
                is NotificationMessage.AppIcon -> Unit
            }
        },
    )

    /** A notification was posted: forward it (unless it is muted or our own). */
    public fun posted(notification: DeviceNotification) {
        val key = notification.item.key
        val message = if (forwards(notification)) {
            NotificationMessages.fitting(notification.item)?.let(NotificationMessage::Posted)
        } else {
            null
        }
        // Null both when the notification is not forwarded and when it does not fit.
        if (message == null) {
            // Not forwarded: withdraw any earlier posting of the same key from the peers.
            removed(key)
            return
        }
        // Icons go before the posting; the posting counts as sent once any peer received it.
        val delivered = link.connected.value.map { peer ->
            sendIcons(peer.fingerprint, listOf(message.n))
            link.send(peer.fingerprint, NotificationMessages, message)
        }.any { it }
        // One peer receiving the posting is enough; peers whose send failed are not retried here.
        if (delivered) {
            forwarded += key
        }
    }

    /** A notification was removed: forward the removal if its posting ever reached a peer. */
    public fun removed(key: String) {
        // The key is forgotten even when no peer receives the removal, so a later removal of it
        // sends nothing.
        if (forwarded.remove(key)) {
            sendToAll(NotificationMessage.Removed(key))
        }
    }

    /** Re-sends the current snapshot to all connected peers. */
    public fun refresh() {
        // Emptied first so that afterwards only keys a snapshot actually delivered count as sent;
        // a key that no snapshot delivered gets no removal message later.
        forwarded.clear()
        link.connected.value.forEach(::sendSnapshot)
    }

    /** Stops reacting to link events. */
    public fun close() {
        // Only the link registrations are cancelled; forwarded and iconsSent keep their contents.
        registrations.forEach(LinkRegistration::cancel)
    }

    private fun sendSnapshot(peer: LinkPeer) {
        val items = source.active()
            .filter(::forwards)
            .map(DeviceNotification::item)
        // Icons the peer already holds are skipped.
        sendIcons(peer.fingerprint, items)
        // The snapshot is split into chunks; sending stops at the first chunk that was not delivered.
        for ((message, keys) in NotificationMessages.snapshots(items)) {
            // Returning here leaves the keys of this chunk and every later chunk out of forwarded.
            if (!link.send(peer.fingerprint, NotificationMessages, message)) {
                return
            }
            // Only what was actually delivered counts as sent.
            forwarded += keys
        }
    }

    /**
     * Settings are read on every call, so a change applies from the next posting or snapshot.
     */
    private fun forwards(notification: DeviceNotification): Boolean =
        settings.enabled &&
            notification.isForwarded(ownApp, settings.mutedApps)

    /**
     * Sends the icon images for [items] to [peer], skipping everything the peer is known to
     * hold already and remembering what was delivered: once per app version and peer session.
     */
    private fun sendIcons(
        peer: Fingerprint,
        items: List<NotificationItem>,
    ) {
        // The entry is created on first use and dropped again when that peer's session opens or
        // closes.
        val sent = iconsSent.getOrPut(peer, ::mutableSetOf)
        val keys = items
            .mapNotNull { item -> item.appVersion?.let { AppIconKey(item.app, it) } }
            .distinct()
        // Items without an app version yield no key and so never get an icon sent.
        keys
            .filter { it !in sent }
            .forEach { key ->
                val message = icons.png(key)?.let { NotificationMessages.appIcon(key, it) }
                // A failed send leaves the key unmarked: the next snapshot retries it.
                if (message == null || link.send(peer, NotificationMessages, message)) {
                    // A key whose icon has no image is marked too, so it is not looked up again
                    // during this session.
                    sent += key
                }
            }
    }

    /** A peer asked for the icons of [apps]: sends each installed app's icon with its name. */
    private fun answerIcons(
        peer: Fingerprint,
        apps: List<String>,
    ) {
        val sent = iconsSent.getOrPut(peer, ::mutableSetOf)
        // Duplicates are removed before the cap, so repeated names do not use up the 64 answers.
        // Icons the peer already holds are sent again.
        apps.distinct().take(MAX_ICON_ANSWERS).forEach { app ->
            // Absent when the app is not installed.
            val installed = icons.installed(app) ?: return@forEach
            val message = icons.png(installed.key)
                ?.let { png -> NotificationMessages.appIcon(installed.key, png, installed.name) }
                ?: return@forEach
            // Only a delivered answer marks the key, so a later snapshot may still send an icon
            // whose answer failed.
            if (link.send(peer, NotificationMessages, message)) {
                sent += installed.key
            }
        }
    }

    /**
     * True when at least one peer received the message; false when no peer is connected.
     */
    private fun sendToAll(message: NotificationMessage): Boolean =
        link.connected.value
            .map { peer -> link.send(peer.fingerprint, NotificationMessages, message) }
            .any { it }
}

/** Bound on a single answer's fan-out. */
private const val MAX_ICON_ANSWERS: Int = 64
