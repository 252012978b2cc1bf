/*
 * Turns the phone inbox, Mac settings, call records, per-conversation SIM picks and the app-icon
 * revision into one Sources snapshot, and renders that snapshot into page state for each open
 * messages window. Entries are rebuilt on every upstream change: threads that TextMerge links are
 * folded into one entry, and each call is attached to the one-to-one thread whose title matches
 * the caller or grouped into a call-only entry of its own. Each View combines the shared snapshot
 * with its own Local state (selection, search, filter, menus, pickers) and turns UI events into
 * Local updates or inbox calls. The window list, the SIM picks and the pending draft pushes are
 * shared by every view. Property order matters: sims must exist before sources, and sources and
 * pictures before the main View, because that View computes its first state while it is being
 * constructed.
 */
package now.getlinked.mac.messages.presenters

import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import now.getlinked.calls.application.MirroredCall
import now.getlinked.calls.domain.Contact
import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.connection.presenters.NewestMessage
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.messages.application.CallLog
import now.getlinked.messages.application.CallRecord
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.application.MessageInbox.DeviceConversation
import now.getlinked.messages.application.MessageInbox.Key
import now.getlinked.messages.application.MessageInbox.ReplyState
import now.getlinked.messages.application.MessageInbox.State
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.Conversation
import now.getlinked.messages.domain.ConversationSummary
import now.getlinked.messages.domain.TextAddress
import now.getlinked.messages.domain.TextMerge
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.ui.ConversationRow
import now.getlinked.messages.ui.DeletePrompt
import now.getlinked.messages.ui.DeviceMessages
import now.getlinked.messages.ui.MessageTarget
import now.getlinked.messages.ui.MessagesEvent
import now.getlinked.messages.ui.MessagesFilter
import now.getlinked.messages.ui.MessagesUiState
import now.getlinked.messages.ui.MessagingAppFilter
import now.getlinked.messages.ui.NewTextPhone
import now.getlinked.messages.ui.NewTextUiState
import now.getlinked.messages.ui.OpenConversation
import now.getlinked.messages.ui.ReplyStatus
import now.getlinked.messages.ui.Retry
import now.getlinked.messages.ui.SimChoice
import now.getlinked.messages.ui.TextComposer
import now.getlinked.messages.ui.TextProgress
import now.getlinked.messages.ui.TextRecipient
import now.getlinked.messages.ui.ThreadItem
import now.getlinked.notifications.ports.AppIcons
import now.getlinked.telemetry.application.Telemetry
import org.jetbrains.skia.Image

/**
 * clock supplies the current time for the call log, list times and day headers, and zone decides
 * which calendar day a timestamp falls on in every label.
 */
class MessagesPresenter(
    internal val inbox: MessageInbox,
    private val store: MacSettingsStore,
    private val scope: CoroutineScope,
    private val openPhoneSettings: () -> Unit = {},
    internal val clock: () -> Long = CurrentTimeMillis,
    private val zone: ZoneId = ZoneId.systemDefault(),
    private val appIcons: AppIcons = AppIcons.NONE,
    /** The phone's calls, fed into the call log. */
    calls: StateFlow<List<MirroredCall>> = MutableStateFlow(emptyList()),
    /** The devices currently on the link. */
    internal val connected: () -> Set<Fingerprint> = { emptySet() },
    private val leftPage: () -> Unit = {},
    /** The known contacts of each device. */
    private val contacts: () -> Map<Fingerprint, List<Contact>> = { emptyMap() },
) {
    // Constants and the id helpers that map a conversation key to a window or row id and back.
    companion object {
        /** The id of the main messages window. */
        const val MESSAGES_WINDOW = "messages"

        private const val MAX_PICTURES = 400
        /** How many conversations each device shows in [byDevice]. */
        private const val DEVICE_ROWS = 3
        /** How many conversations [recent] keeps. */
        private const val RECENT_ROWS = 5
        /**
         * The new-text picker shows at most this many recipients, with address book matches ahead
         * of thread matches.
         */
        private const val MAX_RECIPIENTS = 50
        /**
         * A draft is pushed to the phone only after typing has paused for this many milliseconds.
         */
        private const val DRAFT_PUSH_MS = 800L
        /** The prefix of the call log's ids. */
        private const val CALLS_PREFIX = "calls:"

        /**
         * A 24-hour clock time with a fixed pattern, used for list rows from today and for each
         * thread item.
         */
        private val TIME = DateTimeFormatter.ofPattern("HH:mm")
        /**
         * The short English weekday, shown in the list for times two to six calendar days ago.
         */
        private val WEEKDAY = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)
        /**
         * The full English weekday, used for day headers two to six days back.
         */
        private val DAY = DateTimeFormatter.ofPattern("EEEE", Locale.ENGLISH)
        /**
         * Day of month and short English month, for list times a week or more old.
         */
        private val DATE = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)
        /**
         * Day, full month name and four-digit year, for day headers that are not within the last
         * week.
         */
        private val LONG_DATE = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)

        /** The id [open] answers to for this conversation: the peer and the key's id, joined by a colon. */
        fun idOf(key: MessageInbox.Key): String = "${key.peer.value}:${key.id}"

        /** Reads an id made by [idOf]; `null` when it has no peer before the colon. */
        fun keyOf(id: String): MessageInbox.Key? {
            // substringBefore with an empty fallback yields "" both when there is no colon and
            // when the id starts with one, so both give null. For "ab12:calls:Sam" the peer is
            // "ab12" and the id is "calls:Sam", because only the first colon splits, so call-only
            // ids made by idOf read back whole.
            val hex = id.substringBefore(':', "").ifEmpty { return null }
            return MessageInbox.Key(Fingerprint(hex), id.substringAfter(':'))
        }
    }

    // Holds the mirrored call records; its records flow is one of the inputs of sources, and
    // Forget and forgetCalls change it.
    internal val callLog = CallLog(clock)

    /** Which SIM each conversation uses. */
    private val sims = MutableStateFlow<Map<MessageInbox.Key, Int>>(emptyMap())

    /** The pending draft push of each conversation. */
    private val draftPushes = mutableMapOf<MessageInbox.Key, Job>()

    // Backing list for windows; the main window and each conversation window appear here at most
    // once, by id.
    private val _windows = MutableStateFlow<List<Window>>(emptyList())

    /** The [View] of each open window, by window id. */
    private val views = mutableMapOf<String, View>()

    /** The attachments. */
    private val pictures = PictureCache()

    // Rebuilt whenever any of the five inputs changes, so entries are recomputed, and connected()
    // re-read, on every inbox, settings, call, SIM or icon change. The seed value is built
    // synchronously from the current inbox and settings with no call records, so views created
    // during construction already have entries to show.
    internal val sources = combine(
        inbox.state, store.settings, callLog.records, sims, appIcons.revision,
    ) { inbox, settings, records, sims, icons ->
        Sources(inbox, settings, entries(inbox, records), sims, icons)
    }.stateIn(scope, SharingStarted.Eagerly, Sources(inbox.state.value, store.settings.value, entries(inbox.state.value, emptyList()), emptyMap()))

    /** The view of the main window. */
    private val main = View(null)

    /** Every open window. */
    val windows: StateFlow<List<Window>> = _windows.asStateFlow()

    // Both coroutines run in the caller's scope for as long as it lives; neither is stopped by
    // closing windows.
    init {
        // Keeps the app icons asked for whenever the inbox's apps change.
        scope.launch {
            // distinctUntilChanged lets the collector run only when the derived names actually
            // differ, not on every inbox update.
            ConversationNamesFlow(inbox.state).distinctUntilChanged().collect(AppIconsCollector(appIcons))
        }
        scope.launch {
            // connected() is read only when the calls change, so a link change alone leaves the
            // call log as it is until the next calls update.
            CallLogWatcher(calls, this@MessagesPresenter).watch()
        }
    }

    /** The main window's page. */
    val state: StateFlow<MessagesUiState> get() = main.state

    /** Whether the main messages window is open. */
    val windowOpen: Boolean get() = _windows.value.any { it.id == MESSAGES_WINDOW }

    /** The newest message in the inbox, if any. */
    internal val latest: StateFlow<NewestMessage?> =
        NewestMessageFlow(inbox.state).stateIn(scope, SharingStarted.Eagerly, null)

    /** How many messages are unread. */
    val unread: StateFlow<Int> =
        latest.map { it?.row?.unread ?: 0 }.stateIn(scope, SharingStarted.Eagerly, 0)

    /** Each device's newest conversations, in the order the devices first appear. */
    val byDevice: StateFlow<Map<String, DeviceMessages>> =
        sources.map { s ->
            val now = clock()
            // groupBy keeps first-appearance order, so devices follow the order of the sorted
            // entries. For a device with five entries, two of them unread, the rows hold three
            // entries and unread is 2.
            s.entries.groupBy { it.key.peer.value }.mapValues { (_, all) ->
                // unread counts every conversation while the rows keep the newest DEVICE_ROWS.
                DeviceMessages(
                    conversations = all.sortedWith(EntriesByTimeDescending()).take(DEVICE_ROWS).map { row(it, false, now, s) },
                    unread = all.count(::unread),
                )
            }
        }.stateIn(scope, SharingStarted.Eagerly, emptyMap())

    /** The title and preview of the [RECENT_ROWS] newest conversations. */
    val recent: StateFlow<List<Pair<String, String>>> =
        sources.map { s ->
            s.entries.sortedWith(EntriesByTimeDescending())
                .take(RECENT_ROWS)
                .map { it.summary.title to (it.summary.last?.let { last -> snippet(last, it.summary.group) } ?: "") }
        }.distinctUntilChanged().stateIn(scope, SharingStarted.Eagerly, emptyList())

    // Empties the call log; the change reaches the entries through the records flow combined into
    // sources.
    fun forgetCalls() {
        callLog.clear()
    }

    // Events from the main window go to its View; conversation windows get their own View through
    // view().
    fun onEvent(event: MessagesEvent) {
        main.onEvent(event)
    }

    // Suspends for as long as the main View is attended.
    suspend fun attend() {
        main.attend()
    }

    /** Selects the conversation with this id in the main window; `false` when there is none. */
    fun open(id: String): Boolean {
        // The key must parse and still be among the current entries, call-only ones included;
        // otherwise nothing changes.
        val key = keyOf(id)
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
        // Call-only entries are left out, so a notification always lands on a message thread of
        // that phone and app.
        val candidates = sources.value.entries.filter {
            it.key.peer == peer && it.summary.app == app && !it.callsOnly
        }
        // The first test compares the whole trimmed title case-insensitively; the second accepts a
        // notification title such as "Sam (2 messages)" that contains the entry title "Sam". With
        // a null title both tests fail and the first candidate in entry order is chosen; with no
        // candidates the method returns null and selects nothing.
        val match = candidates.firstOrNull { title != null && it.summary.title.equals(title.trim(), ignoreCase = true) }
            ?: candidates.firstOrNull { title != null && title.contains(it.summary.title, ignoreCase = true) }
            ?: candidates.firstOrNull()
            ?: return null
        // Selecting also clears the main window's search and filter, so the chosen entry is not
        // hidden by them.
        main.select(match.key)
        return idOf(match.key)
    }

    // Opens the main window, or raises its focus counter when it is already open.
    fun showWindow() {
        bringForward(MESSAGES_WINDOW)
    }

    // Only conversation windows own an entry in views, so dropping it here makes a reopened window
    // start from a fresh Local.
    fun closeWindow(id: String) {
        _windows.update { windows -> windows.filterNot { it.id == id } }
        if (id != "messages") views.remove(id)
    }

    // Iterates the list as it was before the first close, closing each window in turn.
    fun closeWindows() = _windows.value.forEach { closeWindow(it.id) }

    // Open — or focus — the window showing `id`.
    fun openConversationWindow(id: String) {
        // Any id that keyOf can read is accepted, even when no entry has that key yet.
        if (keyOf(id) == null) return
        bringForward(id)
    }

    // Creates the View on first request and reuses it afterwards; an id without a peer before a
    // colon gives a View that is not fixed to any conversation.
    fun view(id: String) = views.getOrPut(id) { View(keyOf(id)) }

    // A new id is appended with focus 0; an open one gets its focus raised by one, which makes the
    // Window unequal to its old value so the StateFlow emits even though the list of ids is
    // unchanged.
    private fun bringForward(id: String) {
        _windows.update { windows ->
            val hit = windows.firstOrNull { it.id == id }
            if (hit == null) windows + Window(id)
            else windows.map { if (it.id == id) it.copy(focus = it.focus + 1) else it }
        }
    }

    // Phones that are online or connected right now and whose texts can be sent.
    private fun phonesForText(sources: Sources): List<Fingerprint> {
        // A phone counts as online when any of its conversations reports online or the link lists
        // it as connected.
        val online = sources.inbox.conversations
                .filter { it.online }
                .map { it.key.peer }
                .toSet() + connected()
        // Only phones with a texts state whose sending flag is set and that are online are
        // returned, in the texts map's order.
        return sources.inbox.texts
                .filter { it.value.sending && it.key in online }
                .keys.toList()
    }

    // A phone's name from settings, else the name its conversation reports, else empty.
    private fun deviceName(id: Fingerprint, sources: Sources): String =
            sources.settings.deviceNames[id.value]
                    ?: sources.inbox.conversations
                            .firstOrNull { it.key.peer == id }
                            ?.deviceName
                    ?: ""

    // The delete prompt for `target`, or null when the conversation it names is no longer listed.
    // The app name prefers the phone's texts state over the conversation summary.
    private fun deletePrompt(target: MessageTarget, sources: Sources, open: Entry?): DeletePrompt? {
        // A conversation target is looked up among the listed entries; a message target uses the
        // entry open in this view.
        val state =
                when (target) {
                    is MessageTarget.Conversation -> keyOf(target.id)?.let { key -> sources.entries.firstOrNull { it.key == key } }
                    is MessageTarget.Message -> open
                }
                        ?: return null
        // The phone's texts state is looked up only for its app name.
        val text = sources.inbox.texts[state.key.peer]
        // The last flag tells the prompt whether a single message, rather than a whole
        // conversation, is being deleted.
        return DeletePrompt(
                target,
                state.summary.title,
                text?.appName ?: state.summary.appName,
                target is MessageTarget.Message,
        )
    }

    // Builds the picker from the phone's contacts and its one-to-one threads, both filtered by the
    // trimmed query; the untrimmed search is echoed back so the field shows what was typed.
    private fun newText(picker: NewText, sources: Sources): NewTextUiState {
        val query = picker.search.trim()

        // Looked up on each call rather than held.
        val book = mutableListOf<TextRecipient>()
        // Each matching number of a contact becomes its own recipient, so a contact with two
        // numbers can appear twice, and a name match keeps every number of that contact.
        contacts()[picker.phone].orEmpty().forEach { contact ->
            contact.numbers.filter { newTextFits(query, contact.name, it.number) }.forEach { number ->
                book.add(
                        TextRecipient(
                                name = contact.name,
                                address = number.number,
                                label = number.label,
                                // The contact photo is base64 and decoded here.
                                avatar = contact.photo?.let { picture(it) },
                        )
                )
            }
        }

        // One-to-one threads on this phone that match the query and aren't already in the address book results.
        val seen =
                sources.inbox.conversations
                        .filter { it.key.peer == picker.phone && it.summary.text?.addresses?.size == 1 }
                        .mapNotNull { conversation ->
                            val address = conversation.summary.text?.addresses?.single() ?: return@mapNotNull null
                            // The thread title serves as the recipient name, and it has no label
                            // or avatar.
                            val recipient =
                                    TextRecipient(
                                            name = conversation.summary.title,
                                            address = address,
                                    )
                            // A thread whose address the address book results already cover, as
                            // judged by TextAddress.same, is dropped by the following filter.
                            recipient.takeIf { newTextFits(query, conversation.summary.title, address) }
                        }
                        .filterNot { seen -> book.any { TextAddress.same(it.address, seen.address) } }

        // The phone choice is listed only when more than one phone can send; with a single phone
        // the list is empty.
        val phones = phonesForText(sources)
        // Address book recipients come first, so the cap of MAX_RECIPIENTS cuts thread matches
        // before contacts.
        return NewTextUiState(
                search = picker.search,
                recipients = book.plus(seen).take(MAX_RECIPIENTS),

                // Typed text that reads as a number becomes a recipient of its own.
                typed = query.takeIf(TextAddress::isNumber)?.let { TextRecipient(name = it, address = it) },
                phones =
                        phones.takeIf { it.size > 1 }
                                .orEmpty()
                                .map { NewTextPhone(id = it.value, name = deviceName(it, sources)) },
                phone = picker.phone.value,
        )
    }

    // The draft is saved locally on every change, while the push to the phone is delayed and
    // restarted on each change. Typing a key every 200 ms therefore pushes once, 800 ms after the
    // last key.
    private fun draftChanged(open: Entry, text: String) {
        inbox.draft(open.key, text, open.summary.title)

        // Cancelling the pending push before launching a new one keeps at most one push job per
        // conversation.
        draftPushes.remove(open.key)?.cancel()
        // Call-only entries and new-text threads keep their draft on the Mac only and are never
        // pushed.
        if (open.callsOnly || Conversation.isNewText(open.key.id)) return

        // Debounce pushing the draft while the user is still typing.
        draftPushes[open.key] = scope.launch {
            delay(DRAFT_PUSH_MS)
            inbox.pushDraft(open.key)
        }
    }

    // The pending push is cancelled so the now empty draft is pushed at once instead of after the
    // delay.
    private fun clearDraft(open: Entry) {
        draftPushes.remove(open.key)?.cancel()
        inbox.draft(open.key, "", open.summary.title)
        if (!open.callsOnly && !Conversation.isNewText(open.key.id)) inbox.pushDraft(open.key)
    }

    // Sending needs a message entry that is online and can reply. The draft text comes from the
    // current inbox snapshot rather than from sources, so the latest keystrokes are used.
    private fun send(open: Entry) {
        if (open.callsOnly || !open.conversation.online || !open.summary.canReply) return
        val snapshot = inbox.state.value

        val text = snapshot.drafts[open.key]?.text?.trim().orEmpty()
        // The reply state is read on the conversation that replies actually go to, which is the
        // linked one when replyVia is set.
        val replying = snapshot.replies[open.replyVia ?: open.key] == MessageInbox.ReplyState.Sending
        // A text thread is sent as a text message unless replies go through a linked conversation.
        val sms = open.replyVia == null && open.summary.text != null
        // An empty or blank draft is never sent; a reply still sending blocks another notification
        // reply but not a text message.
        if (text.isEmpty() || (replying && !sms)) return

        // The draft is cleared before the message goes out, so the composer empties immediately.
        clearDraft(open)
        if (sms) {
            // The SIM picked for this conversation is passed along; with no SIM known the id is
            // null.
            inbox.sendText(open.key, text, simOf(open, sources.value)?.id)
        } else {
            inbox.reply(open.replyVia ?: open.key, text)
        }
    }

    // A failed message with a nonce is retried through the inbox; one without a nonce is sent
    // again as a new text with the current SIM.
    private fun retry(open: Entry, retry: Retry) {
        when (val nonce = retry.nonce) {
            null -> inbox.sendText(open.key, retry.text, simOf(open, sources.value)?.id)
            else -> inbox.retry(nonce)
        }
    }

    // The wanted SIM is this presenter's pick for the conversation, else the thread's own SIM,
    // else the phone's default. If no listed SIM has that id the first listed SIM is used, so a
    // pick of 2 on a phone that lists only SIM 1 gives SIM 1. The result is null when the phone
    // has no texts state or lists no SIMs.
    private fun simOf(entry: Entry, sources: Sources): SimChoice? {
        val texts = sources.inbox.texts[entry.key.peer] ?: return null
        val sim = texts.sims.firstOrNull { it.id == (sources.sims[entry.key] ?: entry.summary.text?.sim ?: texts.defaultSim) }
            ?: texts.sims.firstOrNull()
            ?: return null
        return SimChoice(sim.id, sim.label, sim.carrier)
    }

    // An entry must pass the filter first and then the search.
    private fun matches(entry: Entry, local: Local, sources: Sources): Boolean {
        val summary = entry.summary
        val shown = when (val filter = local.filter) {
            MessagesFilter.All -> true
            MessagesFilter.Unread -> unread(entry)
            MessagesFilter.Calls -> entry.calls.isNotEmpty()
            MessagesFilter.Drafts -> hasDraft(entry, sources.inbox)
            // OtherApps keeps conversations that are neither text threads nor from a texting app.
            MessagesFilter.OtherApps -> summary.text == null && !summary.textingApp
            is MessagesFilter.App -> summary.app == filter.app
        }
        if (!shown) return false

        // A blank search matches everything; otherwise the title or the last message's text must
        // contain it, ignoring case.
        val query = local.search.trim()
        if (query.isNotEmpty() &&
            !summary.title.contains(query, ignoreCase = true) &&
            summary.last?.text?.contains(query, ignoreCase = true) != true
        ) return false
        return true
    }

    // Reads the flag entry() worked out, which is set when the thread or any linked thread is
    // unread.
    internal fun unread(entry: Entry): Boolean = entry.unread

    // A draft made only of whitespace does not count.
    private fun hasDraft(entry: Entry, inbox: MessageInbox.State): Boolean =
        inbox.drafts[entry.key]?.text?.isNotBlank() == true

    // Builds the full list: message entries with their linked threads and matched calls folded in,
    // plus one entry for each group of unmatched calls, sorted with EntriesByTimeDescending.
    private fun entries(inbox: MessageInbox.State, callRecords: List<CallRecord>): List<Entry> {
        // Each call belongs to the one-to-one conversation on the same device whose
        // title matches the caller. A call with no such thread gets its own entry.
        val callsByThread = mutableMapOf<MessageInbox.Key, MutableList<CallRecord>>()
        // Calls that match no thread, grouped by a key on their phone.
        val callEntries = mutableMapOf<MessageInbox.Key, MutableList<CallRecord>>()
        callRecords.forEach { record ->
            val caller = record.caller?.trim()?.takeIf { it.isNotEmpty() }
            // A blank or missing caller never matches a thread; when several threads match, the
            // first in inbox order wins.
            val thread =
                caller?.let { name ->
                    inbox.conversations.firstOrNull {
                        it.key.peer == record.peer &&
                            !it.summary.group &&
                            it.summary.title.equals(name, ignoreCase = true)
                    }
                }
            if (thread != null) {
                callsByThread.getOrPut(thread.key) { mutableListOf() }.add(record)
            } else {
                // Calls on one phone from the same caller, or from the same app when the caller is
                // missing or blank, share one key. Two unmatched calls from "Alex" both land under
                // the id "calls:Alex".
                val key = MessageInbox.Key(record.peer, "calls:${caller ?: record.appName}")
                callEntries.getOrPut(key) { mutableListOf() }.add(record)
            }
        }
        // Read once per rebuild; call-only entries take their online flag from it.
        val online = connected()
        // When a phone has several conversations, the name of the last one wins.
        val phoneNames = inbox.conversations.associate { it.key.peer to it.deviceName }
        // Hidden threads never appear in the list and take no part in the merge.
        val inboxConversations = inbox.conversations.filterNot(inbox::isHidden)
        // Group the threads of one device that TextMerge links to a common thread.
        val linked =
            inboxConversations
                .groupBy { it.key.peer }
                .flatMap { (peer, device) ->
                    TextMerge.links(device.map { it.summary }).map { (right, left) ->
                        MessageInbox.Key(peer, left) to device.first { it.key.id == right }
                    }
                }.groupBy({ it.first }, { it.second })

        // Threads that were folded into another one are removed from the list so each shows only
        // once, inside the entry it was linked to.
        val linkedKeys = linked.values.flatten().map { it.key }.toSet()
        val messageEntries =
            inboxConversations
                .filter { it.key !in linkedKeys }
                .map { entry(it, linked[it.key].orEmpty(), callsByThread[it.key].orEmpty(), inbox) }

        // Each call-only entry gets a summary built only from its first record; its title is that
        // record's caller, else the app name.
        val pureCallEntries =
            callEntries.map { (key, records) ->
                val first = records.first()
                val title = first.caller ?: first.appName
                Entry(
                    conversation =
                        MessageInbox.DeviceConversation(
                            key = key,
                            deviceName = phoneNames[key.peer].orEmpty(),
                            summary = ConversationSummary(key.id, first.app, first.appName, title),
                            online = key.peer in online,
                        ),
                    calls = records,
                    callsOnly = true,
                )
            }

        // Message entries and call-only entries are sorted together.
        return (messageEntries + pureCallEntries).sortedWith(EntriesByTimeDescending())
    }

    // Builds one entry from a thread and the threads TextMerge linked to it, deciding whether
    // replies go through a linked thread.
    private fun entry(
        conversation: DeviceConversation,
        linked: List<DeviceConversation>,
        calls: List<CallRecord>,
        inbox: State,
    ): Entry {
        // The phone's texts state is used for its reading flag and for the pending items that mark
        // the entry as waiting.
        val summary = conversation.summary
        val phone = inbox.texts[conversation.key.peer]
        val reading = phone?.reading ?: false
        // The first linked thread that can reply becomes the replier.
        val replier = linked.firstOrNull { it.summary.canReply }
        val ahead = linked.any { TextMerge.ahead(summary.last, it.summary.last) }
        // Replies go through the linked thread when there is a replier and either a linked thread
        // is ahead or this thread cannot reply itself. For a text thread that cannot reply with a
        // linked notification thread that can, replyVia becomes the linked key and the merged
        // summary can reply.
        val viaNotification =
            replier != null && (ahead || !summary.canReply)
        // The merged summary shows the newest last message across all threads, can reply when any
        // of them can, and borrows a linked avatar when this thread has none.
        val selected = summary.copy(
            last = (listOfNotNull(summary.last) + linked.mapNotNull { it.summary.last })
                .maxByOrNull { it.time },
            canReply = summary.canReply || replier != null,
            avatar = summary.avatar
                ?: linked.firstNotNullOfOrNull { it.summary.avatar },
        )
        val primary = conversation.copy(summary = selected)
        // callsOnly is set only while the phone is reading its texts, and then for a texting-app
        // thread with no text info or for a thread replied to through a linked one that is ahead.
        return Entry(
            conversation = primary,
            unread = inbox.isUnread(conversation) ||
                linked.any { inbox.isUnread(it) },
            calls = calls,
            linked = linked,
            callsOnly = reading &&
                ((summary.textingApp && summary.text == null) ||
                    (ahead && viaNotification)),
            replyVia = replier?.key?.takeIf { viaNotification },
            waitingOnPhone = inbox.toFinish[conversation.key.peer]
                ?.any { it.conversation == conversation.key.id } == true,
        )
    }

    /** One row of the conversation list. */
    internal fun row(
        entry: Entry,
        selected: Boolean,
        now: Long,
        sources: Sources,
    ): ConversationRow {
        // A call is used as the snippet only when it is at least as new as the last message; with
        // no last message any call qualifies.
        val summary = entry.summary
        // lastCall is the first record in the entry's calls list.
        val call = entry.lastCall?.takeIf { it.time >= (summary.last?.time ?: 0L) }
        // A time of 0, with neither a message nor a call, leaves the time text empty.
        return ConversationRow(
            id = idOf(entry.key),
            title = summary.title,
            app = summary.app,
            appName = summary.appName,
            avatar = picture(summary.avatar),
            snippet = call?.let { callSnippet(it) }
                ?: summary.last?.let { snippet(it, summary.group) }
                ?: "",
            time = entry.time.takeIf { it > 0L }?.let { listTime(it, now) } ?: "",
            unread = unread(entry),
            rcs = entry.rcs,
            selected = selected,
            appIcon = appIcon(summary.app, summary.appName),
            draft = hasDraft(entry, sources.inbox),
            waitingOnPhone = entry.waitingOnPhone,
            canDeleteOnPhone = canDelete(entry),
        )
    }

    // Deleting on the phone needs a real text thread, not a new-text one, on an online phone with
    // nothing pending for it.
    private fun canDelete(entry: Entry): Boolean =
        entry.summary.text != null && !Conversation.isNewText(entry.key.id) &&
            entry.conversation.online && !entry.waitingOnPhone

    // Looks the icon up in the shared bitmap map by the key AppIcons gives for this app; null when
    // there is none.
    private fun appIcon(app: String, appName: String): ImageBitmap? =
        AppIconBitmaps.shared[appIcons.icon(app, appName)]

    // Builds the open conversation pane, including the timeline of messages and calls, the reply
    // status and the SIM composer.
    private fun conversation(entry: Entry, sources: Sources): OpenConversation {
        val summary = entry.summary
        val key = entry.key
        val thread = sources.inbox.threads[key]
        // Messages of this thread and its linked threads; when none are shown yet the summary's
        // last message is used, if the inbox still shows it.
        val messages = sources.inbox.shown(key, entry.linked.map { it.key })
            .ifEmpty {
                listOfNotNull(summary.last)
                    .filter { sources.inbox.shows(key, it) }
                    .map { MessageInbox.ShownMessage(it) }
            }
        // The reply state is read on the thread replies go to, as in send.
        val reply = sources.inbox.replies[entry.replyVia ?: key]
        // loading stays true until the thread has been loaded, except for call-only entries; more
        // falls back to comparing the summary's count with the messages shown.
        return OpenConversation(
            id = idOf(key),
            title = summary.title,
            app = summary.app,
            appName = summary.appName,
            deviceName = sources.settings.deviceNames[key.peer.value]
                ?: entry.conversation.deviceName,
            online = entry.conversation.online,
            avatar = picture(summary.avatar),
            group = summary.group,
            items = items(
                messages, entry.calls, summary.group, thread?.avatars.orEmpty(),
                canDelete(entry), sources.inbox.photos,
            ),
            loading = !entry.callsOnly && (thread?.loading ?: true),
            more = !entry.callsOnly &&
                (thread?.more ?: (summary.count > messages.size)),
            canReply = summary.canReply,
            draft = sources.inbox.drafts[key]?.text ?: "",
            reply = when (reply) {
                // A failed reply is flagged offline or without a reply action only for those exact
                // reason strings; any other reason gives a failure with both flags false.
                ReplyState.Sending -> ReplyStatus.Sending
                is ReplyState.Failed -> ReplyStatus.Failed(
                    offline = reply.reason == "offline",
                    noReplyAction = reply.reason == "no-reply-action",
                )

                // A sent reply and no reply state both show no status.
                ReplyState.Sent, null -> null
            },
            appIcon = appIcon(summary.app, summary.appName),
            callsOnly = entry.callsOnly,
            texts = if (summary.text == null || entry.replyVia != null || summary.group)
                null else TextComposer(
                    sim = simOf(entry, sources),
                    sims = sources.inbox.texts[key.peer]
                        ?.sims
                        ?.map { SimChoice(it.id, it.label, it.carrier) }
                        .orEmpty(),
                ),
            rcs = entry.rcs,
            isText = summary.text != null,
            canDeleteOnPhone = canDelete(entry),
            textingApp = sources.inbox.texts[key.peer]?.appName,
        )
    }

    // Gives each message a string key from its time, sender side, sender and text hash. Map.merge
    // stores 1 the first time a basis is seen, so the first of several identical messages ends in
    // "|1" and later ones take the value KeyedPlus merges in. The keys depend only on the list and
    // its order, which lets messageAt find a message again from a key in the UI.
    private fun keyed(messages: List<MessageInbox.ShownMessage>): List<Pair<String, MessageInbox.ShownMessage>> {
        val seen = LinkedHashMap<String, Int>()
        return messages.map { shown ->
            val message = shown.message
            // Text is hashed, so two messages differing only in text can still share a basis when
            // their hashes collide; the sequence then keeps the keys apart.
            val basis = "${message.time}|${message.fromMe}|${message.sender}|${message.text.hashCode()}"
            val sequence = seen.merge(basis, 1, KeyedPlus)
            "$basis|$sequence" to shown
        }
    }

    // Recomputes the keys over the same shown list that items uses and returns the message with
    // that key, or null when it is gone.
    private fun messageAt(entry: Entry, key: String): ChatMessage? {
        val shown =
            keyed(inbox.state.value.shown(entry.key, entry.linked.map { it.key }))
        return shown.find { (k, _) -> k == key }?.second?.message
    }

    // Lays out the timeline: a day header whenever the local date changes, then calls and messages
    // in ItemsByTime order.
    private fun items(
        messages: List<MessageInbox.ShownMessage>,
        calls: List<CallRecord>,
        group: Boolean,
        avatars: Map<String, String>,
        canDelete: Boolean,
        photos: Map<String, String>,
    ): List<ThreadItem> {
        val items = mutableListOf<ThreadItem>()
        // Today is taken once from the clock so every header in one pass is labelled against the
        // same day.
        val today = Instant.ofEpochMilli(clock()).atZone(zone).toLocalDate()
        var day: LocalDate? = null
        var previous: ChatMessage? = null
        val placed = mutableMapOf<String, Int>()
        val said = keyed(messages).map<Pair<String, MessageInbox.ShownMessage>, Event> { Event.Said(it.first, it.second) }
        val called = calls.map<CallRecord, Event> { Event.Called(it) }
        // Messages and calls are merged into one list before sorting so they interleave by time.
        for (event in (said + called).sortedWith(ItemsByTime())) {
            val date = Instant.ofEpochMilli(event.time).atZone(zone).toLocalDate()
            // A new day also resets the previous message, so the first message of a day shows its
            // sender again.
            if (date != day) {
                items += ThreadItem.Day(dayLabel(date, today))
                day = date
                previous = null
            }
            when (event) {
                is Event.Called -> {
                    // Built from the call's peer, id and time; the first call with a given base
                    // keeps it plain because Map.merge stores 1 for an absent key.
                    val base = "call:${event.call.peer}:${event.call.id}:${event.call.time}"
                    // Calls sharing peer, id and time get a "#n" suffix so their keys stay unique.
                    val key = base.takeIf { placed.merge(base, 1, ItemsPlus)!! - 1 == 0 } ?: "$base#${placed[base]!! - 1}"
                    items += ThreadItem.Call(
                        key,
                        event.call.caller ?: event.call.appName,
                        TIME.format(Instant.ofEpochMilli(event.call.time).atZone(zone)),
                        event.call.missed,
                        event.call.duration?.let(::duration),
                    )
                    // A call between messages makes the next message show its sender again.
                    previous = null
                }
                is Event.Said -> {
                    val message = event.message
                    // The sender name is wanted after a break, after one of your own messages, or
                    // when the sender changes; it is shown only in groups and never on your own
                    // messages.
                    val name = previous == null || previous!!.fromMe || previous!!.sender != message.sender
                    // Status is mapped to TextProgress by enum name, a retry is offered only for
                    // failed messages, each photo becomes null when it is missing from the photos
                    // map or cannot be decoded, and a message can be deleted only when it has an
                    // id.
                    items += ThreadItem.Message(
                        event.key,
                        message.text,
                        TIME.format(Instant.ofEpochMilli(message.time).atZone(zone)),
                        message.fromMe,
                        message.sender,
                        message.sender?.let(avatars::get)?.let(::picture),
                        group && !message.fromMe && name,
                        message.status?.let { TextProgress.valueOf(it.name) },
                        message.takeIf { it.status == TextStatus.Failed }?.let { Retry(event.shown.nonce, it.text) },
                        message.photos.map { photos[it.id]?.let(::picture) },
                        canDelete && message.id != null,
                    )
                    previous = message
                }
            }
        }
        return items
    }

    // Your own messages read "You: hi"; in groups a known sender prefixes the text, as in "Ann:
    // hi".
    private fun snippet(message: ChatMessage, group: Boolean) =
        when {
            message.fromMe -> "You: ${message.text}"
            group && message.sender != null -> "${message.sender}: ${message.text}"
            else -> message.text
        }

    // A missed call reads "Missed call" even when it has a duration.
    private fun callSnippet(call: CallRecord) =
        when {
            call.missed -> "Missed call"
            call.duration != null -> "Call, ${duration(call.duration!!)}"
            else -> "Call"
        }

    // Rounds down to whole minutes but never below one, so 30 seconds gives "1 min" and 3,900,000
    // ms, which is 65 minutes, gives "1 h 05 min".
    private fun duration(millis: Long): String {
        val minutes = (millis / 60_000).coerceAtLeast(1)
        if (minutes < 60) return "$minutes min"
        val hours = minutes / 60
        return "%d h %02d min".format(hours, minutes % 60)
    }

    // Counts calendar days in the zone, not 24-hour spans, so a message at 23:50 reads "Yesterday"
    // at 00:10. Today and any future time show the clock time, two to six days back the short
    // weekday, and older times the day and month.
    private fun listTime(at: Long, now: Long): String {
        val moment = Instant.ofEpochMilli(at).atZone(zone)
        val days = ChronoUnit.DAYS.between(moment.toLocalDate(), Instant.ofEpochMilli(now).atZone(zone).toLocalDate())
        return when {
            days <= 0 -> TIME.format(moment)
            days == 1L -> "Yesterday"
            days < 7 -> WEEKDAY.format(moment)
            else -> DATE.format(moment)
        }
    }

    // Future days and days a week or more old both get the long date, since neither falls into the
    // earlier branches.
    private fun dayLabel(day: LocalDate, today: LocalDate): String {
        val days = ChronoUnit.DAYS.between(day, today)
        return when {
            days == 0L -> "Today"
            days == 1L -> "Yesterday"
            days in 2..6 -> DAY.format(day)
            else -> LONG_DATE.format(day)
        }
    }

    // Decoded images are cached by their base64 text. A failed decode returns from picture out of
    // the lambda, so nothing is stored and the same text is decoded again on the next call; a null
    // input gives null.
    private fun picture(base64: String?): ImageBitmap? {
        base64 ?: return null
        return pictures.getOrPut(base64) {
            runCatching {
                val bytes = Base64.getDecoder().decode(base64)
                Image.makeFromEncoded(bytes).toComposeImageBitmap()
            }.getOrNull() ?: return null
        }
    }

    // An empty query matches everything, and a name match wins next. Otherwise only the digits are
    // compared: "+44 20" becomes "4420" and matches a number whose digits contain it. A query
    // without digits is compared as typed against a string made only of digits, so it can match
    // only by name.
    private fun newTextFits(query: String, name: String, number: String): Boolean {
        if (query.isEmpty()) return true
        if (name.contains(query, ignoreCase = true)) return true
        val digits = number.filter(Char::isDigit)
        val needle = query.filter(Char::isDigit).ifEmpty { query }
        return digits.contains(needle)
    }

    // A timeline event, a message or a call, sorted together by time in items.
    sealed interface Event {
        val time: Long

        data class Said(val key: String, val shown: MessageInbox.ShownMessage) : Event {
            val message: ChatMessage get() = shown.message
            override val time get() = message.time
        }

        data class Called(val call: CallRecord) : Event {
            override val time get() = call.time
        }
    }

    // One window's own view state: the selected key, search, filter and open menus, prompts and
    // pickers. The key may name an entry that no longer exists, and selection then falls back.
    data class Local(
        val key: MessageInbox.Key? = null,
        val search: String = "",
        val filter: MessagesFilter = MessagesFilter.All,
        val menuOpen: Boolean = false,
        val contextMenuTarget: MessageTarget? = null,
        val deleting: MessageTarget? = null,
        val simMenuOpen: Boolean = false,
        val newText: NewText? = null,
    )

    // The open new-text picker: its raw search text and the phone it searches.
    data class NewText(
        val search: String = "",
        val phone: Fingerprint,
    )

    // One row of the list, either a message thread with its linked threads and matched calls or a
    // group of calls alone.
    data class Entry(
        val conversation: MessageInbox.DeviceConversation,
        val calls: List<CallRecord>,
        val callsOnly: Boolean,
        val unread: Boolean = false,
        val linked: List<MessageInbox.DeviceConversation> = emptyList(),
        val rcs: Boolean = false,
        val replyVia: MessageInbox.Key? = null,
        val waitingOnPhone: Boolean = false,
    ) {
        val key: MessageInbox.Key get() = conversation.key
        val summary: ConversationSummary get() = conversation.summary
        val lastCall get() = calls.firstOrNull()
        /**
         * The newer of the last message and the first call record; 0 when there is neither.
         */
        val time get() = maxOf(summary.last?.time ?: 0L, lastCall?.time ?: 0L)
    }

    // A window by id; focus only changes so that raising an open window re-emits the list.
    data class Window(val id: String, val focus: Int = 0)

    // One window's presentation. A fixed key pins it to that conversation; without one it follows
    // Local's selection.
    inner class View(
        internal val fixed: MessageInbox.Key?,
    ) {
        /**
         * Starts with the fixed key selected, or nothing for the main window.
         */
        val local = MutableStateFlow(Local(fixed))

        /**
         * The first state is computed synchronously, so the window has content before the combined
         * flow emits.
         */
        val state: StateFlow<MessagesUiState> = combine(sources, local, StatePresenter(this))
            .stateIn(scope, SharingStarted.Eagerly, present(sources.value, local.value))

        // Switches to the given conversation and resets the per-conversation view state.
        internal fun select(key: MessageInbox.Key) {
            // The positional copy sets key, search, filter, menuOpen and contextMenuTarget,
            // leaving a pending delete, the SIM menu and the new-text picker as they were.
            local.update { it.copy(key, "", MessagesFilter.All, false, null) }
        }

        // Suspends for as long as the inbox attends this view.
        suspend fun attend() {
            // coroutineScope keeps attend suspended until every child that AttendBlock starts has
            // finished, and cancels them all together when attend is cancelled.
            coroutineScope {
                AttendBlock(this@MessagesPresenter, this@View)(this)
            }
        }

        fun onEvent(event: MessagesEvent) {
            // Every event is logged before it is handled.
            Telemetry.action(event)
            when (event) {
                is MessagesEvent.SearchChanged ->
                    local.update { it.copy(search = event.text) }
                is MessagesEvent.FilterChanged ->
                    local.update { it.copy(filter = event.filter) }
                is MessagesEvent.Open -> keyOf(event.id)?.let { key ->
                    local.update { it.copy(key = key, menuOpen = false) }
                }
                is MessagesEvent.OpenInOwnWindow -> openConversationWindow(event.id)
                // Opens the main window and then calls leftPage.
                MessagesEvent.OpenInNewWindow -> { showWindow(); leftPage() }
                // Call-only entries have no older messages to load.
                MessagesEvent.LoadOlder -> selected()?.takeIf { !it.callsOnly }
                    ?.let { inbox.loadOlder(it.key) }
                is MessagesEvent.DraftChanged -> selected()?.let { draftChanged(it, event.text) }
                MessagesEvent.Send -> selected()?.let { send(it) }
                MessagesEvent.Call -> {}
                is MessagesEvent.MenuOpenChanged ->
                    local.update { it.copy(menuOpen = event.open) }
                // Forgets the thread in the inbox unless it is call-only, forgets its calls by
                // phone and title, and returns the selection to the fixed key, which for the main
                // window is none, so selection falls back to the first match.
                MessagesEvent.Forget -> {
                    selected()?.let { entry ->
                        if (!entry.callsOnly) inbox.forget(entry.key)
                        callLog.forget(entry.key.peer, entry.summary.title)
                    }
                    local.update { it.copy(key = fixed, menuOpen = false) }
                }
                MessagesEvent.OpenPhoneSettings -> openPhoneSettings()
                MessagesEvent.MarkAllRead -> inbox.markAllRead()
                is MessagesEvent.ContextMenuChanged ->
                    local.update { it.copy(contextMenuTarget = event.target) }
                is MessagesEvent.RemoveFromMac -> {
                    removeFromMac(event.target)
                    local.update { it.copy(menuOpen = false, contextMenuTarget = null) }
                }
                is MessagesEvent.AskDeleteOnPhone ->
                    local.update {
                        it.copy(
                            menuOpen = false,
                            contextMenuTarget = null,
                            deleting = event.target,
                        )
                    }
                MessagesEvent.CancelDeleteOnPhone ->
                    local.update { it.copy(deleting = null) }
                // The target is read before deleting is cleared; with nothing pending the confirm
                // only clears the prompt.
                MessagesEvent.ConfirmDeleteOnPhone -> {
                    local.value.deleting?.let(::deleteOnPhone)
                    local.update { it.copy(deleting = null) }
                }
                is MessagesEvent.Retry -> selected()?.let { retry(it, event.retry) }
                is MessagesEvent.SimMenuChanged ->
                    local.update { it.copy(simMenuOpen = event.open) }
                is MessagesEvent.SimPicked -> {
                    // The pick is stored presenter-wide, so every view of that conversation uses
                    // it and sources rebuild with it.
                    selected()?.let { open -> sims.update { it + (open.key to event.id) } }
                    local.update { it.copy(simMenuOpen = false) }
                }
                // The picker opens on the first phone able to send; when none can, nothing
                // happens.
                MessagesEvent.NewText -> phonesForText(sources.value).firstOrNull()
                    ?.let { phone ->
                        local.update { it.copy(newText = NewText(phone = phone)) }
                    }
                MessagesEvent.NewTextClosed ->
                    local.update { it.copy(newText = null) }
                is MessagesEvent.NewTextSearchChanged ->
                    local.update {
                        // A search change with no picker open leaves newText null.
                        it.copy(newText = it.newText?.copy(search = event.text))
                    }
                is MessagesEvent.NewTextPhonePicked ->
                    local.update {
                        it.copy(
                            newText = it.newText?.copy(
                                phone = Fingerprint(event.id),
                            ),
                        )
                    }
                is MessagesEvent.NewTextPicked -> local.value.newText?.let { new ->
                    val key = inbox.threadFor(
                        deviceFingerprint = new.phone,
                        deviceName = deviceName(new.phone, sources.value),
                        peer = event.recipient.address,
                        contactName = event.recipient.name,
                    )
                    // The new thread is selected and the search and filter reset so the list does
                    // not hide it; nothing happens when no picker is open.
                    local.update {
                        it.copy(
                            key = key,
                            search = "",
                            filter = MessagesFilter.All,
                            newText = null,
                        )
                    }
                }
            }
        }

        /** The conversation a target belongs to; null if it is gone or nothing is selected. */
        private fun entryOf(target: MessageTarget): Entry? = when (target) {
            is MessageTarget.Conversation -> keyOf(target.id)?.let { key ->
                sources.value.entries.firstOrNull { it.key == key }
            }
            is MessageTarget.Message -> selected()
        }

        /**
         * Hides the target on the Mac only; a conversation is hidden together
         * with its linked device conversations.
         */
        private fun removeFromMac(target: MessageTarget) {
            // A conversation hides together with its linked threads so none of them reappears on
            // its own; a message is found by its UI key.
            val entry = entryOf(target) ?: return
            when (target) {
                is MessageTarget.Conversation ->
                    (listOf(entry.key) + entry.linked.map { it.key }).forEach(inbox::hide)
                is MessageTarget.Message ->
                    messageAt(entry, target.key)?.let { inbox.hide(entry.key, it) }
            }
        }

        /**
         * Deletes a whole conversation or the one message its key names; a target that can no
         * longer be found is ignored.
         */
        private fun deleteOnPhone(target: MessageTarget) {
            val entry = entryOf(target) ?: return
            when (target) {
                is MessageTarget.Conversation -> inbox.deleteOnPhone(entry.key)
                is MessageTarget.Message -> messageAt(entry, target.key)?.let {
                    inbox.deleteOnPhone(entry.key, listOf(it))
                }
            }
        }

        /**
         * Uses the current snapshot and Local, so event handlers act on what the window shows now.
         */
        private fun selected(): Entry? = selection(sources.value, local.value)

        /**
         * A fixed view shows only its own conversation, or nothing once that is gone. Otherwise
         * the stored key wins while it exists, and the first entry passing the filter and search
         * is used after that, so the main window keeps something open whenever any entry matches.
         */
        internal fun selection(sources: Sources, local: Local): Entry? = when {
            fixed != null -> sources.entries.firstOrNull { it.key == fixed }
            else -> sources.entries.firstOrNull { it.key == local.key }
                ?: sources.entries.firstOrNull { matches(it, local, sources) }
        }

        /**
         * Builds the whole page from one snapshot; selection, rows and every pane derive from the
         * same sources value.
         */
        fun present(sources: Sources, local: Local): MessagesUiState {
            val now = clock()
            val open = selection(sources, local)
            val shown = sources.inbox.conversations.map { it.summary }
            // App filters come from every inbox conversation, one per app, in first-appearance
            // order.
            val apps = shown.distinctBy { it.app }.map {
                MessagingAppFilter(it.app, it.appName, appIcon(it.app, it.appName))
            }
            val calls = sources.entries.any { it.calls.isNotEmpty() }
            // A filter for an app that is no longer present, or the calls filter when no entry has
            // calls, falls back to All, so the list cannot end up empty because of a stale filter.
            val typed = when (local.filter) {
                is MessagesFilter.App -> local.filter.takeIf { value -> apps.any { it.app == value.app } }
                    ?: MessagesFilter.All
                MessagesFilter.Calls -> local.filter.takeIf { calls } ?: MessagesFilter.All
                else -> local.filter
            }
            val filtered = local.copy(filter = typed)
            val entries = sources.entries.filter { matches(it, filtered, sources) }
            val rows = entries.map { row(it, it.key == open?.key, now, sources) }
            // menuOpen is honoured only while a conversation is open, and textsFrom names the
            // first phone that is reading its texts.
            val state = MessagesUiState(
                conversations = rows,
                hasConversations = sources.entries.isNotEmpty(),
                search = local.search,
                apps = apps,
                filter = typed,
                hasCalls = calls,
                open = open?.let { entry -> conversation(entry, sources) },
                menuOpen = local.menuOpen && open != null,
                unread = sources.entries.count(::unread),
                textsFrom = sources.inbox.texts.entries
                    .firstOrNull { it.value.reading }
                    ?.key
                    ?.let { deviceName(it, sources) },
                canNewText = phonesForText(sources).isNotEmpty(),
                contextMenu = local.contextMenuTarget,
                deletePrompt = local.deleting?.let { deletePrompt(it, sources, open) },
                newText = local.newText?.let { newText(it, sources) },
            )
            // The SIM menu flag is applied last, only to an open conversation that has a composer.
            return if (local.simMenuOpen) {
                state.copy(
                    open = state.open?.let {
                        it.copy(texts = it.texts?.copy(pickingSim = true))
                    },
                )
            } else {
                state
            }
        }
    }

    // The snapshot every view presents from: inbox state, settings, built entries, SIM picks and
    // the app-icon revision, which the main constructor's seed leaves at 0.
    data class Sources(
        val inbox: MessageInbox.State,
        val settings: MacSettings,
        val entries: List<Entry>,
        val sims: Map<MessageInbox.Key, Int>,
        val icons: Int = 0,
    )
}
