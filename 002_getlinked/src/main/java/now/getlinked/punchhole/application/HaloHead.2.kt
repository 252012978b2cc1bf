package now.getlinked.punchhole.application

import kotlin.time.TimeSource

/**
 * The clock the halo's pauses measure against: milliseconds elapsed since
 * this call, read from the monotonic [TimeSource].
 */
internal fun monotonic(): () -> Long {
    // Marked once, so every read of the returned clock counts from the same start.
    val start = TimeSource.Monotonic.markNow()
    return { start.elapsedNow().inWholeMilliseconds }
}
