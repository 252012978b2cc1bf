package now.getlinked.mac.googlehome.adapters

import now.getlinked.find.ports.RingOutputs
import now.getlinked.mac.calls.ports.Ringer

/**
 * What this mac can do for a ring: it plays its own sound, and has no other output.
 */
internal class MacRingOutputs(private val sound: Ringer) : RingOutputs {
    /** A Mac has no alarm volume to raise. */
    override fun maxAlarmVolume() = Unit

    /** A Mac has no alarm volume to read. */
    override fun alarmVolume(): Int = throw UnsupportedOperationException(
        "a Mac has no alarm volume"
    )

    /** There is no alarm volume to set here. */
    override fun setAlarmVolume(volume: Int) = Unit

    /** A Mac has no interruption filter that would block the ring. */
    override fun blockingFilter(): Int? = null

    /** A Mac holds no interruption filter to clear. */
    override fun allowInterruptions() = Unit

    /** A Mac holds no interruption filter to set. */
    override fun setInterruptionFilter(filter: Int) = Unit

    /**
     * Sound is the only real output here. Calls are not guarded, so every start or stop reaches
     * the Ringer.
     */
    override fun sound(on: Boolean) {
        if (on) sound.start()
        else sound.stop()
    }

    /**
     * A Mac has no vibration to switch, so this does nothing.
     */
    override fun vibration(on: Boolean) = Unit

    /**
     * Always returns false, whether on or off is asked.
     */
    override fun torch(on: Boolean): Boolean = false

    /**
     * There is no screen control here, so this does nothing.
     */
    override fun screen(on: Boolean) = Unit
}
