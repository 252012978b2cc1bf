/*
 * Answers lockout approval requests by deferring to MacApp.allowWithoutPin.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.ports.LockoutApproval

/** Lockout approval delegating to [MacApp.allowWithoutPin]. */
internal class PinLockoutApproval(
    private val macApp: MacApp,
) : LockoutApproval {
    /**
     * Returns that suspend call's result unchanged.
     */
    override suspend fun approve(fingerprint: Fingerprint) = macApp.allowWithoutPin(fingerprint)
}
