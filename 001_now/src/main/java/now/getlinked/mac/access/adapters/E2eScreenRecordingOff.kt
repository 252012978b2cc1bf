package now.getlinked.mac.access.adapters

import now.getlinked.mac.display.ports.ScreenPermissions

/**
 * Lets the Mac end-to-end suite get past Screen Recording without driving System Settings.
 *
 * Gated on the system property `link.e2e.screenRecordingOff=1`. While it is set, Screen
 * Recording reads as not allowed until [requestScreenRecording] is called, which grants it
 * from then on. Without the flag, and always for control, every call goes to [real].
 */
class E2eScreenRecordingOff(private val real: ScreenPermissions) : ScreenPermissions {

    /** Set by [requestScreenRecording] while the flag is on. */
    @Volatile private var allowed = false

    /**
     * Read on every call, so setting or clearing the property at runtime takes effect at once.
     */
    private val on: Boolean get() = System.getProperty(PROPERTY) == "1"

    /**
     * With the flag on, the real permission is never consulted.
     */
    override fun canRecordScreen(): Boolean = if (on) allowed else real.canRecordScreen()

    /**
     * The grant is one-way: nothing resets it, so clearing and setting the flag again keeps it
     * allowed.
     */
    override fun requestScreenRecording() {
        if (on) allowed = true else real.requestScreenRecording()
    }

    // Control is never faked: the real adapter answers.
    override fun canControlMac(): Boolean = real.canControlMac()
    override fun requestControl() = real.requestControl()

    companion object {
        // Only the exact value "1" turns the flag on.
        const val PROPERTY = "link.e2e.screenRecordingOff"
    }
}
