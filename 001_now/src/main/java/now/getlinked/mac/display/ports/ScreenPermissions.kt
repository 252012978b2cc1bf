package now.getlinked.mac.display.ports

/** Reads, and asks for, the two macOS permissions sharing another Mac needs: Screen
 * Recording to capture it, Accessibility to drive it. */
interface ScreenPermissions {

    /** Whether macOS lets this process capture the screen. */
    fun canRecordScreen(): Boolean

    /** Asks macOS for the Screen Recording permission. */
    fun requestScreenRecording()

    /** Whether this process can drive the mouse and keyboard. */
    fun canControlMac(): Boolean

    /** Asks for the Accessibility permission. */
    fun requestControl()
}
