/*
 * Provides the link's cryptographic primitives on the JCA and BouncyCastle: hashing, HMAC, X25519
 * key derivation and agreement, AES-GCM sealing and opening, and random bytes. Each call gets a
 * fresh MessageDigest, Mac or Cipher, so only the SecureRandom is shared between calls. Agreement
 * and decryption failures surface as LinkException subtypes.
 */
package now.getlinked.link.adapters

import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import now.getlinked.link.domain.LinkException
import now.getlinked.link.ports.LinkCrypto

import org.bouncycastle.math.ec.rfc7748.X25519

/**
 * [LinkCrypto] on the JCA: SHA-256, HMAC-SHA-256, X25519 from
 * BouncyCastle (rfc7748), AES-GCM.
 */
class JcaLinkCrypto(private val random: SecureRandom = SecureRandom()) : LinkCrypto {

    override fun sha256(data: ByteArray): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(data)

    override fun hmacSha256(key: ByteArray, data: ByteArray): ByteArray = hmac(key, data)

    override fun x25519PublicKey(privateKey: ByteArray): ByteArray {
        // A wrong-length key here throws IllegalArgumentException, unlike x25519 below, which
        // throws BadKey.
        require(privateKey.size == 32) { "an X25519 private key is 32 bytes" }
        return ByteArray(32).also { X25519.generatePublicKey(privateKey, 0, it, 0) }
    }

    override fun x25519(privateKey: ByteArray, publicKey: ByteArray): ByteArray {
        if (privateKey.size != 32 || publicKey.size != 32) throw LinkException.BadKey()
        val out = ByteArray(32)
        // A wrong length and an agreement BouncyCastle rejects both become BadKey, so callers
        // handle one error type.
        if (!X25519.calculateAgreement(privateKey, 0, publicKey, 0, out, 0)) throw LinkException.BadKey()
        return out
    }

    override fun seal(key: ByteArray, nonce: ByteArray, plaintext: ByteArray, ad: ByteArray): ByteArray =
        aes(Cipher.ENCRYPT_MODE, key, nonce, ad).doFinal(plaintext)

    /**
     * A GCM tag mismatch throws AEADBadTagException, a GeneralSecurityException, so tampered data,
     * a wrong key, nonce or ad all become DecryptFailed.
     */
    override fun open(key: ByteArray, nonce: ByteArray, sealed: ByteArray, ad: ByteArray): ByteArray =
        try { aes(Cipher.DECRYPT_MODE, key, nonce, ad).doFinal(sealed) }
        catch (_: GeneralSecurityException) { throw LinkException.DecryptFailed() }

    override fun randomBytes(count: Int): ByteArray =
        ByteArray(count).also { random.nextBytes(it) }

    private fun hmac(key: ByteArray, data: ByteArray): ByteArray =
        Mac.getInstance(HMAC).run {
            init(SecretKeySpec(key, HMAC))
            doFinal(data)
        }

    private fun aes(mode: Int, key: ByteArray, nonce: ByteArray, ad: ByteArray): Cipher =
        Cipher.getInstance("AES/GCM/NoPadding").apply {
            // With a 128-bit tag, sealed output is always 16 bytes longer than the plaintext.
            init(mode, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, nonce))
            // Skipping empty ad is harmless: GCM authenticates no AAD the same as empty AAD, so
            // seal and open still agree.
            if (ad.isNotEmpty()) updateAAD(ad)
        }

    private companion object {
        const val HMAC = "HmacSHA256"
        const val TAG_BITS = 128
    }
}
