/*
 * A single-method interface that receives a device fingerprint to block and returns nothing.
 */
package now.getlinked.remote.ports

import now.getlinked.link.domain.Fingerprint

fun interface LockoutBlock {
    fun block(device: Fingerprint)
}
