package now.getlinked.link.application

/**
 * Runs the Mac dialer once this device's identity is known.
 */
internal class MacDialerStart(
    private val dialer: DeviceLinkClient.MacDialer,
    private val client: DeviceLinkClient,
) {
    /**
     * Suspends until the identity is known, so the dialer never runs without a key pair.
     */
    suspend fun execute() {
        val pair = client.identity.await()
        dialer.run(pair)
    }
}
