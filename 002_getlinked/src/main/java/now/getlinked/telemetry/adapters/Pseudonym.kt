package now.getlinked.telemetry.adapters

import java.security.MessageDigest

object Pseudonym {

    /** The 32-character hex pseudonym for [accountId]: the first 16 bytes of the SHA-256 of
     *  `android-link-user:<accountId>`. */
    fun of(accountId: String): String {
        val sorter = "android-link-user:$accountId"
        val hash = MessageDigest.getInstance("SHA-256").digest(sorter.toByteArray(Charsets.UTF_8))
        // 16 bytes give 32 hex characters; %02x keeps leading zeros so every byte is exactly two.
        return hash.copyOf(16).joinToString("") { byte -> "%02x".format(byte) }
    }
}
