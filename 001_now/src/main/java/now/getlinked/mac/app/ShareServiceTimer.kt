package now.getlinked.mac.app

import java.util.concurrent.TimeUnit
import kotlin.time.Duration
import now.getlinked.share.ports.ShareTimer

/**
 * Schedules the work once on the app's share executor after the delay; the returned function
 * cancels it. If scheduling fails, the returned function does nothing.
 */
internal class ShareServiceTimer(private val app: MacApp) : ShareTimer {

    override fun after(delay: Duration, work: () -> Unit): () -> Unit {
        // If schedule throws, due is null and the work never runs.
        val due = runCatching {
            // The delay is truncated to whole milliseconds, so 1.9 ms becomes 1 ms.
            app.shareExecutor.schedule({ work() }, delay.inWholeMilliseconds, TimeUnit.MILLISECONDS)
        }.getOrNull()
        // cancel(false) does not interrupt work that is already running.
        return { due?.cancel(false) }
    }
}
