package now.getlinked.store.application

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull

import now.getlinked.store.domain.Capability
import now.getlinked.store.ports.PlanCoverStore

/**
 * Switches optional subsystems off when plan coverage ends. Every
 * subsystem has one switch: **off** (tears the capability down) and
 * **restore** (rebuilds it with the token the off returned). Each
 * off's token is folded into a durable record, so coverage coming
 * back can restore what coverage ended. Also holds the two notices'
 * state: [paused] is what is switched off and still uncovered,
 * [offered] is what is switched off but covered again.
 *
 * A coverage change with a capability missing waits
 * [RENEWAL_GRACE_MS] before anything switches off; if coverage
 * changes again inside that wait, the pending shutoff is dropped. A
 * change that only *adds* capabilities acts at once.
 */
class ProShutoff(
    private val store: PlanCoverStore,
    private val switches: Map<Capability, ProSwitch>,
    private val log: (String) -> Unit = {}
) {
    private val _paused = MutableStateFlow<Set<Capability>>(emptySet())

    /** Switched off by the record and not covered now. */
    val paused: StateFlow<Set<Capability>> = _paused.asStateFlow()

    private val _offered = MutableStateFlow<Set<Capability>>(emptySet())

    /**
     * Switched off by the record but covered again: what Link offers
     * to bring back.
     */
    val offered: StateFlow<Set<Capability>> = _offered.asStateFlow()

    private var covered: Set<Capability>? = null

    /**
     * One reconciliation per coverage *change*, after a grace delay
     * when the change loses a capability.
     */
    suspend fun follow(
        covered: Flow<Set<Capability>?>,
        graceMs: Long = RENEWAL_GRACE_MS
    ) {
        // Unknown coverage is ignored and repeats do not restart the grace. collectLatest cancels
        // a pending delay when coverage changes again, which drops that shutoff.
        covered.filterNotNull().distinctUntilChanged().collectLatest { now ->
            val before = store.covered().orEmpty()
            // Compared against the stored coverage, not the last emission; only a loss waits.
            if ((before - now).isNotEmpty()) {
                delay(graceMs) // grace beat for an ending plan
            }
            known(now)
        }
    }

    /**
     * The coverage handler, directly drivable: switch off what
     * coverage just lost (folding each token into the record before
     * the coverage cache advances), then publish the notices.
     */
    fun known(now: Set<Capability>) {
        // Set first so restore, notNow and publish see the new coverage.
        covered = now
        val before = store.covered()
        // With no stored coverage yet, nothing counts as lost; coverage is only recorded.
        if (before != null) {
            val kept = store.switchedOff().toMutableMap()
            for (lost in before - now) {
                val sw = switches[lost] ?: continue
                log("Link Pro: ${lost.wire} ended, switching it off")
                val token =
                    runCatching { sw.off() }.onFailure { error ->
                        log("Link Pro: switching ${lost.wire} off failed: $error")
                    }.getOrNull()
                // A null token, from a failed off or nothing to restore, is not recorded. An
                // existing entry keeps its first token.
                if (token != null && lost !in kept) kept[lost] = token
            }
            // Saved before the coverage so an interruption in between cannot lose tokens. The next
            // run still sees the loss.
            store.saveSwitchedOff(kept)
        }
        if (before != now) store.saveCovered(now)
        publish()
    }

    /**
     * "Bring them back": restore every covered capability in the
     * record under its token and drop it from the record.
     */
    fun restore() {
        // No-op until some coverage has been known.
        val now = covered ?: return
        val kept = store.switchedOff().toMutableMap()
        for ((capability, token) in kept.filterKeys { it in now }) {
            log("Link Pro: ${capability.wire} is back, restoring it")
            runCatching { switches[capability]?.restore?.invoke(token) }
                .onFailure { error ->
                    log("Link Pro: restoring ${capability.wire} failed: $error")
                }
            // Dropped even when restore failed or no switch exists; failures are only logged.
            kept.remove(capability)
        }
        store.saveSwitchedOff(kept)
        publish()
    }

    /** "Not now": drop covered capabilities from the record without restoring them. */
    fun notNow() {
        val now = covered ?: return
        store.saveSwitchedOff(store.switchedOff().filterKeys { it !in now })
        publish()
    }

    private fun publish() {
        val now = covered.orEmpty()
        val kept = store.switchedOff().keys
        // Record {Calls, Mirror} with coverage {Mirror} gives paused {Calls} and offered {Mirror}.
        _paused.value = kept - now
        _offered.value = kept.intersect(now)
    }

    // 10 * 60,000 ms is 600,000 ms, or ten minutes.
    companion object {
        /** Grace before a lost capability is switched off. */
        const val RENEWAL_GRACE_MS = 10 * 60_000L
    }
}
