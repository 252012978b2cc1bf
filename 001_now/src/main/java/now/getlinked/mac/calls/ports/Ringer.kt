package now.getlinked.mac.calls.ports

/**
 * Rings while an incoming link waits.
 */
interface Ringer {

    /**
     * Starts ringing until [stop] is called. Does nothing when already ringing.
     */
    fun start()

    /**
     * Stops the ring, including any sound that is playing right now.
     */
    fun stop()
}
