package now.getlinked.mac.remote.ports

/** Asks whether the person at this Mac wants control. */
interface MacOwner {
    /**
     * Returns true when the person agrees; the caller is suspended until then.
     */
    suspend fun confirm(reason: String): Boolean
}
