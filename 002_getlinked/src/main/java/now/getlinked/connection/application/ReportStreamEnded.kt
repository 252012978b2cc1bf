package now.getlinked.connection.application

import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamTarget

/** Report that the [id] stream started at [target] ended for [failure]. */
internal fun ConnectionService.reportStreamEnded(
    session: ConnectionService.Live,
    id: Int,
    target: StreamTarget,
    failure: StreamFailure?,
) = streamEnded(session, id, target, failure)
