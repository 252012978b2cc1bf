// Stand-in: the tokens the stand-in issues — JWT-shaped id tokens (HMAC-signed here), Ed25519 plan tokens and the
// Ed25519-signed flags token, each Ed25519 key made at the stand-in's start.
package now.getlinked.stubs.cloud

import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

class Tokens {
    private val secret = ByteArray(32).also(SecureRandom()::nextBytes)
    private val url = Base64.getUrlEncoder().withoutPadding()
    private val plan = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

    /** The plan key's id and its raw 32-byte public key, as `storeKeys/<kid>/key` publishes it. */
    val planKeyId = "stand-in-1"
    val planPublicKey: ByteArray = plan.public.encoded.takeLast(32).toByteArray()

    private val flags = KeyPairGenerator.getInstance("Ed25519").generateKeyPair()

    /** The flags key's id and its raw 32-byte public key, which the app trusts through its `flag_keys` setting. */
    val flagsKeyId = "stand-in-flags-1"
    val flagsPublicKey: ByteArray = flags.public.encoded.takeLast(32).toByteArray()

    fun random(bytes: Int = 24): String = url.encodeToString(ByteArray(bytes).also(SecureRandom()::nextBytes))

    fun jwt(claims: JsonObject): String {
        val head = url.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = url.encodeToString(claims.toString().toByteArray())
        return "$head.$body.${url.encodeToString(mac("$head.$body"))}"
    }

    /** The claims of a token this stand-in signed and that has not expired, else null. */
    fun verify(token: String, nowSeconds: Long): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || !MessageDigest.isEqual(mac("${parts[0]}.${parts[1]}"), runCatching { Base64.getUrlDecoder().decode(parts[2]) }.getOrNull())) return null
        val claims = runCatching { Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))) as JsonObject }.getOrNull() ?: return null
        val exp = claims["exp"]?.toString()?.toLongOrNull() ?: return null
        return claims.takeIf { exp > nowSeconds }
    }

    /** `base64url(payload).base64url(Ed25519 signature over the payload bytes)`. */
    fun planToken(payload: String): String = signed(plan, payload, ByteArray(0))

    /** `base64url(payload).base64url(Ed25519 signature over "link-flags\n" and the payload bytes)`. */
    fun flagsToken(payload: String): String = signed(flags, payload, "link-flags\n".toByteArray())

    private fun signed(key: KeyPair, payload: String, domain: ByteArray): String {
        val signer = Signature.getInstance("Ed25519")
        signer.initSign(key.private)
        signer.update(domain + payload.toByteArray())
        return "${url.encodeToString(payload.toByteArray())}.${url.encodeToString(signer.sign())}"
    }

    private fun mac(text: String): ByteArray =
        Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(text.toByteArray())

    companion object {
        fun sha256(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
    }
}
