/*
 * Hashes numeric PINs with a caller-supplied derive function and checks them later: hash stores
 * the salt, iteration count and key as hex, and matches decodes them and re-derives.
 */
package now.getlinked.remote.domain

import now.getlinked.link.domain.toHex

object RemotePin {
    const val MIN_DIGITS = 4
    const val MAX_DIGITS = 12
    const val ITERATIONS = 210_000
    const val SALT_BYTES = 16
    const val HASH_BYTES = 32

    const val TRIES = 5
    val WAITS_MS: List<Long> = listOf(60_000L, 300_000L, 900_000L)
    const val REMEMBER_MS = 3_600_000L
    const val RECONNECT_MS = 600_000L
    const val WARN_TRIES = 2

    /**
     * Accepts 4 to 12 ASCII digits, so "0123" passes while "123" and "12a4" fail.
     */
    fun valid(pin: String): Boolean = pin.length in MIN_DIGITS..<(MAX_DIGITS + 1) && pin.all { it in '0'..'9' }

    /**
     * Clamps to the last wait, so 0 lockouts gives 60000, 1 gives 300000, and 2 or more give
     * 900000.
     */
    fun waitMs(lockouts: Int): Long = WAITS_MS[minOf(lockouts, WAITS_MS.lastIndex)]

    fun hash(
        pin: String,
        derive: (String, ByteArray, Int) -> ByteArray,
        salt: ByteArray,
    ): now.getlinked.remote.domain.PinHash =
        PinHash(salt.toHex(), ITERATIONS, derive(pin, salt, ITERATIONS).toHex())

    fun matches(
        pin: String,
        hash: PinHash,
        derive: (String, ByteArray, Int) -> ByteArray,
    ): Boolean {
        if (!valid(pin)) return false
        // Malformed stored hex gives false instead of an exception.
        val salt = fromHex(hash.salt) ?: return false
        val expected = fromHex(hash.hash) ?: return false
        // Uses the stored count rather than ITERATIONS, so a hash made with a different count
        // still verifies.
        val actual = derive(pin, salt, hash.iterations)
        if (actual.size != expected.size) return false
        var difference = 0
        // Folds every byte difference into one value without stopping early, so the loop does the
        // same work wherever the bytes differ.
        for (i in actual.indices) difference = difference or (actual[i].toInt() xor expected[i].toInt())
        return difference == 0
    }

    private fun fromHex(hex: String): ByteArray? {
        if (hex.length % 2 != 0) return null
        val bytes = ByteArray(hex.length / 2)
        for (i in bytes.indices) {
            val byte = hex.substring(i * 2, i * 2 + 2).toIntOrNull(16) ?: return null
            bytes[i] = byte.toByte()
        }
        return bytes
    }
}
