package now.getlinked.mac.display.adapters

import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

/**
 * Issues a random 16-byte hex token per display input port and remembers it for lookup.
 */
object DisplayInputTokens {
    const val ENV = "LINK_INPUT_TOKEN"

    private val random = SecureRandom()
    private val tokens = ConcurrentHashMap<Int, String>()

    fun issue(port: Int): String {
        val bytes = ByteArray(16)
        random.nextBytes(bytes)
        // Masking keeps negative bytes positive, so a token is always 32 lowercase hex characters.
        val token = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
        // Issuing again for a port replaces its earlier token.
        tokens[port] = token
        return token
    }

    fun forPort(port: Int): String? = tokens[port]
}
