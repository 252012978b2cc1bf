package now.getlinked.store.application

import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.EntitlementToken
import now.getlinked.store.ports.SignatureCheck

/**
 * Checks an [EntitlementToken] and returns what it grants, applying the guards
 * in one place.
 *
 * it verifies the Ed25519 signature against the verification key [keys] names, for
 * the account that holds it, and within its lifetime.
 *
 * * A forged, foreign, expired, widened or future token never yields a grant.
 */
class EntitlementTokenCheck(
    private val signatures: SignatureCheck,
    private val nowMs: () -> Long
) {
    fun check(token: String, uid: String, keys: Map<String, ByteArray>): Entitlement? {
        val decoded = EntitlementToken.decode(token) ?: return null
        val claims = decoded.claims
        // The token names its own key; an unknown keyId is refused and no other key is tried.
        val key = keys[claims.keyId] ?: return null
        // No claim is trusted until the signature over the signed bytes verifies.
        if (!signatures.verify(key, decoded.signed, decoded.signature)) return null
        if (claims.uid != uid) return null
        val now = nowMs()
        // Expiry is exclusive: at exactly expiresAtMs the token is already dead.
        if (now >= claims.expiresAtMs) return null
        // A token may live at most seven days
        if (claims.expiresAtMs - claims.issuedAtMs > 7L * 24 * 60 * 60 * 1_000) return null
        // Issue times up to CLOCK_SLACK_MS ahead of this clock are tolerated as skew; later ones
        // are refused.
        if (claims.issuedAtMs > now + CLOCK_SLACK_MS) return null
        return EntitlementToken.entitlement(claims)
    }

    companion object {
        /**
         * 5 × 60,000 = 300,000 ms.
         */
        const val CLOCK_SLACK_MS = 5 * 60_000L
    }
}
