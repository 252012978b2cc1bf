package now.getlinked.link.ports

/**
 * Application-level control over active routes.
 */
interface LinkRoutesSwitch {
    /** Stops all the active routes. */
    suspend fun stop()

    /** Start the active routes already stopped. */
    suspend fun start()
}
