package now.getlinked.remote.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import now.getlinked.link.domain.Fingerprint
import now.getlinked.remote.domain.PinCheck
import now.getlinked.remote.domain.PinLockout
import now.getlinked.remote.domain.RemotePin
import now.getlinked.remote.ports.PinHasher
import now.getlinked.remote.ports.RemotePinStore
import now.getlinked.remote.ports.SavedPin
import kotlin.coroutines.CoroutineContext

/**
 * The PIN that guards remote control by peers, with a saved verifier,
 * per-peer lockouts after wrong attempts, and optional one-hour trust
 * for peers that ask to be remembered.
 */
class RemotePins(
    private val store: RemotePinStore,
    internal val hasher: PinHasher,
    private val scope: CoroutineScope,
    private val work: CoroutineContext,
    private val clock: () -> Long,
) {
    data class State(
        val loaded: Boolean = false,
        val hasPin: Boolean = false,
        /** Remembered peers, and when that trust runs out. */
        val remembered: Map<Fingerprint, Long> = emptyMap(),
        /** Peers locked out after wrong attempts, and when each lock ends. */
        val locked: Map<Fingerprint, Long> = emptyMap(),
        /** Bumps whenever the PIN is chosen or cleared. */
        val pinChanges: Int = 0,
    )

    private val mutex = Mutex()
    private var saved: SavedPin? = null
    private var loaded = false

    /** Per-peer lockout bookkeeping, kept in memory only; choosing or
     *  clearing the PIN drops it. */
    private val lockouts = LinkedHashMap<Fingerprint, PinLockout>()

    /** Peers let in whose session has not ended since. */
    private val unlocked = LinkedHashSet<Fingerprint>()

    /** Peers whose socket dropped while unlocked, and until when they may
     *  reconnect without the PIN. Memory only. */
    private val droppedUntil = LinkedHashMap<Fingerprint, Long>()

    /** How often the PIN was chosen or cleared. */
    private var pinChanges = 0

    /** Whether a peer's last attempt asked to be remembered, so a later
     *  [allow] can honour it. */
    private val wantsRemember = LinkedHashMap<Fingerprint, Boolean>()

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    private val mutableLockedOut =
        MutableSharedFlow<Fingerprint>(extraBufferCapacity = 8)

    /** Emits a peer whenever a wrong PIN locks it out. */
    val lockedOut: SharedFlow<Fingerprint> = mutableLockedOut.asSharedFlow()

    suspend fun load() {
        mutex.withLock { ensureLoaded() }
    }

    suspend fun hasPin(): Boolean = mutex.withLock {
        ensureLoaded()
        saved != null
    }

    /** Whether this peer must enter the PIN: one is set, and the peer is
     *  neither unlocked, remembered, nor reconnecting within its grace. */
    suspend fun needed(peer: Fingerprint): Boolean = mutex.withLock {
        ensureLoaded()
        if (saved == null) return@withLock false
        // reconnecting() goes last because it also drops a grace that has run out.
        peer !in unlocked && rememberedUntil(peer) == null && !reconnecting(peer)
    }

    private fun reconnecting(peer: Fingerprint): Boolean {
        val until = droppedUntil[peer] ?: return false
        // Example: dropped at clock 1_000 gives until 601_000; at 601_000 the grace is over.
        if (clock() < until) return true
        // Grace period over.
        droppedUntil.remove(peer)
        return false
    }

    /** When this peer's lockout ends, or null when it is not locked. */
    suspend fun lockedUntil(peer: Fingerprint): Long? = mutex.withLock {
        // Lockouts live only in memory, so nothing needs loading here.
        lockouts[peer]?.takeIf { it.locked(clock()) }?.until
    }

    /** How long this peer stays remembered, in milliseconds; null when
     *  there is no trust (or none left). */
    suspend fun rememberedFor(peer: Fingerprint): Long? = mutex.withLock {
        ensureLoaded()
        // Example: remembered until 3_600_000, clock at 600_000, gives 3_000_000 ms left.
        rememberedUntil(peer)?.let { it - clock() }
    }

    /** Checks one PIN attempt against the lockout rules, and records
     *  whether a right PIN should remember the peer. The hash check runs
     *  on [work]. */
    suspend fun check(peer: Fingerprint, pin: String, remember: Boolean): PinCheck = mutex.withLock {
        ensureLoaded()
        // Recorded before the lockout check, so even a refused attempt sets whether a later
        // [allow] remembers the peer.
        wantsRemember[peer] = remember
        val current = lockouts[peer] ?: PinLockout()
        // A locked peer is turned away before any hashing, so attempts during a lockout neither
        // cost tries nor extend the lock.
        if (current.locked(clock())) return PinCheck.Locked(checkNotNull(current.until))

        // With no PIN saved, every attempt is Wrong with the peer's current counts, and no failure
        // is recorded.
        val hash = saved?.hash ?: return PinCheck.Wrong(current.triesLeft, current.nextWaitMs)
        // Hashing runs while the mutex is held, so attempts from all peers are checked one at a
        // time.
        val right = withContext(work) { RemotePinsCheckRight(pin, hash, this@RemotePins).invoke() }
        if (right) {
            letIn(peer, remember)
            return PinCheck.Right
        }
        val failed = current.failed(clock())
        lockouts[peer] = failed
        publish()
        if (failed.locked(clock())) {
            // tryEmit never suspends while the mutex is held; when the buffer of 8 is full, this
            // lockout is not emitted.
            mutableLockedOut.tryEmit(peer)
            return PinCheck.Locked(checkNotNull(failed.until))
        }
        return PinCheck.Wrong(failed.triesLeft, failed.nextWaitMs)
    }

    /** Lets a peer in without a PIN check, remembering it if its last
     *  attempt asked for that. */
    suspend fun allow(peer: Fingerprint) {
        mutex.withLock {
            ensureLoaded()
            letIn(peer, wantsRemember[peer] == true)
        }
    }

    /** Saves a new PIN, and ends every unlock and every lockout. */
    suspend fun choose(pin: String): Boolean {
        // Checked before taking the lock, so an invalid PIN never reaches the store.
        if (!RemotePin.valid(pin)) return false
        mutex.withLock {
            ensureLoaded()
            val hash = withContext(work) { RemotePinsChooseHash(pin, this@RemotePins).invoke() }
            saved = SavedPin(hash)
            lockouts.clear()
            unlocked.clear()
            droppedUntil.clear()
            // Lets observers tell a newly chosen PIN apart even when hasPin stays true.
            pinChanges++
            save()
        }
        return true
    }

    /** Removes the PIN, and ends every unlock and every lockout. */
    suspend fun clear() {
        mutex.withLock {
            ensureLoaded()
            saved = null
            lockouts.clear()
            unlocked.clear()
            pinChanges++
            save()
        }
    }

    /** Forgets one peer's remembered trust. */
    fun forget(peer: Fingerprint) {
        scope.launch {
            mutex.withLock {
                ensureLoaded()
                val current = saved ?: return@withLock
                // Saves only when something changed, so forgetting an unknown peer never writes
                // the store.
                if (peer.value in current.remembered) {
                    saved = current.copy(remembered = current.remembered - peer.value)
                    save()
                }
            }
        }
    }

    /** Forgets every remembered peer at once. */
    fun forgetAll() {
        scope.launch {
            mutex.withLock {
                ensureLoaded()
                val current = saved ?: return@withLock
                if (current.remembered.isNotEmpty()) {
                    saved = current.copy(remembered = emptyMap())
                    save()
                }
            }
        }
    }

    /** The peer's session ended: it is no longer unlocked and has no grace. */
    fun ended(peer: Fingerprint) {
        scope.launch {
            mutex.withLock {
                unlocked.remove(peer)
                droppedUntil.remove(peer)
            }
        }
    }

    /** The peer's socket dropped: if it was unlocked, it may reconnect
     *  without the PIN within a grace period. */
    fun dropped(peer: Fingerprint) {
        scope.launch {
            mutex.withLock {
                // Only a peer that was unlocked gets the grace; remove() is false otherwise.
                if (unlocked.remove(peer)) {
                    // Ten-minute reconnect grace.
                    droppedUntil[peer] = clock() + 600_000L
                }
            }
        }
    }

    /** Drops remembered peers whose trust has run out, and republishes
     *  the state. */
    suspend fun expire() {
        mutex.withLock {
            // Never loads by itself; before the first load there is nothing to expire.
            if (!loaded) return@withLock
            val current = saved ?: return@withLock
            // Strictly after now, matching rememberedUntil: trust ending exactly now is dropped.
            val until = current.remembered.filterValues { it > clock() }
            if (until.size != current.remembered.size) {
                saved = current.copy(remembered = until)
                save()
            } else {
                // Still republished, because State filters lockouts and trust by the current time.
                publish()
            }
        }
    }

    /**
     * Callers must hold the mutex.
     */
    private suspend fun letIn(peer: Fingerprint, remember: Boolean) {
        lockouts.remove(peer)
        droppedUntil.remove(peer)
        unlocked.add(peer)
        // Local copy so the nullable var can be smart-cast.
        val current = saved
        if (remember && current != null) {
            // Remembered for one hour.
            saved = current.copy(
                remembered = current.remembered +
                    (peer.value to (clock() + 3_600_000L)),
            )
            save()
        } else {
            publish()
        }
    }

    private fun rememberedUntil(peer: Fingerprint): Long? =
        saved?.remembered?.get(peer.value)?.takeIf { it > clock() }

    /**
     * Callers must hold the mutex. loaded is set only after store.load() returns, so a load that
     * throws is retried on the next call.
     */
    private suspend fun ensureLoaded() {
        if (loaded) return
        saved = withContext(work) { store.load() }
        loaded = true
        publish()
    }

    /**
     * The store is written before publishing, so observers see a change only after it was saved.
     */
    private suspend fun save() {
        val current = saved
        withContext(work) { store.save(current) }
        publish()
    }

    /**
     * A snapshot at this instant: an entry that expires later stays in State until the next
     * publish, which [expire] provides.
     */
    private fun publish() {
        val now = clock()
        mutableState.value = State(
            loaded = loaded,
            hasPin = saved != null,
            remembered = (saved?.remembered ?: emptyMap())
                .filterValues { it > now }
                .mapKeys { Fingerprint(it.key) },
            locked = lockouts
                .filterValues { it.locked(now) }
                .mapValues { checkNotNull(it.value.until) },
            pinChanges = pinChanges,
        )
    }
}
