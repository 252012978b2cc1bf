package now.getlinked.store.application

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.DatabaseChange
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.EntitlementSource
import now.getlinked.store.domain.Renewal
import now.getlinked.store.ports.EntitlementTokenStore
import now.getlinked.store.ports.EntitlementTokens

/**
 * The signed-in account's [Entitlement]. It reads and watches `users/{uid}/entitlement` and resolves it
 * into [current]. When the record cannot be read -- signed out, no ID token, or a failed read -- it falls
 * back to the stored entitlement token, verified against the held keys, and to free when that does not
 * verify either. After every successful read a fresh token is issued and stored.
 */
class Entitlements(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val nowMs: () -> Long,
    // Token issuing and offline verification are optional; each step is skipped when its part is not wired.
    private val tokens: EntitlementTokens? = null,
    private val store: EntitlementTokenStore? = null,
    private val check: EntitlementTokenCheck? = null,
    private val keys: EntitlementTokenKeys? = null,
) {
    private val mutableCurrent = MutableStateFlow(Entitlement.free)

    /**
     * The resolved tier -- [Entitlement.free] until a read lands, and whenever nothing can be read or
     * verified.
     */
    val current: StateFlow<Entitlement> = mutableCurrent.asStateFlow()

    private val mutableKnown = MutableStateFlow(false)

    /**
     * Whether [current] has been resolved for the account in hand.
     */
    val known: StateFlow<Boolean> = mutableKnown.asStateFlow()

    // The account [follow] is following, or null when none is.
    private val following = MutableStateFlow<String?>(null)

    /**
     * The capabilities [current] grants as of now, or null while the tier is not yet known or no account
     * is being followed.
     */
    val covered: Flow<Set<Capability>?> =
        combine(
            mutableCurrent,
            mutableKnown,
            following,
        ) { tier, knows, watching -> if (knows && watching != null) tier.atOrFree(nowMs()).capabilities else null }
            .distinctUntilChanged()

    /**
     * Whether [capability] is covered; a loss is only reported once it has lasted [graceMs], while a gain
     * is reported at once.
     */
    fun steadily(
        capability: Capability,
        graceMs: Long = 600_000L,
    ): Flow<Boolean> =
        covered
            .filterNotNull()
            .map { capability in it }
            .distinctUntilChanged()
            .transformLatest { holds ->
                if (!holds) delay(graceMs)
                // transformLatest cancels the pending delay when a new value arrives, so a loss
                // that recovers within graceMs is never emitted. With graceMs 600_000, a loss that
                // ends after 5 minutes emits nothing.
                emit(holds)
            }

    /** Whether [capability] is granted as of now. */
    fun allows(capability: Capability): Boolean = current.value.atOrFree(nowMs()).allows(capability)

    /**
     * Whether asking for [capability] is worth it: always while the tier is still unknown, otherwise
     * whenever it [allows] it.
     */
    fun mayAsk(capability: Capability): Boolean = !known.value || allows(capability)

    /** The current time as given by [nowMs]. */
    fun now(): Long = nowMs()

    /**
     * Re-read the entitlement for the current account into [current], then issue a fresh token. Signed
     * out, without an ID token, or when the read fails, it resolves from the stored token instead ([kept]).
     * A missing record resolves to free.
     */
    suspend fun refresh() {
        val uid = credentials.uid
        if (uid == null) {
            set(kept(uid = null))
            return
        }
        val idToken = credentials.idToken()
        if (idToken == null) {
            set(kept(uid))
            return
        }
        val read =
            try {
                database.get(path(uid), idToken)
            } catch (_: CloudException) {
                set(kept(uid))
                return
            }
        // A missing or unrecognized record settles as free and counts as known.
        val read1 = parse(read) ?: Entitlement.free
        set(read1)
        // Recording the read lets a later whole-record put of the same record skip re-issuing.
        lastRead = read1
        // Fetch the keys so they are held for later checks; the result itself is not needed here.
        keys?.keys()
        issue()
    }

    /**
     * Ask for a new entitlement token and store it; [owed] records whether no token came back. Does
     * nothing when the token endpoint or the store is not wired.
     */
    internal suspend fun issue() {
        val t = tokens ?: return
        val s = store ?: return
        val proof =
            try {
                t.issue()
            } catch (_: CloudException) {
                null
            }
        if (proof != null) {
            s.write(proof)
            // Only tokens that came back and were written are counted.
            mutableIssued.value++
        }
        // A failed issue sets owed to true, which starts the retry loop in retryOwed. A successful
        // one clears it.
        owed.value = proof == null
    }

    private val mutableIssued = MutableStateFlow(0)

    /** How many tokens have been issued and stored. */
    val issued: StateFlow<Int> = mutableIssued.asStateFlow()

    // Whether the last attempt to issue a token came back without one.
    internal val owed = MutableStateFlow(false)

    // While a token is owed, retry issuing it, doubling the wait each time up to ten minutes.
    internal suspend fun retryOwed(firstMs: Long) {
        // collectLatest restarts this block whenever owed changes. The loop checks owed.value too,
        // because issue() can clear it while the loop body is still running.
        owed.collectLatest { missing ->
            var wait = firstMs
            while (missing && owed.value) {
                delay(wait)
                issue()
                // Starting from 15_000 the waits run 15s, 30s, 60s, 120s, 240s, 480s, then stay at
                // 600s.
                wait = (wait * 2).coerceAtMost(600_000L)
            }
        }
    }

    /**
     * The stored token, or null when none is stored or no store is wired.
     */
    fun token(): String? = store?.read()

    /**
     * Whether [token] verifies for [uid] against the held keys and grants [capability] as of now.
     */
    fun verifies(
        token: String,
        uid: String,
        capability: Capability,
    ): Boolean = plan(token, uid)?.atOrFree(nowMs())?.allows(capability) == true

    /**
     * The entitlement [token] carries for [uid], checked against the held keys, or null when verification
     * is not wired or the token does not check.
     */
    fun plan(
        token: String,
        uid: String,
    ): Entitlement? {
        val check = check ?: return null
        val keys = keys ?: return null
        // This uses only the keys already held. No fetch happens here.
        return check.check(token, uid, keys.held())
    }

    /**
     * The entitlement the stored token vouches for, verified against freshly fetched keys and read as of
     * now. Free when signed out, when verification or the store is not wired, when no token is stored, or
     * when the token does not check.
     */
    private suspend fun kept(uid: String?): Entitlement {
        val check = check ?: return Entitlement.free
        val keys = keys ?: return Entitlement.free
        val token = store?.read() ?: return Entitlement.free
        // Unlike plan, this fetches the keys. With no uid it is free even if a token is stored.
        return uid?.let { check.check(token, it, keys.keys()) }
            ?.atOrFree(nowMs()) ?: Entitlement.free
    }

    /**
     * Follow the entitlement record until the watch ends: a whole-record put is applied directly, any other
     * change triggers a [refresh]. Signed out or without an ID token it resolves from the stored token
     * instead. A failed watch simply returns; [keepCurrent] re-opens it.
     */
    suspend fun watch() {
        val uid = credentials.uid
        if (uid == null) {
            set(kept(uid = null))
            return
        }
        val idToken = credentials.idToken()
        if (idToken == null) {
            set(kept(uid))
            return
        }
        // A CloudException ends the watch quietly. keepCurrent then waits retryMs and reads and
        // watches again.
        try {
            database.watch(path(uid), idToken).collect { change ->
                when (change) {
                    is DatabaseChange.Put ->
                        if (change.path == "/") {
                            // A put at the root replaces the whole record. A null or unrecognized
                            // record resolves to free.
                            rewritten(parse(change.data) ?: Entitlement.free)
                        } else {
                            // Any partial change is re-read whole rather than merged.
                            refresh()
                        }
                    is DatabaseChange.Patch -> refresh()
                    DatabaseChange.Revoked, DatabaseChange.Cancelled -> {}
                }
            }
        } catch (_: CloudException) {
        }
    }

    /**
     * The last record read from the backend, used to tell whether a rewrite changed anything.
     */
    private var lastRead: Entitlement? = null

    private suspend fun rewritten(tier: Entitlement) {
        // Compare with lastRead before overwriting it. A rewrite equal to the last read issues no
        // new token.
        val revised = tier != lastRead
        set(tier)
        lastRead = tier
        if (revised) issue()
    }

    private fun set(next: Entitlement) {
        mutableCurrent.value = next
        mutableKnown.value = true
    }

    /**
     * Keep [current] following [accounts] for as long as the flow emits. Each account change resets the
     * state and cancels everything running for the previous account: the end-date wait, the token retry
     * and the refresh/watch loop ([keepCurrent]).
     */
    suspend fun follow(
        accounts: Flow<String?>,
        retryMs: Long = RETRY_MS,
    ) {
        accounts
            .distinctUntilChanged()
            .collectLatest { uid ->
                forget()
                following.value = uid
                if (uid == null) {
                    // With nobody signed in, free is the settled answer.
                    mutableKnown.value = true
                    return@collectLatest
                }
                // Stand what the stored token already proves before anything is read.
                keptOffline(uid)?.let { set(it) }
                // The end-date wait, the token retry and keepCurrent share this scope. When
                // collectLatest moves to the next account, it cancels all three. keepCurrent loops
                // until cancelled, so this scope lasts until the account changes.
                coroutineScope {
                    launch { endWhenDue() }
                    launch { retryOwed(ISSUE_RETRY_MS) }
                    keepCurrent(retryMs)
                }
            }
    }

    /**
     * Refresh and watch [current] over and over, waiting [retryMs] after each watch ends.
     */
    suspend fun keepCurrent(retryMs: Long = RETRY_MS) {
        // The loop only ends when the coroutine is cancelled.
        while (currentCoroutineContext().isActive) {
            refresh()
            watch()
            // The wait applies whether the watch ended normally or failed, so a failing backend is
            // retried every retryMs.
            delay(retryMs)
        }
    }

    /**
     * The stored token's entitlement, verified against the keys already held, without any network call.
     * Null when anything is missing, the token does not check, or it grants no capability as of now.
     */
    private fun keptOffline(uid: String): Entitlement? {
        val token = store?.read() ?: return null
        // An empty key set counts as no keys.
        val held = keys?.held()?.takeIf { it.isNotEmpty() }
        val verified = held?.let { check?.check(token, uid, it) }?.atOrFree(nowMs()) ?: return null
        // A verified token that grants nothing as of now is treated like no token, so the tier is
        // not settled early.
        return verified.takeIf { it.capabilities.isNotEmpty() }
    }

    // Drop [current] to free once its term ends, unless it has been replaced in the meantime.
    internal suspend fun endWhenDue() {
        mutableCurrent.collectLatest {
            val until = it.until ?: return@collectLatest
            // For example, with until 1_000 and now 400, the wait is 600 ms.
            val wait = until - nowMs()
            if (wait > 0L) delay(wait)
            // The term is cleared only if the value the wait began with is still current. A wait
            // of zero or less clears it at once.
            if (mutableCurrent.value === it) {
                mutableCurrent.value = Entitlement.free
            }
        }
    }

    // Back to the unknown free state. The stored token is left alone.
    fun forget() {
        lastRead = null
        owed.value = false
        // The stored token is kept, so follow can restore it offline for the same account.
        mutableCurrent.value = Entitlement.free
        mutableKnown.value = false
    }

    companion object {
        /** How long [keepCurrent] waits between rounds by default. */
        const val RETRY_MS: Long = 30_000L

        // The first wait before re-issuing an owed token.
        const val ISSUE_RETRY_MS = 15_000L

        const val ISSUE_RETRY_MAX_MS = 600_000L

        /** `users/{uid}/entitlement` -- the record's path, for both reading and watching. */
        fun path(uid: String): String = "users/$uid/entitlement"

        /**
         * Decode the entitlement record, or null when it is not an object or has no recognized source.
         * Unrecognized capabilities are dropped; a missing `until`, `productId` or `renewal` stays null.
         */
        fun parse(json: JsonElement?): Entitlement? {
            val obj = json as? JsonObject ?: return null
            // A record without a recognized source is rejected as a whole, and callers then fall
            // back to free.
            val source = obj["source"]?.jsonPrimitive?.contentOrNull?.let(EntitlementSource::of) ?: return null
            val capabilities =
                (obj["capabilities"] as? JsonArray)
                    ?.mapNotNull { Capability.of(it.jsonPrimitive.contentOrNull.orEmpty()) }
                    ?.toSet()
                    ?: emptySet()
            return Entitlement(
                capabilities = capabilities,
                source = source,
                until = obj["until"]?.jsonPrimitive?.longOrNull,
                productId = obj["productId"]?.jsonPrimitive?.contentOrNull,
                renewal = Renewal.of(obj["renewal"]?.jsonPrimitive?.contentOrNull),
            )
        }

        /**
         * Encode [entitlement] in the record's format; fields that are null are left out.
         */
        fun encode(entitlement: Entitlement): JsonObject =
            buildJsonObject {
                put("source", entitlement.source.wire)
                entitlement.until?.let { put("until", it) }
                entitlement.productId?.let { put("productId", it) }
                entitlement.renewal?.let { put("renewal", it.wire) }
                putJsonArray("capabilities") { entitlement.capabilities.forEach { add(JsonPrimitive(it.wire)) } }
            }
    }
}
