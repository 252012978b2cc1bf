package now.getlinked.account.domain

/**
 * A signed in account as it is stored, [account] is what the app shows, [refreshToken] is what
 * signs it back in.
 */
data class SavedAccount(
    /** The account details. */
    val account: Account,

    /** The refresh token for this account. */
    val refreshToken: String,
)
