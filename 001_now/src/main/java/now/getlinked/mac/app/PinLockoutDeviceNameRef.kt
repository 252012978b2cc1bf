package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

/** Method reference naming a sender fingerprint for the PIN lockouts. */
internal class PinLockoutDeviceNameRef(
    private val macApp: MacApp,
) : Function1<Fingerprint, String> {
    /**
     * Resolves the name through MacApp on each call, not once up front.
     */
    override fun invoke(p1: Fingerprint) = macApp.deviceName(p1)
}
