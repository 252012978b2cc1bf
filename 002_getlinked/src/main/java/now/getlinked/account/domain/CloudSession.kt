package now.getlinked.account.domain

/**
 * A signed-in session: who you are, and the tokens to keep talking to the cloud with.
 */
public data class CloudSession(
    val account: Account,
    val idToken: String,
    val refreshToken: String,
    val expiresAtMs: Long,
)
