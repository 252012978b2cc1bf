package now.getlinked.account.ports

interface LocalWipe {
    /** Clears this client's local data. */
    suspend fun wipe()
}
