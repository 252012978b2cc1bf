package now.getlinked.account.application

import java.util.concurrent.CancellationException

import kotlin.io.encoding.Base64

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

import now.getlinked.account.domain.AccountDeletionException
import now.getlinked.account.domain.AccountState
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.CloudSession
import now.getlinked.account.domain.DeletionReceipt
import now.getlinked.account.domain.SavedAccount
import now.getlinked.account.ports.AccountDeletion
import now.getlinked.account.ports.AccountStore
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.FirebaseAuth
import now.getlinked.account.ports.GoogleSignIn
import now.getlinked.link.domain.Fingerprint

/**
 * Owns sign-in for the cloud account: it holds the one session and keeps it signed in, renewing
 * the short-lived id token before it lapses. Adapters are injected. A null uid means not signed in.
 */
class AccountService(
    private val google: GoogleSignIn,
    private val auth: FirebaseAuth,
    private val store: AccountStore,
    private val nowMs: () -> Long,
) : CloudCredentials {

    private val mutableState = MutableStateFlow<AccountState>(AccountState.SignedOut)
    val state: StateFlow<AccountState> = mutableState.asStateFlow()
    private val lock = Mutex()
    private var saved: SavedAccount? = null
    private var session: CloudSession? = null
    /**
     * Volatile because uid is read without the lock from any thread.
     */
    @Volatile private var currentUid: String? = null

    /** The signed-in uid, read synchronously (no suspend). */
    override val uid: String?
        get() = currentUid

    /**
     * Fired when a refresh reveals the account is gone (deleted elsewhere). Default clears
     * sign-in locally only and reports the account as deleted.
     */
    var whenDeleted: suspend () -> Unit = { accountDeleted(true) }

    /** Restores a saved session. */
    fun start() {
        // With nothing stored the state stays SignedOut. Otherwise session stays null, so the
        // first idToken call refreshes.
        val account = store.load() ?: return
        saved = account
        currentUid = account.account.uid
        mutableState.value = AccountState.SignedIn(account.account)
    }

    /**
     * Runs Google sign-in; true on success, false on cancel/failure (state reflects which, but
     * cancelling an account prompt is normal, not an error worth an alarming screen).
     */
    suspend fun signIn(): Boolean {
        mutableState.value = AccountState.SigningIn
        return try {
            val credential = google.signIn() ?: run {
                // A dismissed picker returns to the prior state, not Failed.
                mutableState.value = signedInOrOut(); return false
            }
            val account = auth.signIn(credential)
            // Take the name and photo from the credential the picker just returned.
            val session = account.copy(
                account = account.account.withProfileFrom(credential.name, credential.photoUrl),
            )
            lock.withLock { use(session) }
            mutableState.value = AccountState.SignedIn(session.account)
            true
        } catch (failure: CloudException) {
            mutableState.value = AccountState.Failed(failure.message ?: "sign-in failed"); false
        } catch (cancelled: CancellationException) {
            // Restores the prior state so a cancelled sign-in does not stay in SigningIn.
            mutableState.value = signedInOrOut(); throw cancelled
        }
    }

    /** Signs out locally; [removed] reports the state as Removed instead of SignedOut. */
    suspend fun signOut(removed: Boolean = false) {
        // Clearing under the lock stops an in-flight refresh from saving the account again
        // afterwards.
        lock.withLock { session = null; saved = null; currentUid = null; store.clear() }
        mutableState.value = if (removed) AccountState.Removed else AccountState.SignedOut
    }

    /**
     * Deletes the account through [deletion]. If the session is not fresh enough, it surfaces as
     * [AccountDeletionException.NeedsSignIn]: [signingInAgain] is called, the same account signs
     * in again and the deletion is retried once.
     */
    suspend fun deleteAccount(
        deletion: AccountDeletion,
        notified: List<Fingerprint>,
        signingInAgain: () -> Unit = {},
    ): DeletionReceipt {
        try {
            return deletion.delete(notified)
        } catch (fresh: AccountDeletionException.NeedsSignIn) {
            signingInAgain()
        }
        // The retry happens only once; a second NeedsSignIn from delete propagates to the caller.
        if (!reauthenticate()) throw AccountDeletionException.NeedsSignIn("not signed in again")
        return deletion.delete(notified)
    }

    /**
     * True if the account authenticated recently enough to destroy it. Reads the id token's own
     * auth_time. A missing or undecodable signal is treated as not-recent.
     */
    suspend fun signedInRecently(): Boolean {
        val token = idToken() ?: return false
        val authTime = authTimeOf(token) ?: return false
        // auth_time is in seconds, so it is scaled to ms. With auth_time 1_000 and now 1_840_000,
        // the gap is 840_000 ms (14 minutes), which still counts as recent.
        return nowMs() - authTime * 1000 <= RECENT_SIGN_IN_MS
    }

    /**
     * Runs the Google picker and accepts only a credential for the current uid; the session is
     * then stored with the current profile preserved.
     */
    suspend fun reauthenticate(): Boolean {
        val current = currentUid ?: return false
        return try {
            val credential = google.signIn() ?: return false
            val account = auth.signIn(credential)
            // A different account picked in the prompt is refused without touching the current
            // session.
            if (account.account.uid != current) return false
            // Keeps the stored name and photo rather than the profile the server returns, since
            // only the uid had to match.
            lock.withLock { use(account.copy(account = saved?.account ?: account.account)) }
            true
        } catch (failure: CloudException) {
            false
        }
    }

    /**
     * The account itself is gone. Local teardown only; [byAnotherDevice] reports the state as Deleted,
     * otherwise it just lands signed-out.
     */
    suspend fun accountDeleted(byAnotherDevice: Boolean) {
        lock.withLock { session = null; saved = null; currentUid = null; store.clear() }
        mutableState.value = if (byAnotherDevice) AccountState.Deleted else AccountState.SignedOut
    }

    /** Moves from [AccountState.Deleted] to [AccountState.SignedOut]; a no-op in any other state. */
    fun acknowledgeDeleted() {
        // compareAndSet makes this a no-op unless the state is exactly Deleted.
        mutableState.compareAndSet(AccountState.Deleted, AccountState.SignedOut)
    }

    /**
     * A fresh id token, refreshing if needed; null if not signed in, the network is down, or the
     * session could not be renewed (which signs out). If the refresh is rejected because the
     * account is gone, it routes to [whenDeleted] instead of a plain sign-out.
     */
    override suspend fun idToken(): String? {
        return try {
            lock.withLock {
                val current = session
                // Served from cache only with more than five minutes left: expiring at 600_000 ms
                // with now at 360_000 ms leaves 240_000, so it refreshes.
                if (current != null && current.expiresAtMs - nowMs() > REFRESH_AHEAD_MS) {
                    return@withLock current.idToken
                }
                val base = current ?: saved?.let { CloudSession(it.account, "", it.refreshToken, 0L) }
                    ?: return@withLock null
                use(auth.refresh(base)).idToken
            }
        } catch (unreachable: CloudException.Unreachable) {
            null
        } catch (gone: CloudException.Rejected) {
            // Only an account-gone rejection counts as deletion; any other rejection signs out.
            if (gone.message?.let { it in ACCOUNT_GONE } == true) whenDeleted() else signOut()
            null
        }
    }

    private fun use(next: CloudSession): CloudSession {
        session = next
        // Persist only when the account or refresh token changed.
        val account = SavedAccount(next.account, next.refreshToken)
        // Skips the write on refreshes that return the same account and refresh token.
        if (account != saved) store.save(account)
        saved = account
        currentUid = next.account.uid
        return next
    }

    private fun signedInOrOut(): AccountState =
        saved?.let { AccountState.SignedIn(it.account) } ?: AccountState.SignedOut

    companion object {
        /** Renew this far ahead of expiry. */
        const val REFRESH_AHEAD_MS = 5 * 60_000L
        /** How recent the sign-in must be for account destruction to be offered inline. */
        const val RECENT_SIGN_IN_MS = 14 * 60_000L
        /** Token-refresh rejection messages meaning the account is gone. */
        val ACCOUNT_GONE = setOf("USER_NOT_FOUND", "USER_DISABLED")

        private val jwtJson = Json { ignoreUnknownKeys = true }

        /**
         * The `auth_time` claim (seconds since epoch) out of an unverified id token's payload,
         * or null if it isn't there or doesn't decode.
         */
        fun authTimeOf(idToken: String): Long? {
            // The second dot-separated segment is the payload; the signature is never checked.
            val payload = idToken.split('.').getOrNull(1) ?: return null
            return runCatching {
                // JWT segments are base64url, usually without padding; ABSENT_OPTIONAL accepts
                // either form.
                val bytes = Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT_OPTIONAL).decode(payload)
                // A payload that is not a JSON object fails the cast, and runCatching turns that
                // into null.
                val claims = jwtJson.parseToJsonElement(bytes.decodeToString()) as JsonObject
                (claims["auth_time"] as? JsonPrimitive)?.longOrNull
            }.getOrNull()
        }
    }
}
