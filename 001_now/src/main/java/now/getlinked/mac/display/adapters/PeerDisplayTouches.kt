package now.getlinked.mac.display.adapters

import now.getlinked.display.ports.DisplayTouches

/**
 * Routes a device's touches to the helper that draws that device's display.
 *
 * One helper per device.
 */
class PeerDisplayTouches(
    private val touchesOn: (port: Int) -> LoopbackDisplayTouches = { LoopbackDisplayTouches(it) },
) : DisplayTouches, AutoCloseable {

    private val helpers = LinkedHashMap<String, LoopbackDisplayTouches>()

    /** Without a peer there is no helper to route to, so these lines are dropped. */
    override fun touched(lines: ByteArray) {}

    override fun touched(peer: String, lines: ByteArray) {
        // The lock covers only the lookup, so a slow helper doesn't block other peers.
        synchronized(this) { helpers[peer] }?.touched(lines)
    }

    /** Points the peer's helper at a new port, creating the helper on first use. */
    fun started(peer: String, port: Int) {
        // Lookup and insert are separate locked steps. If callers race, getOrPut keeps one helper,
        // and port is used only when creating it.
        synchronized(this) { helpers[peer] }?.let {
            it.reset(peer, port)
            return
        }
        synchronized(this) { helpers.getOrPut(peer) { touchesOn(port) } }.reset(peer, port)
    }

    /** Resets the peer's helper without closing it. */
    fun stopped(peer: String) {
        synchronized(this) { helpers[peer] }?.reset()
    }

    override fun close() {
        // The map is emptied under the lock, but the helpers are closed outside it.
        synchronized(this) { helpers.values.toList().also { helpers.clear() } }.forEach { it.close() }
    }
}
