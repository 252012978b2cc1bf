package now.getlinked.googlehome.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.googlehome.domain.HomeState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.sound.application.LatestThrottle

/**
 * Says this device's state for the signed-in user, and re-says it when it
 * changes or a command was carried out here.
 *
 * Writes are throttled by a trailing [intervalMs] interval so a fast poll
 * can't fan out.
 */
class HomeStateReporter(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    /** This device's own fingerprint, or null before identity is ready. */
    private val own: () -> Fingerprint?,
    private val read: () -> HomeState,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val intervalMs: Long = INTERVAL_MS,
    /**
     * How often to re-read this device while someone is signed in. Null never
     * polls. Writes are throttled by [intervalMs], so a fast poll can't fan out.
     */
    private val pollMs: Long? = null,
    private val log: (String) -> Unit = {},
) {
    /** Who to write to, or null while nobody is signed in. */
    private var uid: String? = null

    /** The last state written, so an unchanged read costs no write. */
    private var last: HomeState? = null

    // Two pending requests merge into one that is forced if either was, so an unforced change
    // never downgrades a queued forced write.
    private val throttle = LatestThrottle<Unit, Boolean>(
        scope = scope,
        clock = clock,
        intervalMs = intervalMs,
        merge = { a, b -> a || b },
    ) { _, forced -> write(forced) }

    /**
     * Follow the signed-in user: a switch to nobody stops writing and drops
     * whoever was queued; a new sign-in is written at once, without waiting a
     * full interval.
     */
    suspend fun follow(reporting: Flow<String?>) {
        // collectLatest cancels the previous user's poll loop as soon as the next value arrives.
        reporting.distinctUntilChanged().collectLatest { next ->
            scope.launch {
                throttle.drop { true }
                uid = next
                // Cleared so the first unforced write for this user isn't skipped against the
                // previous user's state.
                last = null
                if (next != null) throttle.offer(Unit, true)
            }
            if (next == null) return@collectLatest
            val poll = pollMs ?: return@collectLatest
            // Runs until the next value cancels it.
            while (true) {
                delay(poll)
                changed()
            }
        }
    }

    /** A device changed state; say it once the interval allows. */
    fun changed() {
        scope.launch {
            if (uid != null) throttle.offer(Unit, false)
        }
    }

    /**
     * A command was carried out. Wait for the state to settle, drop anything
     * queued, land one forced write, and once more after another settle --
     * forced, since an unforced write of an identical state would be skipped
     * against the one just published -- to catch a change that landed between
     * them.
     */
    fun commanded() {
        scope.launch {
            if (uid == null) return@launch
            delay(SETTLE_MS)
            // Checked again because a sign-out may have arrived during the settle delay.
            if (uid == null) return@launch
            throttle.drop { true }
            throttle.offer(Unit, true)
            delay(SETTLE_MS)
            if (uid != null) throttle.offer(Unit, true)
        }
    }

    private fun write(forced: Boolean) {
        // The account is captured here so the put goes to whoever was signed in when the throttle
        // fired.
        val account = uid ?: return
        scope.launch {
            val self = own()?.value ?: return@launch
            // A failing read skips this write without logging.
            val state = runCatching { read() }.getOrNull() ?: return@launch
            // A forced write ignores equality, so it always publishes.
            if (!forced && state == last) return@launch
            try {
                // No token skips the write without logging.
                val token = credentials.idToken() ?: return@launch
                database.put(HomeState.pathOf(account, self), state.json(clock()), token)
                // Only a state that landed is remembered: a switch mid-write
                // must not leave this account's state to skip another's
                // identical signal later.
                if (uid == account) last = state
            } catch (t: CloudException) {
                log("Google Home: couldn't say this device's state: ${t.message}")
            }
        }
    }

    companion object {
        /** The default trailing interval between writes. */
        const val INTERVAL_MS = 5_000L

        /** How long to wait after a command before reading the state. */
        const val SETTLE_MS = 1_500L

        const val MAC_POLL_MS = 10_000L
    }
}
