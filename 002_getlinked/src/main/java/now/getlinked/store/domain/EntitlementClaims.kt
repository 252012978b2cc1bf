package now.getlinked.store.domain

/**
 * The claims signed into an entitlement token.
 *
 * [capabilities] is the complete active set. [expiresAtMs] is when the token itself expires.
 * [until] and [productId] are optional and join the signed payload only when present. A payload
 * is rebuilt deterministically, so capabilities are sorted, a claim with a quote or backslash is
 * not encoded, and the optional fields are omitted, never nulled, when absent.
 */
data class EntitlementClaims(
    val uid: String,
    val capabilities: Set<Capability>,
    val issuedAtMs: Long,
    val expiresAtMs: Long,
    val keyId: String,
    val until: Long? = null,
    val productId: String? = null,
)
