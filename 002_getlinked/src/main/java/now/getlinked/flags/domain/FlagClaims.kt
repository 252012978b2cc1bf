package now.getlinked.flags.domain

/**
 * The content of one signed flags document.
 */
data class FlagClaims(
    val flags: Flags,
    val issuedAtMs: Long,
    val expiresAtMs: Long,
    /** The `kid` the signature names. */
    val keyId: String,
    /** Hashes of the uids allowed to see the admin surface; see [AdminHash]. */
    val admins: Set<String> = emptySet(),
)
