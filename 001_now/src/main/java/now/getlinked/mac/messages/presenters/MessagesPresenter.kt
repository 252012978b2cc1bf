package now.getlinked.mac.messages.presenters

import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.calls.application.MirroredCall
import now.getlinked.calls.domain.Contact
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.NewestMessage
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.messages.application.CallLog
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.ui.DeviceMessages
import now.getlinked.messages.ui.MessagesEvent
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.notifications.ports.AppIcons

class MessagesPresenter(
    private val inbox: MessageInbox,
    private val store: MacSettingsStore,
    private val scope: CoroutineScope,
    private val openPhoneSettings: () -> Unit = {},
    internal val clock: () -> Long = { System.currentTimeMillis() },
    private val zone: ZoneId = ZoneId.systemDefault(),
    private val appIcons: AppIcons = AppIcons.NONE,
    /** The phone's calls, fed into the call log. */
    calls: StateFlow<List<MirroredCall>> = MutableStateFlow(emptyList()),
    /** The devices currently on the link. */
    private val connected: () -> Set<Fingerprint> = { emptySet() },
    private val leftPage: () -> Unit = {},
    /** The known contacts of each device. */
    private val contacts: () -> Map<Fingerprint, List<Contact>> = { emptyMap() },
) {
    companion object {
        /** The id of the main messages window. */
        const val MESSAGES_WINDOW = "messages"

        private const val MAX_PICTURES = 400
        /** How many conversations each device shows in [byDevice]. */
        private const val DEVICE_ROWS = 3
        /** How many conversations [recent] keeps. */
        private const val RECENT_ROWS = 5
        private const val MAX_RECIPIENTS = 50
        private const val DRAFT_PUSH_MS = 800L
        /** The prefix of the call log's ids. */
        private const val CALLS_PREFIX = "calls:"

        private val TIME = DateTimeFormatter.ofPattern("HH:mm")
        /**
         * Weekday and month names stay English whatever the system locale is.
         */
        private val WEEKDAY = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)
        private val DAY = DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)
        private val DATE = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
        private val LONG_DATE = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)

        /** The id [open] answers to for this conversation: the peer and the key's id, joined by a colon. */
        fun idOf(key: MessageInbox.Key): String = "${key.peer}:${key.id}"

        /** Reads an id made by [idOf]; `null` when it has no peer before the colon. */
        fun keyOf(id: String): MessageInbox.Key? {
            // With no colon, or nothing before the first one, there is no peer and the result is
            // null. The key's id is everything after the first colon and may hold colons itself,
            // so "ab12:chat:7" reads as peer "ab12" and id "chat:7".
            val hex = id.substringBefore(':', "").ifEmpty { return null }
            return MessageInbox.Key(Fingerprint(hex), id.substringAfter(':'))
        }
    }

    private val callLog = CallLog(clock)

    /** Which SIM each conversation uses. */
    private val sims = MutableStateFlow<Map<MessageInbox.Key, Int>>(emptyMap())

    /** The pending draft push of each conversation. */
    private val draftPushes = mutableMapOf<MessageInbox.Key, Job>()

    private val _windows = MutableStateFlow<List<Window>>(emptyList())

    /** The [View] of each open window, by window id. */
    private val views = mutableMapOf<String, View>()

    /** The attachments. */
    private val pictures = PictureCache()

    // Seeded from the inbox and settings as they stand, with no call records yet, so byDevice,
    // recent, open and openNotification have entries before the first combination runs.
    private val sources = combine(
        inbox.state, store.settings, callLog.records, sims, appIcons.revision,
    ) { inbox, settings, records, sims, icons ->
        Sources(inbox, settings, entries(inbox, records), sims, icons)
    }.stateIn(scope, SharingStarted.Eagerly, Sources(inbox.state.value, store.settings.value, entries(inbox.state.value, emptyList()), emptyMap()))

    /** The view of the main window. */
    private val main = View(null)

    /** Every open window. */
    val windows: StateFlow<List<Window>> = _windows.asStateFlow()

    init {
        // Keeps the app icons asked for whenever the inbox's apps change.
        scope.launch {
            // Asks for icons only when the set of apps changes, not on every inbox update.
            inbox.state.map { it.apps }.distinctUntilChanged().collect(appIcons::ask)
        }
        scope.launch {
            // connected() and contacts() are read only when the calls change, so a link or contact
            // change alone leaves the call log as it is until the next calls update.
            calls.collect { callLog.update(it, connected(), contacts()) }
        }
    }

    /** The main window's page. */
    val state: StateFlow<MessagesUiState> get() = main.state

    /** Whether the main messages window is open. */
    val windowOpen: Boolean get() = _windows.value.any { it.id == MESSAGES_WINDOW }

    /** The newest message in the inbox, if any. */
    val latest: StateFlow<NewestMessage?> =
        inbox.state.map { state ->
            state.newest?.let { newest ->
                NewestMessage(newest.key, newest.summary.title, newest.summary.preview, newest.summary.at)
            }
        }.stateIn(scope, SharingStarted.Eagerly, null)

    /** How many messages are unread. */
    val unread: StateFlow<Int> =
        latest.map { it?.unread ?: 0 }.stateIn(scope, SharingStarted.Eagerly, 0)

    /** Each device's newest conversations, in the order the devices first appear. */
    val byDevice: StateFlow<Map<String, DeviceMessages>> =
        sources.map { s ->
            s.entries.groupBy { it.device }.mapValues { (peer, all) ->
                val fp = Fingerprint(peer)
                // connected() is read only when the sources change, not when a device joins or
                // leaves the link. total counts every conversation while entries keeps the newest
                // DEVICE_ROWS, so seven conversations give three rows and a total of 7.
                DeviceMessages(
                    fp.colour,
                    connected = fp in connected(),
                    sent = s.settings[fp].sent,
                    entries = all.sortedByDescending { it.at }.take(DEVICE_ROWS).map { it.summary },
                    total = all.size,
                )
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /** The title and preview of the [RECENT_ROWS] newest conversations. */
    val recent: StateFlow<List<Pair<String, String>>> =
        sources.map { s ->
            s.entries.sortedByDescending { it.at }
                .take(RECENT_ROWS)
                .map { it.summary.title to it.summary.preview }
        }.distinctUntilChanged().stateIn(scope, SharingStarted.Eagerly, emptyList())

    fun forgetCalls() {
        callLog.clear()
    }

    fun onEvent(event: MessagesEvent) {
        main.onEvent(event)
    }

    suspend fun attend() {
        main.attend()
    }

    /** Selects the conversation with this id in the main window; `false` when there is none. */
    fun open(id: String): Boolean {
        val key = keyOf(id)
        // An id that parses but names no current conversation selects nothing.
        if (key != null && sources.value.entries.any { it.key == key }) {
            main.select(key)
            return true
        }
        return false
    }

    /**
     * Selects the conversation a notification came from: the one whose title matches, else one whose
     * title the notification's contains, else the first of that device and app. Returns its id.
     */
    fun openNotification(peer: Fingerprint, app: String, title: String?): String? {
        // Call-log entries are never opened from a notification.
        val candidates = sources.value.entries.filter {
            it.key.peer == peer && it.summary.app == app && !it.callsOnly
        }
        // Only the exact match trims the title. The containment match uses it as given, so "Alice
        // (2)" finds "Alice". A null title falls through to the first candidate in entry order,
        // not the newest.
        val match = candidates.firstOrNull { title != null && it.summary.title.equals(title.trim(), ignoreCase = true) }
            ?: candidates.firstOrNull { title != null && title.contains(it.summary.title, ignoreCase = true) }
            ?: candidates.firstOrNull()
            ?: return null
        main.select(match.key)
        return idOf(match.key)
    }

    fun showWindow() {
        bringForward(MESSAGES_WINDOW)
    }
}
