package now.getlinked.mac.link.presenters

import java.util.concurrent.Executors
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.application.MacPermissionSync
import now.getlinked.access.domain.MacPermission
import now.getlinked.battery.application.BatterySync
import now.getlinked.battery.domain.Battery
import now.getlinked.calls.application.CallBookMirror
import now.getlinked.calls.application.CallMirror
import now.getlinked.calls.ports.CallLink
import now.getlinked.clipboard.application.ClipboardSync
import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.domain.ClipEntry
import now.getlinked.clipboard.domain.ClipMessages
import now.getlinked.codes.application.CodeMirror
import now.getlinked.codes.application.SpottedCode
import now.getlinked.display.application.MacDisplayLink
import now.getlinked.display.ports.DisplayTouches
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.LinkedPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.send
import now.getlinked.mac.clipboard.ports.MacPasteboard
import now.getlinked.mac.codes.ports.CodeLink
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.mac.settings.adapters.LinkFeatureSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.media.application.MediaMirror
import now.getlinked.media.application.PolledMediaSource
import now.getlinked.media.ports.PolledPlayers
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.ports.MessageCacheStore
import now.getlinked.notifications.application.AppIconMirror
import now.getlinked.notifications.application.NotificationHistory
import now.getlinked.notifications.application.NotificationMirror
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationRecord
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.SeenApp
import now.getlinked.notifications.ports.AppIconStore
import now.getlinked.notifications.ports.AppIcons
import now.getlinked.notifications.ports.MacAppIcons
import now.getlinked.notifications.ports.NotificationHistoryStore
import now.getlinked.screen.application.DeviceScreenService
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.ports.DeviceScreenSink
import now.getlinked.stats.application.NetworkSync

/**
 * Wires the link features the mac app uses onto one [LinkChannel]: notifications, calls,
 * codes, the clipboard, app access and permissions, battery, media, network, the phones'
 * screens, the extended display, messages and the call book.
 */
class LinkFeatures(
    internal val service: LinkChannel,
    /** The phones linked to this mac. */
    private val linked: StateFlow<List<LinkPeer>>,
    /** Unlinks one phone. */
    private val unlink: (Fingerprint) -> Unit,
    internal val center: NotificationCenter,
    internal val pasteboard: MacPasteboard,
    internal val store: MacSettingsStore,
    /** Where a phone's screen is shown. */
    screens: DeviceScreenSink,
    /** Input for the extended display. */
    touches: DisplayTouches,
    private val scope: CoroutineScope,
    internal val clock: () -> Long = { System.currentTimeMillis() },
    private val pollEvery: Duration = 500.milliseconds,
    iconStore: AppIconStore = AppIconStore.NONE,
    /** Icons of apps installed on this mac. */
    macAppIcons: MacAppIcons = MacAppIcons.NONE,
    /** Shows a phone's notifications. */
    private val showNotifications: (Fingerprint) -> Unit = {},
    /** Where the notification history is kept. */
    historyStore: NotificationHistoryStore = NotificationHistoryStore.NONE,
    /** Where the phones' messages are cached. */
    messageCache: MessageCacheStore = MessageCacheStore.NONE,
    /** The route to each phone. */
    routes: (Fingerprint) -> LinkRoute? = { null },
    /** Whatever this mac's own battery is now; null while it is not known. */
    internal val ownBattery: () -> Battery? = { null },
    /** How often this mac's own battery is read and sent. */
    private val batteryEvery: Duration = 30.seconds,
    /** Where polling this mac's battery runs - [Dispatchers.IO] by default. */
    private val background: CoroutineDispatcher = Dispatchers.IO,
    /** Whether mirroring a phone's screen is allowed here. */
    internal val mirrorAllowed: () -> Boolean = { true },
    /** Whether extending the desktop over the link is turned on here. */
    private val extendAllowed: () -> Boolean = { true },
    /** The picture quality asked of a phone's screen. */
    pictureQuality: () -> PictureQuality = { PictureQuality() },
    /** This mac's media players, when they are to be read. */
    macPlayers: PolledPlayers? = null
) : MacLink {

    private val settings = LinkFeatureSettings(store)
    private val mutableClips = MutableStateFlow<List<ClipEntry>>(emptyList())
    // Clip ids start at 1 and go up by one for each record, so an id is never reused.
    private var nextClip = 1L

    /** Apps seen in the mirrored notifications. */
    internal val seenApps = MutableStateFlow<Map<String, SeenApp>>(emptyMap())

    /** Counter for ids of clipboards sent from this mac; added to [SENT_IDS]. */
    private var nextSent = 1L

    // Jobs launched by start, all cancelled in close.
    private val jobs = mutableListOf<Job>()

    /** App names and icons the phones send, and this mac's own. */
    internal val icons = AppIconMirror(service, iconStore, macAppIcons)

    /** The stored notification history. */
    internal val notificationHistory = NotificationHistory(historyStore, clock, NotificationHistoryIcon(icons))

    /** Notifications mirrored from the phones. */
    internal val mirror = NotificationMirror(
        service, center, settings,
        NotificationHistoryIcon(icons),
        notificationHistory::has,
    )

    /** Calls on the phones. */
    private val callMirror = CallMirror(service)

    /** Codes found in the mirrored notifications. */
    internal val codeMirror = CodeMirror(service, settings, NotificationHistoryIcon(icons), clock)

    /** Two-way clipboard with the phones: a clip from a phone is written here and recorded as arrived. */
    private val sync = ClipboardSync(service, SyncPasteboard(this), settings)

    /** What each phone reports it can do, and launching apps on it. */
    val access = MacFeatureAccess(service, scope)

    /** Called when a permission on this mac needs fixing; does nothing until assigned. */
    var onPermissionFix: (MacPermission) -> Unit = {}

    /** Permission state shared with the phones. */
    val permissions = MacPermissionSync(service, scope, { onPermissionFix(it) })

    /** What each phone's battery is right now. */
    private val battery = BatterySync(service)

    /** What is playing on the phones. */
    val media = MediaMirror(service, clock)

    /**
     * What this mac is playing, polled on a daemon thread of its own. Absent when no
     * [macPlayers] are given.
     */
    private val macMedia = macPlayers?.let {
        // The poller gets its own single-thread executor. Its daemon thread does not keep the JVM
        // running on its own.
        PolledMediaSource(
            service, it, clock,
            CoroutineScope(Executors.newSingleThreadExecutor { r ->
                Thread(r, "mac-media").apply { isDaemon = true }
            }.asCoroutineDispatcher() + SupervisorJob()),
        )
    }

    /** What each linked phone transfers ([NetworkSync]). */
    private val network = NetworkSync(service)

    /** Puts a phone's screen up here. */
    val screenService = DeviceScreenService(
        service, screens, access,
        routes, ScreenServiceFilter(this),
        pictureQuality,
    )

    /** A phone's extended display, shown here and driven from here. */
    val display = MacDisplayLink(service, touches, extendAllowed)

    /** Nonces for inbox and call book requests; both draw from this one counter. */
    private var nextNonce = 1L

    /** Messages the phones have, read here. */
    val inbox = MessageInbox(service, messageCache, clock) {
        // Inbox and call book nonces share one counter, so they never share a number. For example,
        // m1, d2, m3.
        val next = nextNonce
        nextNonce += 1
        "m$next"
    }

    /** The phones' call books, read here. */
    val callBook = CallBookMirror(service, access) {
        val next = nextNonce
        nextNonce += 1
        "d$next"
    }

    /** Where a tap on a mirrored notification here is carried. */
    var onNotificationOpened: (NotificationOpened) -> Unit = {}

    /** Every linked phone, with whether it is connected. */
    override val peers: StateFlow<List<LinkedPeer>> =
        combine(linked, service.connected, store.settings) { known, connected, settings ->
            known.linkedPeers(connected, settings)
        }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** Call controls, carried to the phones by [callMirror]. */
    val callLink: CallLink get() = callMirror

    /** The spotted codes: a copy lands on this mac's pasteboard. */
    val codeLink: CodeLink = object : CodeLink {
        override val codes: StateFlow<List<SpottedCode>> get() = codeMirror.codes
        override fun copy(code: SpottedCode) {
            code.code?.let { pasteboard.write(Clip.Text(it.code)) }
        }
        override fun dismiss(code: SpottedCode) = codeMirror.dismiss(code.peer, code.key)
    }

    /** The clipboard history, newest first, at most [MAX_CLIPS] entries. */
    override val clips: StateFlow<List<ClipEntry>> = mutableClips.asStateFlow()

    /** The app icons the phones have sent. */
    val appIcons: AppIcons get() = icons

    /** What each linked phone's battery is. */
    override val batteries: StateFlow<Map<Fingerprint, Battery>> get() = battery.peers

    override val networks: StateFlow<Map<Fingerprint, LinkNetwork>> get() = network.peers
    override val hotspots: StateFlow<Map<Fingerprint, HotspotRole>> get() = network.hotspots
    val wifiNames: StateFlow<Map<Fingerprint, String>> get() = network.names

    /** The apps seen on the phones, named where a name is known. */
    override val apps: StateFlow<List<SeenApp>> = combine(seenApps, mirror.apps, store.settings, icons.names, icons.revision) { seen, known, _, names, _ ->
        // An app only heard of by the mirror is listed without a post time; one seen here wins.
        val heard = known.mapValues { (id, app) -> SeenApp(id, app.name, null, messaging = app.messaging) }
        (heard + seen).values.map { app -> app.copy(name = names[app.id] ?: app.name) }
    }.stateIn(scope, SharingStarted.Eagerly, emptyList())

    /** The notification history. */
    override val history: StateFlow<List<NotificationRecord>> get() = notificationHistory.records

    override val notifications: StateFlow<List<MirroredNotification>> get() = mirror.notifications

    override fun forget(fingerprint: Fingerprint) {
        unlink(fingerprint)
        notificationHistory.forget(fingerprint)
        // The fingerprint is removed explicitly, so the inbox drops it whether or not linked
        // already leaves it out after unlink.
        inbox.retain(linked.value.map { it.fingerprint }.toSet() - fingerprint)
        store.update { it.copy(
            linkedAt = it.linkedAt - fingerprint.value,
        ) }
        store.forget(listOf(fingerprint.value))
    }

    fun start() {
        // Responses made here are handled on scope, and one coroutine is launched per response.
        center.onResponse = { response -> scope.launch { respondToNotification(response) } }
        // Only history and messages of phones still linked are kept.
        val linked = linked.value.map { it.fingerprint }.toSet()
        // Records of phones no longer linked are dropped before collection starts below. New
        // notifications are therefore never kept beside stale ones.
        notificationHistory.retain(linked)
        inbox.retain(linked)
        jobs += scope.launch { mirror.notifications.collect(HistoryUpdater(notificationHistory)) }
        center.onOpened = { opened -> scope.launch { handleOpened(opened) } }
        // Notes the apps the notifications come from.
        jobs += scope.launch { mirror.notifications.collect(SeenAppsUpdater(this@LinkFeatures)) }
        // Settings changes: asks for notification authorization while notifications show, and
        // refreshes both mirrors.
        jobs += scope.launch {
            SettingsFlowMap(store.settings).distinctUntilChanged().collect(AuthorizationCollector(this@LinkFeatures))
        }
        jobs += scope.launch {
            // Icons are asked for again whenever the app list or the set of connected phones
            // changes.
            combine(apps, service.connected, SeenAppsTransform()::invoke).collect(MissingIconCollector(this@LinkFeatures))
        }
        jobs += scope.launch {
            noteLinks()
        }
        // This mac's battery is read on the background dispatcher.
        jobs += scope.launch {
            while (isActive) {
                // The first read happens right at start, then one every batteryEvery (30 seconds
                // by default). ownBattery runs on background, and update runs back on scope.
                battery.update(withContext(background) { readOwnBattery() })
                delay(batteryEvery)
            }
        }
        jobs += scope.launch {
            while (isActive) {
                // Every pollEvery (500 ms by default), a new clip on this mac is recorded as not
                // arrived and then handed to sync to be sent.
                pasteboard.poll()?.let {
                    record(it, arrived = false)
                    sync.copied(it)
                }
                delay(pollEvery)
            }
        }
    }

    fun close() {
        // The callbacks are set to no-ops as well, so responses and taps arriving after close
        // launch no more work.
        jobs.forEach { it.cancel() }
        center.onResponse = null
        center.onOpened = null
        mirror.close()
        icons.close()
        callMirror.close()
        codeMirror.close()
        sync.close()
        screenService.close()
        access.close()
        permissions.close()
        battery.close()
        media.close()
        macMedia?.close()
        network.close()
        display.close()
        inbox.close()
    }

    /** Drops the whole notification history and all messages. */
    fun forgetAll() {
        notificationHistory.retain(emptySet())
        inbox.retain(emptySet())
    }

    /** Passes a response on to the phones. */
    override fun respond(response: NotificationResponse) {
        mirror.respond(response)
    }

    /**
     * A response made here: marked in the history, passed on, and for [NotificationResponse.ShowAll]
     * the phone's notifications are shown.
     */
    internal fun responded(response: NotificationResponse) {
        // Action and Dismissed mark one record read. MarkAllRead and ShowAll mark every record of
        // that phone read.
        when (response) {
            is NotificationResponse.Action ->
                notificationHistory.markRead(listOf(MirroredNotification.identifier(response.peer, response.key)))
            is NotificationResponse.Dismissed ->
                notificationHistory.markRead(listOf(MirroredNotification.identifier(response.peer, response.key)))
            is NotificationResponse.MarkAllRead, is NotificationResponse.ShowAll ->
                notificationHistory.markAllRead(response.peer)
        }
        mirror.respond(response)
        // The phone's notifications are shown only after the response has been passed to mirror.
        if (response is NotificationResponse.ShowAll) showNotifications(response.peer)
    }

    /** Marks the unread records matching a tapped notification as read. */
    internal fun opened(opened: NotificationOpened) {
        markNotificationsRead(
            notificationHistory.records.value.filter {
                // Titles are compared through orEmpty, so a null title matches an empty one.
                !it.read
                    && it.peer == opened.peer
                    && it.notification.app == opened.app
                    && it.notification.title.orEmpty() == opened.title.orEmpty()
            }.map { it.identifier },
        )
    }

    /** Marks notifications read, and tells each phone left with nothing unread. */
    override fun markNotificationsRead(ids: Collection<String>) {
        if (ids.isEmpty()) return
        notificationHistory.markRead(ids)
        // The phones are gathered after markRead, and only from records among ids. A phone gets a
        // MarkAllRead only once none of its records are unread. Marking one of a phone's two
        // unread records sends nothing; marking both sends it.
        val peers = notificationHistory.records.value.filter { it.identifier in ids }.map { it.peer }.toSet()
        peers.filter { peer ->
            notificationHistory.records.value.none { it.peer == peer && !it.read }
        }.forEach { readSummary(it) }
    }

    /** Marks a phone's notifications read, or those of every linked phone when [peer] is null. */
    override fun markAllNotificationsRead(peer: Fingerprint?) {
        notificationHistory.markAllRead(peer)
        (peer?.let { listOf(it) } ?: linked.value.map { it.fingerprint }).forEach { readSummary(it) }
    }

    private fun readSummary(peer: Fingerprint) {
        mirror.respond(NotificationResponse.MarkAllRead(peer))
    }

    /** Removes one record from the history. */
    override fun removeNotification(id: String) {
        notificationHistory.remove(id)
    }

    /** Clears a phone's notification history. */
    override fun clearNotifications(peer: Fingerprint) {
        notificationHistory.clear(peer)
    }

    /** Sends this mac's clipboard to every connected phone that takes clips. */
    override fun sendMacClipboard() {
        val clip = pasteboard.current()
            ?: return
        // A clip that ClipMessages cannot carry is dropped without any notice, and no nonce is
        // used up for it.
        if (!ClipMessages.fits(clip)) return
        // Sent nonces start above SENT_IDS: 1 shl 40 is 1099511627776, so the first clip sent from
        // here uses 1099511627777 and the next 1099511627778.
        val nonce = SENT_IDS + nextSent++
        val messages = ClipMessages.messages(clip, nonce)
        // Only phones connected at the moment of the call get the clip; a phone that connects
        // later does not get it.
        service.connected.value.asSequence()
            .filter(ClipMessages::takesClips)
            .forEach { peer ->
                // Stops sending to a phone at its first failed part.
                messages.all { message -> service.send(peer.fingerprint, ClipMessages, message) }
            }
    }

    /** Copies one of the records back to this mac's clipboard, where a paste can reach it. */
    override fun copyClip(id: Long) {
        val entry = mutableClips.value.find { it.id == id }
            ?: return
        // The chosen clip is written back without a new record, so the history order stays the
        // same.
        pasteboard.write(entry.clip)
    }

    /** Puts a phone's screen up here. */
    override fun showScreen(fingerprint: Fingerprint) {
        screenService.show(fingerprint)
    }

    /** Called for each phone that newly appears among the linked ones. */
    var onNewlyLinked: (LinkPeer, Boolean) -> Unit = { _, _ -> }

    /**
     * Watches the linked phones; a phone that replaces a dropped one of the same device takes over
     * its state. linked is a StateFlow, so it gives its current value first; phones already linked
     * at start are never reported to onNewlyLinked.
     */
    private suspend fun noteLinks() {
        linked.collect(NoteLinksCollector(linked.value, this))
    }

    /** Moves a device's name and settings from its old fingerprint to its new one. */
    internal fun carryOver(from: Fingerprint, to: Fingerprint) {
        val old = from.value
        val new = to.value
        // The old fingerprint's linkedAt and name are removed, not moved. Only its device settings
        // move to the new key, and only when they exist.
        store.update { settings ->
            settings.copy(
                linkedAt = settings.linkedAt - old,
                deviceNames = settings.deviceNames - old,
                deviceSettings = (settings.deviceSettings - old) +
                    listOfNotNull(settings.deviceSettings[old]?.let { new to it }),
            )
        }
    }

    internal fun record(clip: Clip, arrived: Boolean) {
        val entry = ClipEntry(nextClip++, clip, arrived, clock())
        // The new entry goes first, and any older entry with an equal clip is dropped so each clip
        // appears once. The list is then cut to MAX_CLIPS, so with 20 entries already held, a new
        // clip pushes out the oldest one.
        mutableClips.update { (listOf(entry) + it.filterNot { prev -> prev.clip == clip }).take(MAX_CLIPS) }
    }

    private companion object {
        const val MAX_CLIPS = 20

        /** Offset for the ids of clipboards sent from this mac. */
        const val SENT_IDS = 1L shl 40
    }
}
