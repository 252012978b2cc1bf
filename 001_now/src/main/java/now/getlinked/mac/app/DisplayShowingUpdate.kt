package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Tells the connection whether a device's display is showing. */
class DisplayShowingUpdate(private val app: MacApp) : (Fingerprint, Boolean) -> Unit {
    /**
     * Passes the raw fingerprint value along with the showing flag.
     */
    override fun invoke(fingerprint: Fingerprint, showing: Boolean) =
        app.connection.deviceShowing(fingerprint.value, showing)
}
