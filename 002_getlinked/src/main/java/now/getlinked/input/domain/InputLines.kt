package now.getlinked.input.domain

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Pure, platform-free line codec for input events.
 *
 * One event per line, the verb first and the fields separated by single
 * spaces; a malformed line or an unknown verb is dropped without failing the
 * whole batch.
 */
object InputLines {

    fun encode(events: List<InputEvent>): ByteArray =
        buildString {
            for (event in events) appendLine(line(event))
        }.encodeToByteArray()

    /**
     * The trailing newline written by encode leaves an empty last element, which parse drops as an
     * unknown verb.
     */
    fun decode(body: ByteArray): List<InputEvent> =
        body.decodeToString().split('\n').mapNotNull(::parse)

    /**
     * The *verb* is the first token, so an unknown verb is recognisable and
     * ignorable.
     */
    fun line(event: InputEvent): String = when (event) {
        is InputEvent.Move -> "M ${number(event.dx)} ${number(event.dy)}"
        is InputEvent.Scroll -> "S ${number(event.dx)} ${number(event.dy)}"
        is InputEvent.Press -> "D ${event.button.wire}"
        is InputEvent.Release -> "U ${event.button.wire}"
        is InputEvent.Place -> "P ${fraction(event.x)} ${fraction(event.y)}"
        is InputEvent.Gesture -> "G ${event.kind.wire} ${number(event.value)}"
        is InputEvent.Key -> buildString {
            append("K ").append(if (event.down) 'd' else 'u')
            append(' ').append(event.code).append(' ').append(event.meta)
            // Optional tail, absent for a key-up; escaped so a line break in
            // the text cannot end the line early.
            if (event.down && !event.text.isNullOrEmpty()) append(' ').append(escape(event.text))
        }
        is InputEvent.MacKeystroke -> "C ${if (event.down) 'd' else 'u'}" +
            " ${event.code} ${event.flags}"
        is InputEvent.MacSystem -> "X ${event.key.wire} ${event.flags}"
    }

    /** Null on an unknown verb or a malformed line; never throws. */
    fun parse(line: String): InputEvent? {
        // With limit 5, surplus tokens for the other verbs merge into the last field, so their
        // exact size checks reject such lines.
        val parts = line.split(' ', limit = 5)
        return when (parts[0]) {
            "M" -> pair(parts)?.let { (dx, dy) -> InputEvent.Move(dx, dy) }
            "S" -> pair(parts)?.let { (dx, dy) -> InputEvent.Scroll(dx, dy) }
            "D" -> parts.button()?.let { InputEvent.Press(it) }
            "U" -> parts.button()?.let { InputEvent.Release(it) }
            // Untrusted wire coordinates are clamped to the unit square.
            "P" -> pair(parts)?.let { (x, y) ->
                InputEvent.Place(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f))
            }
            "G" -> when {
                parts.size != 3 -> null
                else -> {
                    val kind = GestureKind.fromWire(parts[1]) ?: return null
                    val value = parts[2].toFloatOrNull()
                        ?.takeIf { it.isFinite() } ?: return null
                    InputEvent.Gesture(kind, value)
                }
            }
            "C" -> when {
                parts.size != 4 -> null
                else -> InputEvent.MacKeystroke(
                    down = when (parts[1]) { "d" -> true; "u" -> false; else -> return null },
                    code = parts[2].toIntOrNull()?.takeIf { it >= 0 } ?: return null,
                    flags = parts[3].toLongOrNull()?.takeIf { it >= 0 } ?: return null,
                )
            }
            "X" -> when {
                parts.size != 3 -> null
                else -> InputEvent.MacSystem(
                    key = MacSystemKey.fromWire(parts[1]) ?: return null,
                    flags = parts[2].toLongOrNull()?.takeIf { it >= 0 } ?: return null,
                )
            }
            "K" -> {
                // parts[4], when present, carries spaces, so the split is not
                // limit-less and a text containing separators survives whole.
                if (parts.size < 4) null
                else {
                    // A key-up ignores any text tail that is present.
                    val down = when (parts[1]) { "d" -> true; "u" -> false; else -> return null }
                    InputEvent.Key(
                        down = down,
                        code = parts[2].toIntOrNull() ?: return null,
                        meta = parts[3].toIntOrNull() ?: return null,
                        text = if (down) parts.getOrNull(4)?.let { unescape(it) } else null,
                    )
                }
            }
            else -> null
        }
    }

    private fun pair(parts: List<String>): Pair<Float, Float>? {
        // The verb plus exactly two numbers are required.
        if (parts.size != 3) return null
        // Non-finite values (NaN, infinities, overflowing literals) are rejected.
        val dx = parts[1].toFloatOrNull()?.takeIf { it.isFinite() } ?: return null
        val dy = parts[2].toFloatOrNull()?.takeIf { it.isFinite() } ?: return null
        return dx to dy
    }

    private fun List<String>.button(): MouseButton? {
        if (size != 2) return null
        return MouseButton.fromWire(this[1].toIntOrNull() ?: return null)
    }

    /** Two decimal places, trailing zeros dropped. */
    private fun number(value: Float): String {
        // roundToInt throws on NaN and saturates at the Int range, so callers must pass finite
        // values.
        val hundredths = (value * 100).roundToInt()
        // Whole values print without a point, for example 3.0 gives 300 hundredths and "3", while
        // 1.5 gives "1.5".
        if (hundredths % 100 == 0) return (hundredths / 100).toString()
        // The sign is added separately because -5 hundredths / 100 is 0, which would lose it:
        // -0.05 gives "-0." + "05" = "-0.05".
        val sign = if (hundredths < 0) "-" else ""
        val magnitude = abs(hundredths)
        return sign + "${magnitude / 100}." + "${magnitude % 100}".padStart(2, '0').trimEnd('0')
    }

    /** Four decimal places of a value clamped to 0..1, trailing zeros dropped. */
    private fun fraction(value: Float): String {
        val tenThousandths = (value.coerceIn(0f, 1f) * 10_000).roundToInt()
        if (tenThousandths % 10_000 == 0) return (tenThousandths / 10_000).toString()
        // For example 0.0001 gives 1, padded to "0001", giving "0.0001", and 0.25 gives "0.25".
        return "0." + "$tenThousandths".padStart(4, '0').trimEnd('0')
    }

    /** Escape the escape character *first*, so the inverse is unambiguous. */
    private fun escape(text: String): String =
        text.replace("%", "%25").replace("\n", "%0A").replace("\r", "%0D")

    /**
     * Decoding runs in reverse order with %25 last, so an escaped literal "%0A" (sent as "%250A")
     * comes back as "%0A" rather than a line break.
     */
    private fun unescape(text: String): String =
        text.replace("%0A", "\n").replace("%0D", "\r").replace("%25", "%")
}
