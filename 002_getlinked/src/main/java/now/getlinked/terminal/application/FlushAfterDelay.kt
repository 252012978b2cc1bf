/*
 * Waits 16 ms, then, holding the terminal's lock, clears its flushing field and has the host flush
 * it.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal class FlushAfterDelay(
    private val terminal: MacTerminalHost.Terminal,
    private val host: MacTerminalHost
) {
    suspend fun run() {
        delay(16)
        terminal.lock.withLock {
            terminal.flushing = null
            host.flushLocked(terminal)
        }
    }
}
