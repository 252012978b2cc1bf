package now.getlinked.media.ports

import now.getlinked.media.domain.MediaCommand

/**
 * Each read is one poll's snapshot, which is passed back to artwork and perform.
 */
interface PolledPlayers {
    /** The active player's reading, or null when there is none. */
    fun read(): PlayerReading?

    /** Cover art for [reading], or null when there is none. */
    fun artwork(reading: PlayerReading): ByteArray?

    /** Applies [command] to the player behind [reading], which may be null. */
    fun perform(reading: PlayerReading?, command: MediaCommand)
}
