package now.getlinked.link.ports

/**
 * Listen for incoming connections.
 */
interface LinkListener {
    /**
     * Listen for incoming connections. Each accepted connection is handed
     * to [accept].
     */
    suspend fun listen(accept: (LinkConnection) -> Unit)
}
