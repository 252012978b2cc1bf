package now.getlinked.find.ports

/**
 * Rings a device from the cloud side.
 *
 * - [ring] sends a ring to [device] on [asker]'s behalf and returns the ring id.
 * - [stop] ends the ring on [device].
 */
interface CloudRing {
    /**
     * Sends a ring with [asker] defaulting to null; the returned id may be null.
     */
    suspend fun ring(device: String, asker: String? = null): String?

    suspend fun stop(device: String)
}
