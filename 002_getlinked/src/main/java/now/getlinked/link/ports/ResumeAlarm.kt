package now.getlinked.link.ports

/**
 * The app's OS timer for a resume.
 */
interface ResumeAlarm {
    /** Schedule one firing at [at]. */
    fun set(at: Long)

    /** Cancellation of a previously scheduled resume alarm. */
    fun cancel()

    /** Without an OS timer: a resume never fires. */
    object None : ResumeAlarm {
        // Both do nothing, so a scheduled resume is dropped without error.
        override fun set(at: Long) {}
        override fun cancel() {}
    }
}
