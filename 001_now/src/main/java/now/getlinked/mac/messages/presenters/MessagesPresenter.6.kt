package now.getlinked.mac.messages.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.LinkedHashMap
import now.getlinked.link.domain.Fingerprint
import now.getlinked.messages.application.CallRecord
import now.getlinked.messages.application.MessageInbox
import now.getlinked.messages.domain.ChatMessage
import now.getlinked.messages.domain.TextStatus
import now.getlinked.messages.ui.Retry
import now.getlinked.messages.ui.TextProgress
import now.getlinked.messages.ui.ThreadItem
import org.jetbrains.skia.Image

public class MessagesPresenter(
  private val inbox: MessageInbox,
  private val clock: () -> Long,
  private val zone: ZoneId,
) {
  // Decoded pictures, keyed by their base64 text; failed decodes are kept as null.
  private val pictures = object : LinkedHashMap<String, ImageBitmap?>() {}

  private fun messageAt(entry: Entry, key: String): ChatMessage? {
    val shown =
      keyed(inbox.state.value.shown(entry.key, entry.linked.map { it.key }))
    return shown.find { (k, _) -> k == key }?.second?.message
  }

  private fun items(
    messages: List<MessageInbox.ShownMessage>,
    calls: List<CallRecord>,
    group: Boolean,
    avatars: Map<String, String>,
    canDelete: Boolean,
    photos: Map<String, String>,
  ): List<ThreadItem> {
    val items = mutableListOf<ThreadItem>()
    val today = Instant.ofEpochMilli(clock()).atZone(zone).toLocalDate()
    var day: LocalDate? = null
    var previous: ChatMessage? = null
    val placed = mutableMapOf<String, Int>()
    val said = keyed(messages).map<Pair<String, MessageInbox.ShownMessage>, Event> { Event.Said(it.first, it.second) }
    val called = calls.map<CallRecord, Event> { Event.Called(it) }
    // The sort is stable, so a message and a call with the same time keep messages first, each in
    // its incoming order.
    for (event in (said + called).sortedBy(Event::time)) {
      val date = Instant.ofEpochMilli(event.time).atZone(zone).toLocalDate()
      if (date != day) {
        items += ThreadItem.Day(dayLabel(date, today))
        day = date
        // Clearing previous after a day header makes the first group message of each day show its
        // sender name again.
        previous = null
      }
      when (event) {
        is Event.Called -> {
          val base = "call:${event.call.peer}:${event.call.id}:${event.call.time}"
          // Calls sharing peer, id and time get a "#n" suffix so their keys stay unique.
          val key = base.takeIf { placed.merge(base, 1) { a, b -> a + b }!! - 1 == 0 } ?: "$base#${placed[base]!! - 1}"
          items += ThreadItem.Call(
            key,
            event.call.caller ?: event.call.appName,
            TIME.format(Instant.ofEpochMilli(event.call.time).atZone(zone)),
            event.call.missed,
            event.call.duration?.let(::duration),
          )
          // A call breaks a run of messages, so the next group message shows its sender name
          // again.
          previous = null
        }
        is Event.Said -> {
          val message = event.message
          // The name is shown when there is no previous message, the previous one was mine, or it
          // came from another sender.
          val name = previous == null || previous!!.fromMe || previous!!.sender != message.sender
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

  private fun snippet(message: ChatMessage, group: Boolean) =
    when {
      message.fromMe -> "You: ${message.text}"
      group && message.sender != null -> "${message.sender}: ${message.text}"
      else -> message.text
    }

  private fun callSnippet(call: CallRecord) =
    when {
      call.missed -> "Missed call"
      call.duration != null -> "Call, ${duration(call.duration!!)}"
      else -> "Call"
    }

  private fun duration(millis: Long): String {
    // Whole minutes are rounded down but never below 1: 30_000 gives "1 min", 3_725_000 gives 62
    // minutes, shown as "1 h 02 min".
    val minutes = (millis / 60_000).coerceAtLeast(1)
    if (minutes < 60) return "$minutes min"
    val hours = minutes / 60
    return "%d h %02d min".format(hours, minutes % 60)
  }

  private fun listTime(at: Long, now: Long): String {
    val moment = Instant.ofEpochMilli(at).atZone(zone)
    val days = ChronoUnit.DAYS.between(moment.toLocalDate(), Instant.ofEpochMilli(now).atZone(zone).toLocalDate())
    return when {
      // Times later than today also land here and show only the clock time.
      days <= 0 -> TIME.format(moment)
      days == 1L -> "Yesterday"
      days < 7 -> WEEKDAY.format(moment)
      else -> DATE.format(moment)
    }
  }

  private fun dayLabel(day: LocalDate, today: LocalDate): String {
    val days = ChronoUnit.DAYS.between(day, today)
    return when {
      days == 0L -> "Today"
      days == 1L -> "Yesterday"
      // Days 2 to 6 back show weekday and date; future days give negative counts and fall to the
      // long date.
      days in 2..6 -> DAY.format(day)
      else -> LONG_DATE.format(day)
    }
  }

  private fun picture(base64: String?): ImageBitmap? {
    base64 ?: return null
    return pictures.getOrPut(base64) {
      runCatching {
        val bytes = Base64.getDecoder().decode(base64)
        Image.makeFromEncoded(bytes).toComposeImageBitmap()
      }.getOrNull()
    }
  }

  private fun newTextFits(query: String, name: String, number: String): Boolean {
    if (query.isEmpty()) return true
    if (name.contains(query, ignoreCase = true)) return true
    val digits = number.filter(Char::isDigit)
    // Only digits are compared, so "+44 7" looks for "447". A query with no digits is kept whole
    // and then never matches the number.
    val needle = query.filter(Char::isDigit).ifEmpty { query }
    return digits.contains(needle)
  }

  public companion object {
    private val TIME = DateTimeFormatter.ofPattern("HH:mm")
    private val WEEKDAY = DateTimeFormatter.ofPattern("EEEE")
    private val DAY = DateTimeFormatter.ofPattern("EEEE d MMMM")
    private val DATE = DateTimeFormatter.ofPattern("d MMM")
    private val LONG_DATE = DateTimeFormatter.ofPattern("d MMMM yyyy")

    public fun idOf(key: MessageInbox.Key): String = "${key.peer}:${key.id}"

    /**
     * Only the first colon splits, so "abc:12:3" gives peer "abc" and id "12:3". Returns null when
     * there is no colon or the peer part is empty.
     */
    public fun keyOf(id: String): MessageInbox.Key? =
      id.substringBefore(':', "")
        .takeIf(String::isNotEmpty)
        ?.let { MessageInbox.Key(Fingerprint(it), id.substringAfter(':')) }
  }
}
