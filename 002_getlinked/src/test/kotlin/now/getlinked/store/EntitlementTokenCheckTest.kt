package now.getlinked.store

import java.security.SecureRandom
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import now.getlinked.store.adapters.Ed25519Signatures
import now.getlinked.store.application.EntitlementTokenCheck
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.EntitlementClaims
import now.getlinked.store.domain.EntitlementSource
import now.getlinked.store.domain.EntitlementToken
import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer

class EntitlementTokenCheckTest {
    private val now = 1_800_000_000_000L
    private val day = 24 * 60 * 60 * 1000L
    private val key = Ed25519PrivateKeyParameters(SecureRandom())
    private val keys = mapOf("k1" to key.generatePublicKey().encoded)
    private val check = EntitlementTokenCheck(Ed25519Signatures) { now }

    private fun sign(claims: EntitlementClaims): String {
        val payload = EntitlementToken.payload(claims)
        val signer = Ed25519Signer().apply { init(true, key); update(payload, 0, payload.size) }
        return EntitlementToken.encode(payload, signer.generateSignature())
    }

    private fun claims(uid: String = "u1", caps: Set<Capability> = setOf(Capability.Mirror), iat: Long = now - day, exp: Long = now + day) =
        EntitlementClaims(uid, caps, iat, exp, "k1")

    @Test
    fun `SH-18 a signed plan token grants its capabilities to its own account only`() {
        val granted = check.check(sign(claims()), "u1", keys)
        assertEquals(setOf(Capability.Mirror), granted?.capabilities)
        assertEquals(EntitlementSource.Purchase, granted?.source)
        assertEquals(EntitlementSource.Free, check.check(sign(claims(caps = emptySet())), "u1", keys)?.source)
        assertNull(check.check(sign(claims()), "u2", keys), "another account's token")
    }

    @Test
    fun `SH-18 forged, expired, overlong, future and unknown-key tokens grant nothing`() {
        val good = sign(claims())
        val payload = good.substringBefore('.')
        val widened = EntitlementToken.encode(EntitlementToken.payload(claims(caps = Capability.entries.toSet())), ByteArray(64))
        assertNull(check.check(widened, "u1", keys), "unsigned widening")
        assertNull(check.check("$payload.${good.substringAfter('.').reversed()}", "u1", keys), "bad signature")
        assertNull(check.check(sign(claims(exp = now)), "u1", keys), "expired at its end")
        assertNull(check.check(sign(claims(iat = now - day, exp = now + 7 * day)), "u1", keys), "lives over seven days")
        assertNull(check.check(sign(claims(iat = now + 10 * 60_000, exp = now + day)), "u1", keys), "issued in the future")
        assertNull(check.check(good, "u1", mapOf("k2" to keys.getValue("k1"))), "unknown key id")
    }
}
