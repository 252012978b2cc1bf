package now.getlinked.remote.ports

/**
 * Suspending, so it can only be called from a coroutine.
 */
fun interface LockoutApproval {
    suspend fun approve(device: String): Boolean
}
