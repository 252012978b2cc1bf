/*
 * Exposes the locked state as a StateFlow, which always holds a current value.
 */
package now.getlinked.remote.ports

import kotlinx.coroutines.flow.StateFlow

interface MacLock {
    val locked: StateFlow<Boolean>
}
