package now.getlinked.mac.calls.adapters

import now.getlinked.mac.calls.ports.Ringer

/**
 * Rings by playing a system sound in a loop through `afplay`.
 *
 * Each pass plays [sound], then waits [pause] milliseconds before the
 * next one, until [stop] is called. Stopping also destroys the `afplay`
 * process that is playing at that moment.
 */
class AfplayRinger(
    private val sound: String = GLASS,
    private val pause: Long = PAUSE_MILLIS,
    private val log: (String) -> Unit = {},
    // Passed to afplay as `-v` when set; when null, afplay's own level is used.
    private val volume: Float? = null,
) : Ringer {

    // Guards both ringing and playing, which are read and changed together.
    private val lock = Any()

    // The thread that rings now, or null. A ring keeps going only while this still points to its
    // own thread.
    private var ringing: Thread? = null

    // The running afplay process, kept so that stop can destroy it.
    private var playing: Process? = null

    override fun start() {
        synchronized(lock) {
            // Already ringing, so no second thread is started.
            if (ringing != null) return
            // A daemon, so a ring never keeps the process alive.
            ringing = Thread(::ring, "Link ring").apply { isDaemon = true }.also {
                it.start()
            }
        }
    }

    override fun stop() {
        synchronized(lock) {
            val thread = ringing ?: return
            // Cleared first, so the ring loop's next check fails, and a start right after this
            // begins a fresh ring.
            ringing = null
            // An interrupt alone would end waitFor but leave afplay sounding, so the player is
            // destroyed too.
            playing?.destroy()
            playing = null
            thread.interrupt()
        }
    }

    /**
     * Plays, pauses and plays again for as long as the current thread is
     * the ringing one, then clears [ringing] if it still points to it.
     */
    private fun ring() {
        val self = Thread.currentThread()
        try {
            while (true) {
                val player = synchronized(lock) {
                    // Checked and started under the same lock, so a stop in
                    // between can't leave a player running unseen.
                    if (ringing !== self) return@synchronized null
                    val command = mutableListOf("afplay")
                    volume?.let { command += listOf("-v", it.toString()) }
                    command += sound
                    ProcessBuilder(command)
                        // Merges afplay's error output into its standard output.
                        .redirectErrorStream(true)
                        .start()
                        .also { playing = it }
                } ?: break
                // Nothing reads afplay's output, so its pipe is closed here.
                player.inputStream.close()
                player.waitFor()
                // An interrupt during this pause also ends the ring.
                Thread.sleep(pause)
            }
        } catch (_: InterruptedException) {
            // Interrupted by stop, which ends the ring.
        } catch (e: Exception) {
            // A failed ring is only logged, never thrown to the caller.
            log("The ring didn't play: ${e.message}")
        } finally {
            // Runs on every exit, including when afplay fails to start.
            synchronized(lock) {
                // Only clears this ring, not one started after it.
                if (ringing === self) ringing = null
            }
        }
    }

    companion object {
        /** The Glass system sound. */
        const val GLASS = "/System/Library/Sounds/Glass.aiff"

        /** The Sosumi system sound. */
        const val SOSUMI = "/System/Library/Sounds/Sosumi.aiff"

        // The default pause between two plays, in milliseconds.
        private const val PAUSE_MILLIS = 400L
    }
}
