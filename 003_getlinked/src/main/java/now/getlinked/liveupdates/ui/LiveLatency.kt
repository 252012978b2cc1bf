/*
 * Formats an optional latency in milliseconds as a localized label, using the Latency case to pick
 * the resource string.
 */
package now.getlinked.liveupdates.ui

import now.getlinked.liveupdates.domain.Latency
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.live_latency
import now.getlinked.ui.resources.live_latency_seconds
import now.getlinked.ui.resources.live_latency_unknown
import org.jetbrains.compose.resources.getString

/**
 * There is no else branch, so any new Latency case must be handled here or this expression stops
 * compiling.
 */
suspend fun latencyText(ms: Int?): String = when (val latency = Latency.of(ms)) {
    Latency.Unknown -> getString(Res.string.live_latency_unknown)
    is Latency.Ms -> getString(Res.string.live_latency, latency.ms.toString())
    is Latency.Seconds -> getString(Res.string.live_latency_seconds, latency.s.toString())
}
