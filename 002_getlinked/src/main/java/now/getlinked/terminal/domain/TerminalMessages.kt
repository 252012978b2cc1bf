/*
 * Translates terminal-feature messages to and from generic ControlMessage envelopes, and holds the
 * size, count and timing limits for that feature. encode picks a type string for each
 * TerminalMessage case and serializes its payload with linkJson into a JSON object body; cases
 * with no payload go out as a bare type. decode switches on the envelope's type string and
 * rebuilds the matching case, yielding null for unrecognised types or bodies that fail to
 * deserialize. The types list, encode and decode each enumerate the same type strings, so adding a
 * message means touching all three.
 */
package now.getlinked.terminal.domain

import kotlinx.serialization.json.jsonObject
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.MessageCodec
import now.getlinked.link.domain.linkJson
import now.getlinked.remote.domain.RemoteMessage

/** Control-plane envelopes + limits for the terminal feature. */
public object TerminalMessages : MessageCodec<TerminalMessage> {

    public const val FEATURE: String = "terminal"

    /**
     * Wire type strings share the "terminal." prefix; decode matches on these exact values, so
     * renaming one breaks interoperability with any peer still sending the old spelling.
     */
    public const val AVAILABLE: String = "terminal.available"
    public const val LIST: String = "terminal.list"
    public const val SESSIONS: String = "terminal.sessions"
    public const val OPEN: String = "terminal.open"
    public const val ASKING: String = "terminal.asking"
    public const val OPENED: String = "terminal.opened"
    public const val ATTACH: String = "terminal.attach"
    public const val ATTACHED: String = "terminal.attached"
    public const val RESIZE: String = "terminal.resize"
    public const val DETACH: String = "terminal.detach"
    public const val CLOSE: String = "terminal.close"
    public const val CLOSED: String = "terminal.closed"
    public const val TITLE: String = "terminal.title"
    public const val MOVED: String = "terminal.moved"
    public const val REFUSED: String = "terminal.refused"
    public const val PIN_ASK: String = "terminal.pinAsk"
    public const val PIN: String = "terminal.pin"
    public const val PIN_RESULT: String = "terminal.pinResult"
    public const val FORGET: String = "terminal.forget"

    /**
     * Reason codes are bare strings compared by exact value; REASON_OFF and CLOSED_OFF are both
     * "off", so a string alone cannot tell which group it came from.
     */
    public const val REASON_OFF: String = "off"
    public const val REASON_NOT_INCLUDED: String = "not-included"
    public const val REASON_NO_PIN: String = "no-pin"
    public const val REASON_LIMIT: String = "limit"
    public const val REASON_FAILED: String = "failed"
    public const val REASON_DENIED: String = "denied"
    public const val REASON_NO_ANSWER: String = "no-answer"
    public const val REASON_UNKNOWN_ID: String = "unknown-id"

    /**
     * Close codes, kept apart from the REASON_* set above even where their values coincide.
     */
    public const val CLOSED_EXITED: String = "exited"
    public const val CLOSED_USER: String = "user"
    public const val CLOSED_MAC: String = "mac"
    public const val CLOSED_OFF: String = "off"
    public const val CLOSED_PIN_CHANGED: String = "pin-changed"
    public const val CLOSED_IDLE: String = "idle"
    public const val CLOSED_UNKNOWN: String = "unknown"

    /** Cap on live shells. */
    public const val MAX_TERMINALS: Int = 8

    /** How long the Mac holds the ask to the user before timing it out. */
    public const val ASK_MS: Long = 60_000L

    /**
     * Terminal dimension bounds applied by clampCols and clampRows below.
     */
    public const val MIN_COLS: Int = 10
    public const val MAX_COLS: Int = 500
    public const val MIN_ROWS: Int = 4
    public const val MAX_ROWS: Int = 300

    /** Batch output flushed at most this often (~60 fps). */
    public const val OUTPUT_BATCH_MS: Long = 16L
    /** Output chunks this large or larger flush immediately. */
    public const val OUTPUT_BODY_BYTES: Int = 32 * 1024
    /** Bounded per-session live backlog, replayed on reattach. */
    public const val MAX_BACKLOG_BYTES: Int = 256 * 1024
    /** Size limit for input payloads. */
    public const val INPUT_BODY_BYTES: Int = 4 * 1024

    /**
     * All 19 type strings this codec claims; it should list exactly the types decode's when
     * recognises, or envelopes may be routed here and then decoded to null.
     */
    override val types: List<String> = listOf(
        AVAILABLE, LIST, SESSIONS, OPEN, ASKING, OPENED, ATTACH, ATTACHED,
        RESIZE, DETACH, CLOSE, CLOSED, TITLE, MOVED, REFUSED,
        PIN_ASK, PIN, PIN_RESULT, FORGET,
    )

    /**
     * coerceIn pins out-of-range sizes to the nearest bound: 3 columns becomes 10, 800 becomes
     * 500, 80 is unchanged.
     */
    public fun clampCols(cols: Int): Int = cols.coerceIn(MIN_COLS, MAX_COLS)
    public fun clampRows(rows: Int): Int = rows.coerceIn(MIN_ROWS, MAX_ROWS)

    /**
     * Each case is serialized with its own concrete serializer, so the body carries no class
     * discriminator; the envelope type string is the only thing identifying the case. .jsonObject
     * requires the serialized form to be a JSON object and throws otherwise.
     */
    override fun encode(message: TerminalMessage): ControlMessage = when (message) {
        is TerminalMessage.Available ->
            ControlMessage(AVAILABLE, linkJson.encodeToJsonElement(TerminalMessage.Available.serializer(), message).jsonObject)
        // Listing, Asking and Forget are matched as single instances rather than with is, and are
        // sent with the envelope's default body since they carry no fields.
        TerminalMessage.Listing ->
            ControlMessage(LIST)
        is TerminalMessage.Sessions ->
            ControlMessage(SESSIONS, linkJson.encodeToJsonElement(TerminalMessage.Sessions.serializer(), message).jsonObject)
        is TerminalMessage.Open ->
            ControlMessage(OPEN, linkJson.encodeToJsonElement(TerminalMessage.Open.serializer(), message).jsonObject)
        TerminalMessage.Asking ->
            ControlMessage(ASKING)
        is TerminalMessage.Opened ->
            ControlMessage(OPENED, linkJson.encodeToJsonElement(TerminalMessage.Opened.serializer(), message).jsonObject)
        is TerminalMessage.Attach ->
            ControlMessage(ATTACH, linkJson.encodeToJsonElement(TerminalMessage.Attach.serializer(), message).jsonObject)
        is TerminalMessage.Attached ->
            ControlMessage(ATTACHED, linkJson.encodeToJsonElement(TerminalMessage.Attached.serializer(), message).jsonObject)
        is TerminalMessage.Resize ->
            ControlMessage(RESIZE, linkJson.encodeToJsonElement(TerminalMessage.Resize.serializer(), message).jsonObject)
        is TerminalMessage.Detach ->
            ControlMessage(DETACH, linkJson.encodeToJsonElement(TerminalMessage.Detach.serializer(), message).jsonObject)
        is TerminalMessage.Close ->
            ControlMessage(CLOSE, linkJson.encodeToJsonElement(TerminalMessage.Close.serializer(), message).jsonObject)
        is TerminalMessage.Closed ->
            ControlMessage(CLOSED, linkJson.encodeToJsonElement(TerminalMessage.Closed.serializer(), message).jsonObject)
        is TerminalMessage.Title ->
            ControlMessage(TITLE, linkJson.encodeToJsonElement(TerminalMessage.Title.serializer(), message).jsonObject)
        is TerminalMessage.Moved ->
            ControlMessage(MOVED, linkJson.encodeToJsonElement(TerminalMessage.Moved.serializer(), message).jsonObject)
        is TerminalMessage.Refused ->
            ControlMessage(REFUSED, linkJson.encodeToJsonElement(TerminalMessage.Refused.serializer(), message).jsonObject)
        // PIN_* carry the remote feature's pin shapes unchanged.
        is TerminalMessage.PinAsk ->
            ControlMessage(PIN_ASK, linkJson.encodeToJsonElement(RemoteMessage.PinAsk.serializer(), message.ask).jsonObject)
        is TerminalMessage.Pin ->
            ControlMessage(PIN, linkJson.encodeToJsonElement(RemoteMessage.Pin.serializer(), message.pin).jsonObject)
        is TerminalMessage.PinResult ->
            ControlMessage(PIN_RESULT, linkJson.encodeToJsonElement(RemoteMessage.PinResult.serializer(), message.result).jsonObject)
        TerminalMessage.Forget ->
            ControlMessage(FORGET)
    }

    /**
     * Every body-bearing branch wraps deserialization in runCatching, so a malformed or mismatched
     * body yields null instead of throwing; callers cannot tell that apart from an unknown type.
     */
    override fun decode(message: ControlMessage): TerminalMessage? = when (message.type) {
        AVAILABLE -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Available.serializer(), this) }.getOrNull()
        // LIST, ASKING and FORGET ignore the body entirely, so any extra fields a peer sends with
        // them are dropped.
        LIST -> TerminalMessage.Listing
        SESSIONS -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Sessions.serializer(), this) }.getOrNull()
        OPEN -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Open.serializer(), this) }.getOrNull()
        ASKING -> TerminalMessage.Asking
        OPENED -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Opened.serializer(), this) }.getOrNull()
        ATTACH -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Attach.serializer(), this) }.getOrNull()
        ATTACHED -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Attached.serializer(), this) }.getOrNull()
        RESIZE -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Resize.serializer(), this) }.getOrNull()
        DETACH -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Detach.serializer(), this) }.getOrNull()
        CLOSE -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Close.serializer(), this) }.getOrNull()
        CLOSED -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Closed.serializer(), this) }.getOrNull()
        TITLE -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Title.serializer(), this) }.getOrNull()
        MOVED -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Moved.serializer(), this) }.getOrNull()
        REFUSED -> message.body.runCatching { linkJson.decodeFromJsonElement(TerminalMessage.Refused.serializer(), this) }.getOrNull()
        // The PIN branches decode the remote feature's shape first and only then wrap it via the
        // constructor reference; a failed decode stays null through ?.let, so no wrapper is built
        // around a missing value.
        PIN_ASK -> message.body.runCatching { linkJson.decodeFromJsonElement(RemoteMessage.PinAsk.serializer(), this) }.getOrNull()?.let(TerminalMessage::PinAsk)
        PIN -> message.body.runCatching { linkJson.decodeFromJsonElement(RemoteMessage.Pin.serializer(), this) }.getOrNull()?.let(TerminalMessage::Pin)
        PIN_RESULT -> message.body.runCatching { linkJson.decodeFromJsonElement(RemoteMessage.PinResult.serializer(), this) }.getOrNull()?.let(TerminalMessage::PinResult)
        // Any type string not listed above, including ones from other features, falls through to
        // null.
        FORGET -> TerminalMessage.Forget
        else -> null
    }
}
