/*
 * Renders bytes as lowercase hex, high nibble first.
 */
package now.getlinked.link.domain

private const val DIGITS = "0123456789abcdef"

/** Lowercase hex, two digits per byte. */
fun ByteArray.toHex(): String {
    val out = StringBuilder(size * 2)
    for (b in this) {
        // Masking undoes sign extension: byte -1 becomes 255, printed as ff.
        val unsigned = b.toInt() and 0xFF
        out.append(DIGITS[unsigned ushr 4])
        out.append(DIGITS[unsigned and 0x0F])
    }
    return out.toString()
}
