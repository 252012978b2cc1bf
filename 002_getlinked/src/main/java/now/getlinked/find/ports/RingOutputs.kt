package now.getlinked.find.ports

/** The device-facing outputs a ring plays through. */
interface RingOutputs {
    /** The alarm stream's current level. */
    fun alarmVolume(): Int

    /** Sets the alarm stream to its maximum. */
    fun maxAlarmVolume()

    /** Sets the alarm stream to a specific level. */
    fun setAlarmVolume(volume: Int)

    /** The interruption filter currently in force; null when unknown. */
    fun blockingFilter(): Int?

    /** Lifts the interruption filter so a ring is heard. */
    fun allowInterruptions()

    /** Sets the interruption filter to a specific value. */
    fun setInterruptionFilter(filter: Int)

    /** Starts or stops the ring sound. */
    fun sound(on: Boolean)

    /**
     * Starts or stops vibration for the ring.
     */
    fun vibration(on: Boolean)

    /**
     * Switches the torch on or off; unlike the other outputs, it returns a Boolean.
     */
    fun torch(on: Boolean): Boolean

    /**
     * Turns the screen on or off.
     */
    fun screen(on: Boolean)
}
