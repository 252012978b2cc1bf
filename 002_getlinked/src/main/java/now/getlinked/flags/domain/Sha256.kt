package now.getlinked.flags.domain

import java.security.MessageDigest

/** SHA-256 from the JDK. */
object Sha256 {
    fun digest(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)
}
