package now.getlinked.account.ports

interface CloudCredentials {
    /** The signed-in account's uid, or `null` when nobody is signed in. */
    val uid: String?

    /** An ID token for a database call. */
    suspend fun idToken(): String?
}
