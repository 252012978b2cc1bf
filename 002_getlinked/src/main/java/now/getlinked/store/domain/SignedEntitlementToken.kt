package now.getlinked.store.domain

/**
 * An entitlement token with its [claims], the [signed] bytes and the [signature] over them,
 * kept together for callers that re-verify or cache.
 */
class SignedEntitlementToken(
    val claims: EntitlementClaims,
    val signed: ByteArray,
    val signature: ByteArray,
)
