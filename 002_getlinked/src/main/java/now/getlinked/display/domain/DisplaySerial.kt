package now.getlinked.display.domain

/**
 * A stable numeric serial derived from a device string.
 */
object DisplaySerial {

    /**
     * 32-bit FNV-1a over the UTF-8 bytes of [device], so the same string always yields the same
     * number regardless of platform. Never returns zero.
     */
    fun of(device: String): Long {
        // Starts from the FNV offset basis, so an empty string yields 2166136261. Masking each
        // byte with 0xFF stops negative bytes from sign-extending, and masking the product keeps
        // the hash within 32 bits.
        var hash = 0x811c9dc5L
        device.encodeToByteArray().forEach { byte ->
            hash = ((hash xor (byte.toLong() and 0xFF)) * 0x01000193L) and 0xFFFFFFFFL
        }
        // A zero hash is mapped to 1.
        return hash.takeIf { it != 0L } ?: 1L
    }
}
