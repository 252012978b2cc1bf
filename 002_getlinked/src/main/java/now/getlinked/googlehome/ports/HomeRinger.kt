package now.getlinked.googlehome.ports

/**
 * The system's ring affordance, as a Port so the ring domain stays pure.
 */
interface HomeRinger {
    /** Rings for [id]; [name] is what the ring shows. */
    fun ring(id: String, name: String)

    /** Stops whatever ring is sounding for [id]. */
    fun stop(id: String)
}
