package now.getlinked.telemetry.domain

/**
 * Text made safe to leave the machine: every attribute value reduced to a known primitive or a
 * length-capped token, so the text in it is never sentence-shaped at all.
 */
object TelemetryText {

    /** The longest token kept, so nothing free-form rides along unnoticed. */
    const val MAX_LENGTH: Int = 64

    private fun allowed(c: Char): Boolean =
        c in 'a'..'z' || c in 'A'..'Z' || c in '0'..'9' || c == '_' || c == '.' || c == '-' || c == ':' || c == '/'

    /** [text] reduced to a bounded token: allowed characters kept, spaces folded to underscores, the rest dropped. */
    fun token(text: String): String = buildString {
        for (c in text) {
            // The cap is checked before each append, so a token is at most 64 characters. Input
            // past that point is never scanned.
            if (length >= MAX_LENGTH) break
            when {
                allowed(c) -> append(c)
                // Any other character is dropped, so "a b!c" becomes "a_bc".
                c == ' ' -> append('_')
            }
        }
    }

    /** An attribute value reduced to text: numbers and booleans as their text, an enum its name, a trace id its
     * hex, anything else a bounded [token] (or nothing). */
    fun value(value: Any?): String? = when (value) {
        null -> null
        is Number, is Boolean -> value.toString()
        is Enum<*> -> value.name
        is TraceId -> value.value
        else -> token(value.toString()).ifEmpty { null }
    }

    /** [text] as an analytics event name: letters, digits and underscores, starting with a letter, bounded. */
    fun analyticsName(text: String): String {
        // The code < 128 check limits this to ASCII. Each non-ASCII letter or digit becomes an
        // underscore.
        val cleaned = text.map { if (it.isLetterOrDigit() && it.code < 128) it else '_' }.joinToString("")
        // "9x" becomes "e_9x". The prefix counts toward the 40-character limit.
        val started = if (cleaned.firstOrNull()?.isLetter() == true) cleaned else "e_$cleaned"
        return started.take(40)
    }

    /**
     * [event] reduced to a token NAME, without its payload: an enum as [token] `Enum.ENTRY` (`FileEvent.EXISTS`,
     * `SessionEvent.EXISTED`), any other member as the token of its class path below the lowercase packages.
     * The payload it carries never crosses.
     */
    fun eventName(event: Any): String {
        if (event is Enum<*>) return token("${event::class.simpleName ?: "Event"}.${event.name}")
        // A class with no qualified name returns its simple name without passing it through token.
        val qualified = event::class.qualifiedName ?: return event::class.simpleName ?: "Event"
        val parts = qualified.split('.')
        // Drop the leading lowercase package segments; fall back to the last segment when nothing is left.
        val relative = parts.dropWhile { it.firstOrNull()?.isLowerCase() == true }.ifEmpty { parts.takeLast(1) }
        return token(relative.joinToString("."))
    }
}
