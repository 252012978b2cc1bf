package now.getlinked.account.application

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.RelayLogin
import now.getlinked.account.ports.RelayLogins
import now.getlinked.account.ports.RelayRevocations
import now.getlinked.link.domain.IceServer
import now.getlinked.link.ports.IceServers

/**
 * The ICE servers Connect dials with: the public [stun] servers, plus the relay servers of a
 * login fetched from the cloud while [allowed] says so. The login is renewed before it runs out,
 * and dropped once the cloud reports the relay's sessions were ended after it was issued.
 */
class RelayServers(
    private val logins: RelayLogins,
    private val revocations: RelayRevocations,
    private val allowed: () -> Boolean,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val stun: List<IceServer> = IceServer.DEFAULTS,
    private val wait: Duration = 12.seconds,
    private val log: (String) -> Unit = {},
    private val refused: suspend () -> Unit = {},
) : IceServers {

    private val held = AtomicReference<RelayLogin?>(null)
    private val retryAtMs = AtomicLong(0)
    private val getting = AtomicReference<Job?>(null)

    /**
     * Every login held here, by each of its usernames, kept until it expires, so [revoked] can
     * find the login a connection's relay credentials came from.
     */
    private val issued = AtomicReference<Map<String, RelayLogin>>(emptyMap())

    override fun now(): List<IceServer> {
        if (!allowed()) return stun
        val login = held.get()?.takeIf {
            // A login about to expire is not handed out.
            it.expiresAtMs - nowMs() > USABLE_FOR.inWholeMilliseconds
        }
        return stun + (login?.servers ?: emptyList())
    }

    override suspend fun fresh(): List<IceServer> {
        dropRevoked()
        // Waits at most wait for the renewal; on timeout the fetch keeps running and the servers
        // already held are returned.
        renew()?.let { withTimeoutOrNull(wait) { it.join() } }
        return now()
    }

    /**
     * When the relay's sessions were last ended, or null if that couldn't be read in
     * [CHECK_WAIT].
     */
    private suspend fun revokedBeforeMs(): Long? = try {
        withTimeoutOrNull(CHECK_WAIT) { revocations.revokedBeforeMs() }
    } catch (e: CancellationException) { throw e } catch (e: Exception) {
        log("Link: couldn't read when the relay's sessions were last ended (${e.message})")
        null
    }

    /**
     * Whether the relay login behind [used] was issued before the relay's sessions were ended;
     * if so, it is dropped.
     */
    override suspend fun revoked(used: List<IceServer>): Boolean {
        val name = used.filter { it.isRelay }.mapNotNull { it.username }.toSet()
        // Looks in issued rather than held, so a connection still using a login that has since
        // been replaced can be matched.
        val carrying = issued.get().filterKeys { it in name }.values.firstOrNull() ?: return false
        // If the revocation time can't be read, the login is treated as not revoked.
        val at = revokedBeforeMs() ?: return false
        // A login issued at or after the revocation time is still valid.
        if (carrying.issuedAtMs >= at) return false
        drop(carrying)
        return true
    }

    override fun relayLost(used: List<IceServer>) {
        val name = used.mapNotNull { it.username }.toSet()
        val carrying = held.get() ?: return
        if (carrying.usernames.any { it in name }) {
            log("Link: a connection through the relay lost its path: its login is dropped, so Connect gets a new one")
            drop(carrying)
        }
    }

    private suspend fun dropRevoked() {
        val carrying = held.get() ?: return
        val at = revokedBeforeMs() ?: return
        if (carrying.issuedAtMs < at) {
            log("Link: the relay's sessions were ended after this login was had: getting a new one")
            drop(carrying)
        }
    }

    /** Drops [carrying] only if it is still the held login. */
    private fun drop(carrying: RelayLogin) {
        // compareAndSet keeps a newer login stored by a concurrent fetch from being cleared by a
        // stale drop.
        held.compareAndSet(carrying, null)
    }

    /**
     * Starts getting a new login if the held one is close to expiry and no retry wait is
     * pending; returns the job getting it, or null if none is needed.
     */
    fun renew(): Job? {
        // Clearing the login means that once relays are allowed again, a fresh login is fetched.
        if (!allowed()) { held.set(null); return null }
        val at = nowMs()
        val carrying = held.get()
        // With RENEW_BEFORE at 10 min, a login expiring in 15 min is kept, while one expiring in 8
        // min is renewed but still handed out until 2 min remain.
        if (carrying != null && carrying.expiresAtMs - at > RENEW_BEFORE.inWholeMilliseconds)
            return null
        if (at < retryAtMs.get()) return null
        val current = getting.get()
        if (current?.isActive == true) return current

        // Created lazily so that a job losing the compareAndSet below is cancelled before it ever
        // runs, and at most one fetch is in flight.
        val next = scope.launch(start = CoroutineStart.LAZY) { get() }
        // Succeeds only if no other caller replaced the finished or absent job since it was read.
        if (getting.compareAndSet(current, next)) {
            next.start()
            return next
        }
        // Another caller started one first.
        next.cancel()
        return getting.get()
    }

    /** Checks for revocations and renews the login every [CHECK_EVERY]. */
    fun keepFresh(): Job = scope.launch {
        while (isActive) {
            dropRevoked()
            renew()
            delay(CHECK_EVERY)
        }
    }

    private suspend fun get() {
        val login = try {
            logins.login()
        } catch (e: CancellationException) {
            throw e
        } catch (e: CloudException.Rejected) {
            failed(REFUSED_RETRY, e)
            refused()
            return
        } catch (e: Exception) {
            failed(UNREACHABLE_RETRY, e)
            return
        }
        // An empty answer waits the same retry time as an unreachable cloud, but logs nothing.
        if (login == null) {
            retryAtMs.set(nowMs() + UNREACHABLE_RETRY.inWholeMilliseconds); return
        }
        // Relays may have been disallowed while the request was in flight; the login is then
        // neither held nor recorded.
        if (!allowed()) return

        held.set(login)
        val at = nowMs()
        // Forget expired logins and record this one under each of its usernames.
        do {
            val before = issued.get()
            val after = before.filterValues { it.expiresAtMs > at } + login.usernames.associateWith { login }
        } while (!issued.compareAndSet(before, after))
    }

    private fun failed(retry: Duration, failure: Exception) {
        retryAtMs.set(nowMs() + retry.inWholeMilliseconds)
        log("Link: no relay login (${failure.message}); trying again in ${retry.inWholeMinutes} min")
    }

    companion object {
        /** The held login is renewed once less than this is left of it. */
        val RENEW_BEFORE = 10.minutes

        /** A login with less than this left is not handed out. */
        val USABLE_FOR = 2.minutes

        /** How long to wait before asking again after the cloud refused a login. */
        val REFUSED_RETRY = 10.minutes

        /** How long to wait before asking again after getting a login failed otherwise. */
        val UNREACHABLE_RETRY = 1.minutes

        /** How often [keepFresh] checks for revocations and renews. */
        val CHECK_EVERY = 1.minutes

        /** How long one read of the revocation time may take. */
        val CHECK_WAIT = 3.seconds
    }
}
