package now.getlinked.account.ports

interface RelayRevocations {
    /** Millisecond timestamp before which sessions count as revoked. */
    suspend fun revokedBeforeMs(): Long
}
