package now.getlinked.connection.application

import kotlinx.coroutines.delay
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.connection.ports.StreamHandle
import kotlin.time.Duration.Companion.seconds

/** After a started stream survives three seconds, flip the phase to Streaming. */
internal suspend fun ConnectionService.startStreamingAfterDelay(session: ConnectionService.Live, handle: StreamHandle) {
    delay(3.seconds)
    // If the stream was replaced or stopped during the delay, leave the phase untouched.
    if (session.stream === handle && handle.isRunning) {
        session.state = ConnectionState.Streaming
        publish()
    }
}
