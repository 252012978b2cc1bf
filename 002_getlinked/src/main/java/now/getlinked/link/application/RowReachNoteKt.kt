@file:JvmName("RowReachNoteKt")

package now.getlinked.link.application

import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast

/**
 * Picks the note for a peer's row, in priority order: a connecting attempt,
 * nothing while connected, offline reach, a failure (the attempt's own before
 * [failure]), then a limited forecast; `null` means no note.
 */
fun rowReachNote(
    forecast: ReachForecast?,
    failure: ReachFailure?,
    use: UseState = UseState.Idle,
    connected: Boolean = false,
    offline: OfflineReach? = null,
): RowReachNote? = when {
    use == UseState.Connecting -> RowReachNote.Connecting
    // A connected peer gets no note, even with offline reach or a recorded failure.
    connected -> null
    offline != null -> RowReachNote.Offline(offline)
    (use as? UseState.Failed)?.failure ?: failure != null ->
        RowReachNote.Failed((use as? UseState.Failed)?.failure ?: failure!!)
    else -> when (forecast) {
        // A forecast of Anywhere, or no forecast at all, gives no note.
        ReachForecast.Anywhere, null -> null
        is ReachForecast.SameNetworkOnly, is ReachForecast.Unavailable ->
            RowReachNote.Limited(forecast)
    }
}
