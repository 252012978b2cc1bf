package now.getlinked.tvplay.ports

/**
 * Where an arriving file is written so the player can open it.
 */
interface PlayInbox {

    /**
     * Room for a file of [size] bytes, or null when it does not fit.
     */
    fun open(mime: String, size: Long): Sink?

    /** Bytes free on the volume, or null when it cannot be asked. */
    fun freeBytes(): Long?

    /** Removes everything held. */
    fun clear()

    /**
     * Where one file is being written. Abandoning a sink is [delete].
     */
    interface Sink {

        /** The address the player opens this file by. */
        val location: String

        fun write(bytes: ByteArray)

        // Drops what this sink has written so far.
        fun delete()
    }
}
