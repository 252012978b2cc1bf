package now.getlinked.mac.display.adapters

import now.getlinked.mac.display.ports.ScreenPermissions

/**
 * Reports screen recording and control as always granted and requests nothing.
 */
internal object AllowedScreenPermissions : ScreenPermissions {
    /**
     * Nothing is checked, so callers never see a denial, and requests prompt nothing.
     */
    override fun canRecordScreen(): Boolean = true

    override fun requestScreenRecording() {}

    override fun canControlMac(): Boolean = true

    override fun requestControl() {}
}
