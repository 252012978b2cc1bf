package now.getlinked.link.application

import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Polls [addresses] every [every] and calls [changed] when the set of addresses changes.
 *
 * A change is only accepted once the same new set has been seen on two consecutive samples,
 * so a set that flickers and returns to the known one is never reported.
 */
class LocalNetworkWatch(
    private val addresses: () -> Set<String>,
    private val changed: () -> Unit,
    private val every: Duration = EVERY,
) {

    suspend fun run(): Nothing {
        // The starting set is the baseline and is never reported.
        var known = addresses()
        var pending: Set<String>? = null

        while (true) {
            delay(every)

            val now = addresses()
            when {
                now == known -> pending = null
                // A different new set restarts confirmation. Example: known {A}, samples {B}, {C},
                // {C} report once, on the third sample.
                now != pending -> pending = now
                else -> {
                    // Updated even when empty, so a later non-empty set counts as a change.
                    known = now
                    pending = null

                    // An empty address set is not reported.
                    if (now.isNotEmpty()) changed()
                }
            }
        }
    }

    companion object {
        val EVERY = 3.seconds
    }
}
