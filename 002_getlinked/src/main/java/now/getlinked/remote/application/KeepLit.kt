package now.getlinked.remote.application

import kotlinx.coroutines.delay

// Wakes the screen every 20 seconds while lit; runs until cancelled.
public suspend fun keepLit(host: MacRemoteHost, lit: Boolean) {
    // lit is never re-read; if false this returns at once.
    while (lit) {
        host.screen.wake()
        delay(20000L)
    }
}
