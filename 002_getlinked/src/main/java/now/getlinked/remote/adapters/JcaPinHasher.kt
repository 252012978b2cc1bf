/*
 * Derives 256-bit PBKDF2-HMAC-SHA256 keys from PINs; the same PIN, salt and iteration count yield
 * the same key, so a salt from salt() must be kept to check a PIN again.
 */
package now.getlinked.remote.adapters

import java.security.SecureRandom
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import now.getlinked.remote.ports.PinHasher

public class JcaPinHasher(private val random: SecureRandom = SecureRandom()) : PinHasher {

    override fun derive(pin: String, salt: ByteArray, iterations: Int): ByteArray {
        val spec = PBEKeySpec(pin.toCharArray(), salt, iterations, KEY_BITS)
        return try {
            SecretKeyFactory.getInstance(ALGORITHM).generateSecret(spec).encoded
        } finally {
            // Clears the spec's PIN copy even if derivation throws.
            spec.clearPassword()
        }
    }

    override fun salt(): ByteArray = ByteArray(SALT_BYTES).also(random::nextBytes)

    private companion object {
        const val ALGORITHM = "PBKDF2WithHmacSHA256"
        const val KEY_BITS = 256
        const val SALT_BYTES = 16
    }
}
