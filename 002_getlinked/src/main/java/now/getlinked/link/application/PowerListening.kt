package now.getlinked.link.application

import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import now.getlinked.link.ports.PowerSource

/**
 * Keeps listening running only while [PowerSource.onPower] *and* [allowed] are both true: as
 * soon as [allowed] goes false, listening is stopped.
 *
 * An unplug is debounced by [offAfter] before listening stops. Every change of the effective
 * state is passed to [report], which is retried with doubling backoff (starting at
 * [retryAfter], capped at ten times [OFF_AFTER]) until it succeeds.
 */
class PowerListening(
    private val power: PowerSource,
    private val listen: () -> Unit,
    private val stopListening: () -> Unit,
    private val report: suspend (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val offAfter: Duration = OFF_AFTER,
    private val retryAfter: Duration = 10.seconds,
    private val allowed: StateFlow<Boolean> = MutableStateFlow(true),
) {
    fun start() {
        scope.launch {
            // Both start as null so the first value always triggers listen or stop, and a report.
            var listening: Boolean? = null
            var reported: Boolean? = null
            // collectLatest cancels the previous block on each new value, so replugging within
            // offAfter abandons the pending stop, and a newer state ends an unfinished retry loop.
            combine(power.onPower, allowed) { onPower, may -> onPower to may }.collectLatest { (plugged, may) ->
                val on = plugged && may
                // Only an unplug is debounced; losing permission stops listening at once.
                if (!plugged && may) delay(offAfter)
                if (listening != on) {
                    listening = on
                    if (on) listen() else stopListening()
                }
                var wait = retryAfter
                while (reported != on) {
                    try {
                        report(on)
                        reported = on
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        delay(wait)
                        // From 10s: 20s, 40s, 80s, 160s, then capped at 300s.
                        wait = minOf(wait * 2, OFF_AFTER * 10)
                    }
                }
            }
        }
    }

    companion object {
        val OFF_AFTER = 30.seconds
    }
}
