package now.getlinked.presence.application

import java.util.concurrent.CancellationException
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import now.getlinked.presence.domain.Presence

/**
 * Re-says awake on a fixed beat for as long as [run] is running.
 *
 * The default beat of 5 min sits inside the 12-minute online window. Best-effort:
 * a failed say never ends the loop; only cancellation does.
 */
public class PresenceHeartbeat(
    private val say: suspend (Presence) -> Boolean,
    private val beatMs: Long = BEAT_MS,
) {
    public suspend fun run(): Unit {
        while (true) {
            try {
                say(Presence.Awake)
            } catch (e: CancellationException) {
                // Rethrow cancellation so the loop can stop; otherwise the catch-all below would
                // swallow it and run would never end.
                throw e
            } catch (_: Exception) {
                // expected: relay beat is best-effort
            }
            // The first say goes out at once, and later ones follow every beatMs. A cancel during
            // delay also ends the loop.
            delay(beatMs)
        }
    }

    public companion object {
        public val BEAT_MS: Long = 5.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
    }
}
