/*
 * Keeps a link's off state in step across three places: the state flow, the stored record and the
 * route switch, all changed under one mutex. shutDown saves a record and stops routes, turnOn
 * clears it and starts routes, and restore reapplies a stored record or ends it if it has expired.
 * A record with an end time also sets the alarm and starts a polling coroutine that ends the
 * shutdown once that time passes.
 */
package now.getlinked.link.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.link.domain.LinkOff
import now.getlinked.link.ports.LinkOffStore
import now.getlinked.link.ports.LinkRoutesSwitch
import now.getlinked.link.ports.ResumeAlarm

class LinkShutdown(
    private val store: LinkOffStore,
    private val routes: LinkRoutesSwitch,
    private val scope: CoroutineScope,
    internal val now: () -> Long,
    private val alarm: ResumeAlarm = ResumeAlarm.None,
    internal val tick: Duration = TICK,
) {

    /**
     * The starting value leaves out a stored record that is already over, but routes are only
     * changed later by restore or the other calls.
     */
    internal val state = MutableStateFlow(store.read()?.takeIf { !it.over(now()) })
    val off: StateFlow<LinkOff?> = state.asStateFlow()
    val isOff: Boolean get() = state.value != null
    private var timer: Job? = null
    internal val changes = Mutex()

    fun shutDown(until: Long?): Job = scope.launch {
        changes.withLock {
            val record = LinkOff(until)
            state.value = record
            store.write(record)
            routes.stop()
            follow(record)
        }
    }

    fun turnOn(then: suspend () -> Unit = {}): Job = scope.launch {
        // Also ends when only the store still holds a record, so a leftover stored entry is
        // cleared.
        changes.withLock { if (state.value != null || store.read() != null) end() }
        then()
    }

    fun restore(): Job = scope.launch {
        changes.withLock {
            val record = store.read()
            // An expired record goes through end, which clears the store and starts routes again.
            if (record != null && record.over(now())) end()
            else if (record != null) {
                state.value = record
                routes.stop()
                follow(record)
            }
        }
    }

    internal suspend fun end() {
        timer?.cancel()
        timer = null
        alarm.cancel()
        state.value = null
        store.write(null)
        routes.start()
    }

    private fun follow(record: LinkOff) {
        // Any earlier timer is cancelled first, so only the latest record can end the shutdown.
        timer?.cancel()
        val until = record.until
        if (until == null) {
            alarm.cancel()
            timer = null
            return
        }
        alarm.set(until)
        timer = scope.launch {
            // Sleep in steps of at most one tick until the end time is reached.
            while (true) {
                val left = until - now()
                if (left <= 0L) break
                // With 75 s left and a 30 s tick, it sleeps 30, 30 and then 15 seconds, checking
                // now() again each time.
                delay(minOf(left, tick.inWholeMilliseconds))
            }
            changes.withLock {
                // This only ends the shutdown if the state still equals this record, so a newer
                // shutDown is not undone by an older timer.
                if (state.value == record) end()
            }
        }
    }

    companion object {
        val TICK: Duration = 30.seconds
    }
}
