package now.getlinked.connection.application

import kotlinx.coroutines.Job
import now.getlinked.connection.ports.StreamHandle

/** Stop [handle] once [previous], if any, has finished. */
private suspend fun ConnectionService.stopAfter(previous: Job?, handle: StreamHandle) {
    // Stop only once the earlier job has finished, so the two never overlap.
    previous?.join()
    streams.stop(handle)
}
