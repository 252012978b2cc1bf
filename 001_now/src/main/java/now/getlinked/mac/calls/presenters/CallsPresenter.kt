package now.getlinked.mac.calls.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.calls.application.CallBookMirror
import now.getlinked.calls.application.Dialing
import now.getlinked.calls.application.PhoneBook
import now.getlinked.calls.domain.Contact
import now.getlinked.calls.domain.ContactNumber
import now.getlinked.calls.domain.RecentCall
import now.getlinked.calls.ui.CallsEvent
import now.getlinked.calls.ui.CallsPhone
import now.getlinked.calls.ui.CallsTab
import now.getlinked.calls.ui.CallsUiState
import now.getlinked.calls.ui.ContactRow
import now.getlinked.calls.ui.DialingStatus
import now.getlinked.calls.ui.NumberRow
import now.getlinked.calls.ui.RecentRow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.access.presenters.AccessPresenter
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.telemetry.application.Telemetry
import org.jetbrains.skia.Image

/**
 * The Calls screen's presenter: the phones, their mirrored contacts and
 * recents from [CallBookMirror], and the UI's own tab, search and
 * selections, combined into [state]. Actions go to the mirror or, for the
 * Calls access gate, to [AccessPresenter].
 */
class CallsPresenter(
    private val book: CallBookMirror,
    linked: StateFlow<List<LinkPeer>>,
    connected: StateFlow<List<LinkPeer>>,
    settings: MacSettingsStore,
    private val access: AccessPresenter,
    scope: CoroutineScope,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val zone: ZoneId = ZoneId.systemDefault(),
) {

    /** The UI-local selection record the tabs edit. */
    private data class Local(
        val phone: String? = null,
        val tab: CallsTab = CallsTab.Recents,
        val search: String = "",
        val openContact: String? = null,
        val number: String = "",
    )

    private val local = MutableStateFlow(Local())

    /** Decoded pictures, by source, the oldest dropped past [MAX_PICTURES]. */
    private val pictures = object : LinkedHashMap<String, ImageBitmap?>() {
        /**
         * The map keeps insertion order, so once the 513th payload is added the first one inserted
         * is dropped, even if it was used recently.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap?>?): Boolean =
            size > MAX_PICTURES
    }

    /** The phone rows and the online set, from the linked and connected peers. */
    private val phones =
        combine(linked, connected, settings.settings, book.books) { linked, connected, _, _ ->
            val online = connected.map { it.fingerprint }.toSet()
            // The result is rebuilt whenever settings or books emit, though only the two peer
            // lists shape it.
            Phones(
                linked.map { CallsPhone(id = it.fingerprint.value, name = it.name, online = it.fingerprint in online) },
                online,
            )
        }
            .stateIn(scope, SharingStarted.Eagerly, Phones(emptyList(), emptySet()))

    /** All five presentation inputs in one combine. */
    val state: StateFlow<CallsUiState> =
        combine(
            phones,
            book.books,
            book.dialing,
            access.states,
            local,
        ) { phones, books, dialing, blocked, local ->
            val shown = phones.list.firstOrNull { it.id == local.phone }
                ?: phones.list.firstOrNull { it.online }
                ?: phones.list.firstOrNull()
            // The shown phone's Calls access state, when that feature is blocked.
            val target = shown?.let { Fingerprint(it.id) }
            // Only the first Calls entry for the shown peer is used. The gate is null when the
            // peer has no blocked Calls entry.
            val gate = target?.let { peer ->
                blocked[peer]
                    ?.firstOrNull { it.state.feature == DeviceFeature.Calls }
                    ?.state
            }
            // A phone with no mirrored book yet is shown from an empty PhoneBook.
            val pane = target?.let { books[it] } ?: PhoneBook()
            CallsUiState(
                phones = phones.list,
                phone = shown,
                tab = local.tab,
                search = local.search,
                recents = pane.recents?.let {
                    // A null recents or contacts list stays null in the state rather than becoming
                    // empty. An empty list means the phone sent none.
                    recents(it, pane.contacts ?: emptyList(), local.search)
                },
                contacts = pane.contacts?.let { contacts(it, local.search) },
                openContact = local.openContact,
                number = local.number,
                access = gate,
                dialing = dialing?.let { status(it, phones.list, pane.contacts ?: emptyList()) },
            )
        }
            .stateIn(scope, SharingStarted.Eagerly, CallsUiState())

    /** Routes a UI [event] — selections locally, actions to the mirror. */
    fun onEvent(event: CallsEvent) {
        Telemetry.action(event)
        // Call, Access and Refresh act on the phone in the latest state and do nothing when no
        // phone is shown.
        when (event) {
            is CallsEvent.PhoneSelected -> local.update { it.copy(phone = event.id, openContact = null) }
            is CallsEvent.TabSelected -> local.update { it.copy(tab = event.tab) }
            is CallsEvent.SearchChanged -> local.update { it.copy(search = event.text) }
            is CallsEvent.ContactToggled -> local.update {
                // Toggling the open contact closes it, and toggling another one switches to it.
                it.copy(openContact = if (event.id != it.openContact) event.id else null)
            }
            is CallsEvent.NumberChanged -> local.update { it.copy(number = event.text) }
            is CallsEvent.Call -> shown()?.let { book.dial(it, event.number) }
            is CallsEvent.Access -> shown()?.let {
                access.onEvent(it, DeviceFeature.Calls, event.event)
            }
            CallsEvent.Refresh -> shown()?.let { book.sync(it) }
            CallsEvent.DismissDialing -> book.clearDialing()
        }
    }

    /** The currently shown phone's fingerprint, when there is one. */
    private fun shown(): Fingerprint? = state.value.phone?.let { Fingerprint(it.id) }

    /** The phone rows and which peers are online. */
    private data class Phones(val list: List<CallsPhone>, val online: Set<Fingerprint>)

    /** Formats [calls] into list rows, filtered by [search], named from the
     * call record or the contact number match, the photo joined likewise. */
    private fun recents(calls: List<RecentCall>, contacts: List<Contact>, search: String): List<RecentRow> {
        /**
         * The clock is read once, so every row is timed against the same instant.
         */
        val now = clock()
        /**
         * Contacts are indexed by the last nine digits of each number, so "+1 (555) 123-4567" and
         * "555-123-4567" both key to "551234567". When two contacts share a key, toMap keeps the
         * later one.
         */
        val photos = contacts.flatMap { c -> c.numbers.map { key(it.number) to c } }.toMap()
        return calls
            .filter { matches(search, listOfNotNull(it.name, it.number)) }
            .map { call ->
                // The phone's own name when it sent one, else the contact's,
                // else the number itself.
                val contact = photos[key(call.number)]
                RecentRow(
                    id = call.id.toString(),
                    title = call.name ?: contact?.name ?: call.number,
                    number = call.number,
                    label = call.label,
                    kind = call.kind,
                    time = listTime(call.time, now),
                    duration = call.duration,
                    photo = picture(contact?.photo),
                )
            }
    }

    /** Formats [contacts] into rows, filtered by [search] (name or number),
     * favourites first. */
    private fun contacts(contacts: List<Contact>, search: String): List<ContactRow> =
        contacts
            .filter { matches(search, listOf(it.name) + it.numbers.map(ContactNumber::number)) }
            .sortedByDescending { it.favorite }
            .map { contact ->
                ContactRow(
                    id = contact.id.toString(),
                    name = contact.name,
                    numbers = contact.numbers.map { NumberRow(it.number, it.label) },
                    favorite = contact.favorite,
                    photo = picture(contact.photo),
                )
            }

    /** The overlay's status from the mirror's [dialing] state, the contact
     * name resolved from the book. */
    private fun status(dialing: Dialing, phones: List<CallsPhone>, contacts: List<Contact>): DialingStatus {
        val phone = phones.firstOrNull { it.id == dialing.peer.value }
        val name = contacts
            .firstOrNull { c -> c.numbers.any { key(it.number) == key(dialing.number) } }
            ?.name ?: dialing.number
        val state = when (dialing.state) {
            Dialing.State.Calling -> DialingStatus.State.Calling
            Dialing.State.Placed -> DialingStatus.State.Placed
            Dialing.State.NoPermission -> DialingStatus.State.NoPermission
            // A failure on a phone known to be offline reads as offline,
            // not as a generic failure.
            Dialing.State.Failed -> if (phone?.online == false) {
                DialingStatus.State.Offline
            } else {
                DialingStatus.State.Failed
            }
        }
        // The raw peer id stands in when the phone is no longer in the list.
        return DialingStatus(name = name, phoneName = phone?.name ?: dialing.peer.value, state = state)
    }

    /** True when [search] names something in [words]: any word containing
     * it (case-blind), or the digits of a ≥3-digit [search] inside the
     * digits of a word. */
    private fun matches(search: String, words: List<String>): Boolean {
        val query = search.trim()
        // A blank or whitespace-only search matches every row.
        if (query.isEmpty()) return true
        // A query needs at least three digits to match across formatting. "555 12" becomes
        // "55512", which matches a word whose digits are "15551234".
        val digits = query.filter(Char::isDigit)
        return words.any { word ->
            word.contains(query, ignoreCase = true) ||
                (digits.length >= 3 && word.filter(Char::isDigit).contains(digits))
        }
    }

    /** The phone's last digits out of [number] — whatever format it came in. */
    private fun key(number: String): String = number.filter(Char::isDigit).takeLast(9)

    /** The list-row time for [at]: time of day today, "Yesterday", the
     * weekday within the week, the date after. */
    private fun listTime(at: Long, now: Long): String {
        val call = Instant.ofEpochMilli(at).atZone(zone)
        // Days are counted between calendar dates in the zone, not in 24-hour spans. A call at
        // 23:50 seen at 00:10 is "Yesterday".
        val days = ChronoUnit.DAYS.between(call.toLocalDate(), Instant.ofEpochMilli(now).atZone(zone).toLocalDate())
        return when {
            // A call dated after now gives zero or negative days and shows as a time of day.
            days <= 0 -> TIME.format(call)
            days == 1L -> "Yesterday"
            // Two to six days back shows the weekday, and seven or more shows the date.
            days < 7 -> WEEKDAY.format(call)
            else -> DATE.format(call)
        }
    }

    /** Decodes a mirrored photo to an image, cached by payload; null when
     * there is no photo or it will not decode. */
    private fun picture(base64: String?): ImageBitmap? {
        if (base64 == null) return null
        // getOrPut treats a stored null as absent, so a payload that failed to decode is decoded
        // again on each call.
        return pictures.getOrPut(base64) {
            // Invalid Base64 and undecodable image bytes both end up as null rather than throwing.
            runCatching { Image.makeFromEncoded(Base64.getDecoder().decode(base64)).toComposeImageBitmap() }.getOrNull()
        }
    }

    private companion object {
        val TIME = DateTimeFormatter.ofPattern("HH:mm")
        /**
         * English is fixed for weekdays and months to match the literal "Yesterday".
         */
        val WEEKDAY = DateTimeFormatter.ofPattern("EEE", Locale.ENGLISH)
        val DATE = DateTimeFormatter.ofPattern("d MMM", Locale.ENGLISH)

        /** The decoded-photo cache bound. */
        const val MAX_PICTURES = 512
    }

}
