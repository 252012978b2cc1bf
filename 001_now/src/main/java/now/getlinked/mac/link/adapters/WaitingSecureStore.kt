package now.getlinked.mac.link.adapters

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.delay

import now.getlinked.mac.link.ports.SecureStore
import now.getlinked.telemetry.application.Telemetry

/**
 * A [SecureStore] that rides out a locked Keychain: reads wait until it
 * answers, and writes and deletes are kept pending and saved once it opens.
 * Reads see pending changes first.
 */
class WaitingSecureStore(
    private val store: SecureStore,
    private val log: (String) -> Unit = {},
    private val firstPause: Long = 500,
    private val maxPause: Long = 10_000,
    private val sleep: (Long) -> Unit = Thread::sleep,
    private val later: (Long, () -> Unit) -> Unit = { millis, task -> runLater(millis, task) },
    private val onWaiting: (locked: Boolean) -> Unit = {},
    /**
     * When given, changes are saved on this executor instead of on the
     * calling thread.
     */
    private val saver: Executor? = null,
    /** Used by [awaitRead] between tries instead of [sleep]. */
    private val pause: suspend (Long) -> Unit = { delay(it) },
) : SecureStore {
    private val pending = linkedMapOf<String, Change>()
    private val saving = Any()
    private var retryPause = firstPause
    private var retryScheduled = false
    private var keeping = false
    val unsaved: Int get() = synchronized(this) { pending.size }

    /**
     * Answers from a pending change if there is one, else waits for the
     * Keychain.
     */
    override fun read(account: String): ByteArray? {
        // A copy, so the caller cannot alter the pending bytes.
        synchronized(this) { pending[account]?.let { return it.data?.copyOf() } }
        return waiting(sleep) { store.read(account) }
    }

    /**
     * The same, suspending instead of blocking the thread.
     */
    suspend fun awaitRead(account: String): ByteArray? {
        synchronized(this) { pending[account]?.let { return it.data?.copyOf() } }
        var next = firstPause
        var waited = false
        try {
            while (true) {
                try {
                    return store.read(account)
                } catch (e: KeychainUnavailableException) {
                    if (!waited) {
                        log("${e.message}; waiting for the Keychain")
                        onWaiting(true)
                    }
                    waited = true
                    pause(next)
                    next = (next * 2).coerceAtMost(maxPause)
                }
            }
        } finally {
            // Reports false only if true was reported, also when the coroutine is cancelled during
            // the pause.
            if (waited) onWaiting(false)
        }
    }

    /**
     * Waits up to [timeoutMs] until the changes handed to the saver so far
     * have been saved, and logs if they haven't.
     */
    fun flush(timeoutMs: Long) {
        val saver = saver ?: return
        runCatching {
            // With a single-thread saver such as newSaver, this empty task runs only after every
            // task queued before it.
            CompletableFuture.runAsync({}, saver).get(timeoutMs, TimeUnit.MILLISECONDS)
        }.onFailure {
            // Integer division: 1500 ms is reported as 1 s.
            log("Keychain: changes still being saved after ${timeoutMs / 1000} s")
        }
    }

    override fun write(account: String, data: ByteArray) = change(account, Change(data.copyOf()))

    override fun delete(account: String) = change(account, Change(null))

    private fun change(account: String, change: Change) {
        // Removing before putting moves the account to the end of the map's insertion order, so
        // saves follow the order of the latest changes rather than the first.
        synchronized(this) { pending.remove(account); pending[account] = change }
        val saver = saver
        if (saver == null) {
            // Without a worker, the change is saved before this call returns,
            // and a failure for this account is thrown to the caller.
            save(account)
            // If the Keychain is locked, save returns normally and the change stays pending for
            // the retry.
            return
        }
        // On the worker, failures are reported rather than thrown.
        saver.execute {
            // With no caller account, every failure is logged instead of thrown.
            runCatching { save(null) }.onFailure {
                Telemetry.failure(it, "keychain.save")
                log("Keychain: saving failed: ${it.message}")
            }
        }
    }

    /**
     * Writes the pending changes in order, one at a time. A failure for
     * [caller]'s own account is rethrown; others are logged.
     */
    private fun save(caller: String?) {
        synchronized(saving) {
            while (true) {
                // Takes the oldest change and holds this lock only briefly, so the store call runs
                // outside it and reads and new changes are not blocked.
                val (account, change) = synchronized(this) { pending.entries.firstOrNull()?.let { it.key to it.value }
                } ?: break
                try {
                    val data = change.data
                    if (data == null) store.delete(account) else store.write(account, data)
                } catch (e: KeychainUnavailableException) {
                    retry(e)
                    // The remaining changes, this one included, stay pending for the scheduled
                    // retry.
                    return // wait for the retry
                } catch (e: Exception) {
                    // Settled before rethrowing so a failing change is not retried forever.
                    settled(account, change)
                    if (account == caller) throw e
                    log("Keychain: couldn't save $account: ${e.message}")
                    continue
                }
                settled(account, change)
            }
            // Reached only once every pending change is settled; a locked Keychain returns earlier
            // and keeps the current pause.
            if (keeping) log("Keychain: open again, saved what waited for it")
            keeping = false
            retryPause = firstPause
        }
    }

    /**
     * Forgets a change only if no newer one came for the same account
     * meanwhile.
     */
    private fun settled(account: String, change: Change) {
        // Identity comparison: if the same account was changed again during the store call, the
        // newer change stays pending.
        synchronized(this) { if (pending[account] === change) pending.remove(account) }
    }

    /**
     * Keeps the changes and schedules another save, backing off up to
     * [maxPause].
     */
    private fun retry(e: KeychainUnavailableException) {
        if (!keeping) log("${e.message}; keeping changes until the Keychain opens")
        keeping = true
        if (retryScheduled) return
        retryScheduled = true
        val pause = retryPause
        // Successive retries wait 500, 1000, 2000, 4000, 8000, then 10000 ms with the defaults.
        retryPause = (retryPause * 2).coerceAtMost(maxPause)
        later(pause) {
            // Cleared before saving, so a failure in this save can schedule the next retry.
            synchronized(saving) { retryScheduled = false }
            runCatching { save(null) }.onFailure { log("Keychain: saving failed: ${it.message}") }
        }
    }

    /**
     * Runs [action] until the Keychain answers, waiting between tries with a
     * doubling pause up to [maxPause].
     */
    private fun <T> waiting(sleep: (Long) -> Unit, action: () -> T): T {
        var next = firstPause
        var waited = false
        try {
            while (true) {
                try {
                    return action()
                } catch (e: KeychainUnavailableException) {
                    if (!waited) {
                        log("${e.message}; waiting for the Keychain")
                        onWaiting(true)
                    }
                    waited = true
                    sleep(next)
                    next = (next * 2).coerceAtMost(maxPause)
                }
            }
        } finally {
            if (waited) onWaiting(false)
        }
    }

    private class Change(val data: ByteArray?)

    companion object {
        /**
         * Schedules retries for every instance, on a daemon thread.
         */
        private val retries =
            Executors.newSingleThreadScheduledExecutor { Thread(it, "Keychain retry").apply { isDaemon = true } }

        fun newSaver(): Executor =
            Executors.newSingleThreadExecutor { Thread(it, "Keychain").apply { isDaemon = true } }

        private fun runLater(millis: Long, task: () -> Unit) {
            retries.schedule({ task() }, millis, TimeUnit.MILLISECONDS)
        }
    }
}
