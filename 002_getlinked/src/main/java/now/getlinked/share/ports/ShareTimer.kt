package now.getlinked.share.ports

import kotlin.time.Duration

/** One-shot timers for the share's bounded waits. */
fun interface ShareTimer {
    /** Arrange for [work] to run after [delay], on any thread.
     *  Returns a canceller. */
    fun after(delay: Duration, work: () -> Unit): () -> Unit

    /**
     * With never, the bounded waits never time out, and cancelling does nothing.
     */
    companion object {
        /** Never fires; its canceller does nothing. */
        val never = ShareTimer { _, _ -> {} }
    }
}
