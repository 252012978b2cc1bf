/*
 * A single-method interface that suspends until it returns a Boolean for a device fingerprint.
 */
package now.getlinked.remote.ports

import now.getlinked.link.domain.Fingerprint

fun interface LockoutApproval {
    suspend fun approve(device: Fingerprint): Boolean
}
