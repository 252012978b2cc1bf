package now.getlinked.remote

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import now.getlinked.remote.application.RemotePins
import now.getlinked.remote.ports.PinHasher
import now.getlinked.remote.ports.RemotePinStore
import now.getlinked.remote.ports.SavedPin

/** [RemotePins] kept in memory, its hash the PIN's own bytes, so tests choose and check PINs quickly. */
fun memoryPins(scope: CoroutineScope, context: CoroutineContext, now: () -> Long) = RemotePins(object : RemotePinStore {
    var saved: SavedPin? = null
    override fun load() = saved
    override fun save(saved: SavedPin?) { this.saved = saved }
}, object : PinHasher {
    override fun salt() = ByteArray(16)
    override fun derive(pin: String, salt: ByteArray, iterations: Int) = pin.toByteArray().copyOf(32)
}, scope, context, now)
