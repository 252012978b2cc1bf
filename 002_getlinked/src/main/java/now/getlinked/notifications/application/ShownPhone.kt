/*
 * Builds one screen state for a single linked phone and turns screen events into calls on the
 * phone link and the settings store. The link's peers, notification history, apps and clips are
 * combined with stored settings, the mirroring set and screen-local UI state, and [present] maps
 * them to a [PhoneState]. That state is computed eagerly in the given scope and stays null while
 * no phone can be picked. Event handling reads the current flow values directly rather than
 * [state]. Both paths pick the phone the same way, through [shownOf].
 */
package now.getlinked.notifications.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.PhoneApp
import now.getlinked.notifications.domain.PhoneClip
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.notifications.domain.PhoneInfo
import now.getlinked.notifications.domain.PhoneNotification
import now.getlinked.notifications.domain.PhoneSettings
import now.getlinked.notifications.domain.PhoneState
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.notifications.ports.PhoneLink
import now.getlinked.notifications.ports.PhoneSettingsStore
import now.getlinked.presence.domain.SeenAgo
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.telemetry.application.Telemetry

/**
 * The screen's one view of "the phone shown right now" — its apps, notifications, clipboard and settings.
 *
 * Which phone is shown: the one picked with [show], else [phoneOf]'s pick.
 */
class ShownPhone(
    private val link: PhoneLink,
    private val store: PhoneSettingsStore,
    mirroring: StateFlow<Set<Fingerprint>>,
    scope: CoroutineScope,
    private val clock: () -> Long,
) {
    /** Screen-local state: the expanded notification, the reply draft, the picked device and the show-all toggle. */
    private data class Local(
        val expanded: String? = null,
        val draft: String = "",
        val device: String? = null,
        val showAll: Boolean = false,
    )

    /**
     * Bundles the four link flows into one value so the outer combine stays at four typed inputs
     * instead of seven.
     */
    private data class Shown(
        val peers: List<LinkedPeer>,
        val notifications: List<NotificationRecord>,
        val apps: List<SeenApp>,
        val clips: List<ClipEntry>,
    )

    /**
     * Every change here re-runs [present] through the combine, so UI-only edits such as typing a
     * draft also rebuild the state.
     */
    private val local = MutableStateFlow(Local())

    /** Everything the screen shows about the phone, or `null` while there is no phone to show. */
    val state: StateFlow<PhoneState?> =
        combine(
            combine(link.peers, link.history, link.apps, link.clips, ::Shown),
            store.settings,
            mirroring,
            local,
        ) { shown, settings, mirroringSet, localState ->
            present(shown, settings, mirroringSet, localState)
        }.stateIn(scope, SharingStarted.Eagerly, null)

    /** The phone whose data is currently shown — the explicit pick, else [phoneOf]'s pick. */
    fun getPhone(): LinkedPeer? = shownOf(link.peers.value, local.value)

    /** Show [device]'s phone, resetting the local state when the device changes. */
    fun show(device: String?) {
        // Picking the already shown device keeps the expanded notification, draft and show-all
        // toggle. Picking any other device, including null, resets them all, so a draft never
        // carries over to another phone.
        local.update { if (it.device == device) it else Local(device = device) }
    }

    /**
     * Every event is sent to telemetry before it is handled. Handlers that need a phone do nothing
     * when [getPhone] returns null.
     */
    fun onEvent(event: PhoneEvent) {
        Telemetry.action(event)
        when (event) {
            is PhoneEvent.ShowOnMacChanged ->
                store.showNotifications(event.show)

            // A dismissal is sent only for records still on the phone, one per record. The shown
            // phone's history is then cleared by fingerprint.
            PhoneEvent.ClearAll -> getPhone()?.let { phone ->
                phoneNotifications().filter { it.onPhone }.forEach {
                    link.respond(NotificationResponse.Dismissed(it.peer, it.notification.key))
                }
                link.clearNotifications(phone.peer.fingerprint)
            }

            PhoneEvent.MarkAllRead -> getPhone()?.let { link.markAllNotificationsRead(it.peer.fingerprint) }

            is PhoneEvent.ShowAllChanged ->
                local.update { it.copy(showAll = event.show) }

            is PhoneEvent.NotificationClicked ->
                local.update {
                    // Clicking the expanded notification collapses it, and clicking another one
                    // expands that one instead. The draft is cleared either way, so a reply typed
                    // for one notification is never sent to another.
                    it.copy(
                        expanded = if (event.id == it.expanded) null else event.id,
                        draft = "",
                    )
                }

            is PhoneEvent.ReplyChanged ->
                local.update { it.copy(draft = event.text) }

            is PhoneEvent.SendReply -> reply(event.id)

            is PhoneEvent.NotificationAction -> notification(event.id)?.let { record ->
                if (record.onPhone) {
                    /**
                     * The event index counts only non-input actions, the same list the
                     * notification mapping shows as buttons. The response carries the action's own
                     * index field. For example, with actions [reply (input), archive, mute], event
                     * index 1 picks mute. An index out of range does nothing.
                     */
                    val actions = record.notification.actions.filterNot { it.input }
                    val action = actions.getOrNull(event.index) ?: return@let
                    link.respond(NotificationResponse.Action(record.peer, record.notification.key, action.index))
                }
            }

            is PhoneEvent.Dismiss ->
                notification(event.id)?.let { record ->
                    if (record.onPhone) link.respond(NotificationResponse.Dismissed(record.peer, record.notification.key))
                    // The record is removed from local history even when it is no longer on the
                    // phone and no dismissal is sent.
                    link.removeNotification(record.identifier)
                }

            is PhoneEvent.SyncClipboardChanged ->
                store.syncClipboard(event.sync)

            is PhoneEvent.CopyClip ->
                event.id.toLongOrNull()?.let { link.copyClip(it) }

            PhoneEvent.SendMacClipboard ->
                link.sendMacClipboard()

            is PhoneEvent.AppToggled ->
                store.showApps(listOf(event.id), event.enabled)

            // Acts as a toggle for all messaging apps together. If any of them is currently
            // hidden, all are turned on, and they are turned off only when every one is already
            // shown. For example, with three messaging apps and one hidden, on is true and all
            // three become shown.
            PhoneEvent.MessagingAppsToggled -> {
                val settings = store.settings.value
                val messaging = link.apps.value.filter { it.isMessaging }.map { it.id }
                val on = messaging.any { !settings.showsApp(it, messaging = true) }
                store.showApps(messaging, on)
            }
        }
    }

    /** While collected: whenever the shown phone's notifications are shown on the Mac, marks the unread ones read. */
    suspend fun attend() {
        // Runs for as long as the caller keeps collecting, reacting to each new state. When
        // nothing listed is unread, it passes an empty list.
        state.filterNotNull().collect { phone ->
            if (phone.showOnMac) {
                link.markNotificationsRead(phone.listed.filter { it.unread }.map { it.id })
            }
        }
    }

    /**
     * Sends nothing and keeps the draft if the record is gone or no longer on the phone, if the
     * draft is blank after trimming, or if the notification has no input action. The first input
     * action receives the text.
     */
    private fun reply(id: String) {
        val record = notification(id) ?: return
        if (!record.onPhone) return
        // ifEmpty's lambda returns from [reply] itself, not just from the lambda.
        val text = local.value.draft.trim().ifEmpty { return }
        val action = record.notification.actions.firstOrNull { it.input } ?: return
        link.respond(NotificationResponse.Action(record.peer, record.notification.key, action.index, text))
        local.update { it.copy(expanded = null, draft = "") }
    }

    /**
     * Empty when no phone is shown. Otherwise it reads the live history value, not the last
     * computed [state].
     */
    private fun phoneNotifications(): List<NotificationRecord> {
        val phone = getPhone() ?: return emptyList()
        return link.history.value.filter { it.peer == phone.peer.fingerprint }
    }

    /**
     * Matches on [NotificationRecord.identifier], the same value exposed as the notification id to
     * the screen.
     */
    private fun notification(id: String): NotificationRecord? =
        phoneNotifications().firstOrNull { it.identifier == id }

    private fun present(
        shown: Shown,
        settings: PhoneSettings,
        mirroring: Set<Fingerprint>,
        local: Local,
    ): PhoneState? {
        // The clock is read once, so every age in one state is measured from the same instant.
        val peer = shownOf(shown.peers, local) ?: return null
        val now = clock()
        val fp = peer.peer.fingerprint.value
        // Only the shown phone's notifications are kept. The expanded id below is dropped when its
        // notification is no longer among them, without changing the local state.
        val its = shown.notifications.filter { it.peer == peer.peer.fingerprint }
        return PhoneState(
            phone = PhoneInfo(
                name = settings.deviceNames[fp] ?: peer.peer.name,
                connected = peer.connected,
                id = fp,
            ),
            showOnMac = settings.showNotifications,
            notifications = its.map { it.notification(now) },
            syncClipboard = settings.syncClipboard,
            clips = shown.clips.map { it.clip(now) },
            apps = shown.apps.map {
                // The app shows as enabled when the settings allow it, judged with its messaging
                // flag. It has no last-notification age when it has never posted.
                PhoneApp(
                    it.id,
                    it.name,
                    enabled = settings.showsApp(it.id, it.isMessaging),
                    lastNotification = it.lastPosted?.let { posted -> SeenAgo.of(posted, now) },
                    icon = it.icon,
                    messaging = it.isMessaging,
                )
            },
            expandedNotification = local.expanded?.takeIf { id -> its.any { it.identifier == id } },
            replyDraft = local.draft,
            mirroring = peer.peer.fingerprint in mirroring,
            showAll = local.showAll,
        )
    }

    /**
     * Reply and action buttons are offered only while the notification is still on the phone.
     * Input actions are excluded from the buttons, which keeps button positions aligned with the
     * index handled for [PhoneEvent.NotificationAction]. The title falls back to the app name.
     */
    private fun NotificationRecord.notification(now: Long) = PhoneNotification(
        id = identifier,
        app = notification.appName,
        title = notification.title ?: notification.appName,
        text = notification.text,
        // The time the phone posted it, else when it was received.
        time = SeenAgo.of(notification.`when` ?: receivedAt, now),
        icon = icon,
        canReply = onPhone && notification.actions.any { it.input },
        actions = if (onPhone) notification.actions.filterNot { it.input }.map { it.title } else emptyList(),
        onPhone = onPhone,
        unread = !read,
    )

    /**
     * Clip ids become strings here, and [PhoneEvent.CopyClip] parses them back with toLongOrNull.
     * An image's size is formatted from its byte count.
     */
    private fun ClipEntry.clip(now: Long): PhoneClip = when (val clip = clip) {
        is Clip.Text -> PhoneClip.Text(id.toString(), clip.text, fromPhone, SeenAgo.of(at, now))
        // A clip carries no name.
        is Clip.Png -> PhoneClip.Image(
            id = id.toString(),
            name = null,
            size = StatsFormat.bytes(clip.bytes.size.toLong()),
            fromPhone = fromPhone,
            ago = SeenAgo.of(at, now),
            png = clip.bytes,
        )
    }

    /**
     * The explicit pick wins only if a peer with that fingerprint exists, and it is not checked to
     * be a phone. Any pick that matches no peer falls back to [phoneOf].
     */
    private fun shownOf(peers: List<LinkedPeer>, local: Local): LinkedPeer? =
        peers.firstOrNull { it.peer.fingerprint.value == local.device } ?: phoneOf(peers)

    /**
     * Sorting by descending Boolean puts connected phones first. Because the sort is stable, list
     * order decides among equals: for [A offline, B online, C online] the result is B.
     */
    private companion object {
        /** The first linked phone, preferring a connected one. */
        fun phoneOf(peers: List<LinkedPeer>): LinkedPeer? =
            peers.filter { it.peer.isPhone }.sortedByDescending { it.connected }.firstOrNull()
    }
}
