package now.getlinked.mac.sound.ports

/**
 * The output device's hardware alerts, read or written as a plain level.
 */
interface MacAlerts {

    /**
     * The output device's hardware alerts level, or null when it cannot be read.
     */
    fun read(): Int?

    /**
     * Set the output device's hardware alerts level.
     */
    fun set(level: Int)
}
