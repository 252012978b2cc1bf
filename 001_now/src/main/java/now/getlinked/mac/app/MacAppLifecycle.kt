package now.getlinked.mac.app

import kotlinx.coroutines.withTimeoutOrNull

import now.getlinked.telemetry.application.Telemetry

/**
 * Ends the mac app in this order: stop the streams (giving up after the timeout), run each part's close, run
 * cleanup, cancel the scope, then exit. Failures along the way are logged and don't stop the quit.
 */
class MacAppLifecycle(
    private val stopStreams: suspend () -> Unit,
    private val parts: List<Pair<String, () -> Unit>>,
    private val cancelScope: () -> Unit,
    private val exit: () -> Unit,
    private val log: (String) -> Unit = {},
    private val streamsTimeout: Long = STREAMS_TIMEOUT_MS,
) {
    // Set before the first step, so a later shutdown call returns at once instead of repeating the
    // closes.
    private var ending: Boolean = false

    /** A quit is under way. */
    val isEnding: Boolean get() = ending

    suspend fun shutdown(afterClosing: suspend () -> Unit = {}) {
        if (ending) return
        ending = true

        // A null result means the timeout hit, because a finished stopStreams yields Unit. At the
        // default 5_000 ms the log reads 5 s.
        if (withTimeoutOrNull(streamsTimeout) { stopStreams() } == null) {
            log("Quit: the streams didn't stop within ${streamsTimeout / 1000} s; closing anyway")
        }

        // Each close has its own runCatching, so one failure is logged and the later parts still
        // close, in list order.
        for ((name, close) in parts) runCatching {
            close()
        }.onFailure {
            Telemetry.failure(it, "quit.close")
            log("Quit: $name didn't close: ${it.message}")
        }

        runCatching { afterClosing() }.onFailure { log("Quit: ${it.message}") }

        cancelScope()
        exit()
    }

    companion object {
        const val STREAMS_TIMEOUT_MS: Long = 5_000
    }
}
