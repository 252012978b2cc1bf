package now.getlinked.display.application

import now.getlinked.display.ports.KeepAwake

/**
 * Decides whether this tablet should hold the screen awake while it acts as a display:
 * on while the mode is enabled and a Mac is actually extending into it, off otherwise.
 *
 * [update] only touches the platform [KeepAwake] hold when the outcome changes, so it is
 * safe to call repeatedly with the same inputs.
 */
public class KeepAwakeWhileExtending(private val keepAwake: KeepAwake) {
    private var held = false

    public fun update(enabled: Boolean, extending: Boolean) {
        val hold = enabled && extending
        // An unchanged outcome makes no platform call, so hold and release strictly alternate.
        if (hold == held) return
        held = hold
        if (hold) keepAwake.hold() else keepAwake.release()
    }

    /** Releases the hold, if any. */
    public fun close() {
        // Both false forces the outcome off, so release runs only if a hold is in place.
        update(enabled = false, extending = false)
    }
}
