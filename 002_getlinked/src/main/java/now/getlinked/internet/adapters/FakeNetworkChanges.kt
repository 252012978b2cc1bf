/*
 * Emits change signals on demand to collectors of changes().
 */
package now.getlinked.internet.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import now.getlinked.internet.ports.NetworkChanges

class FakeNetworkChanges : NetworkChanges {

    private val flow = MutableSharedFlow<Unit>(extraBufferCapacity = 8)

    override fun changes(): Flow<Unit> = flow

    fun change() {
        // tryEmit never suspends: a signal sent with no collector is lost, and it fails once 8 are
        // pending.
        flow.tryEmit(Unit)
    }
}
