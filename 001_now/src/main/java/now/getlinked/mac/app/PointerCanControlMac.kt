/*
 * Exposes the receiver's Mac-control permission check as a plain no-argument Boolean function.
 */
package now.getlinked.mac.app

import now.getlinked.mac.access.adapters.DisclosedScreenPermissions

private class PointerCanControlMac(
    private val receiver: DisclosedScreenPermissions,
) : () -> Boolean {
    override fun invoke() = receiver.canControlMac()
}
