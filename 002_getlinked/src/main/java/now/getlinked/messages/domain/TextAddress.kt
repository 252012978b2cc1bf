package now.getlinked.messages.domain

/**
 * Normalizing text/phone address comparison.
 *
 * Two phone numbers compare on their digits; anything else compares trimmed and case-insensitively.
 */
object TextAddress {
    /** Digits compared from the right when both numbers have at least this many. */
    private const val COMPARED = 9

    fun same(a: String, b: String): Boolean {
        val x = a.filter { it.isDigit() }
        val y = b.filter { it.isDigit() }
        val bothNumbers = isNumber(a) && isNumber(b)
        return when {
            !bothNumbers -> a.trim().equals(b.trim(), ignoreCase = true)
            // Only the last nine digits count, so "+1 555 123 4567" matches "5551234567" despite
            // the country code.
            x.length >= COMPARED && y.length >= COMPARED -> x.takeLast(COMPARED) == y.takeLast(COMPARED)
            else -> x == y
        }
    }

    /** Whether [text] is a (possibly formatted) phone number. */
    fun isNumber(text: String): Boolean {
        // One leading plus is dropped; any letter or other symbol means not a number.
        val s = text.trim().removePrefix("+")
        return s.count { it.isDigit() } >= 3 && s.all { it.isDigit() || it in " ()-." }
    }
}
