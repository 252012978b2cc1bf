package now.getlinked.store.application

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlin.io.encoding.Base64
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.store.ports.EntitlementTokenKeyStore

/**
 * Reads the public half of the entitlement signing key from the billing backend, on which the
 * app checks the signature.
 *
 * The backend publishes one Ed25519 verification key per `kid` at a path the app reads with
 * its own account once signed in. We refetch on a slow interval. When the backend cannot be
 * reached the keys we already held still verify the tokens the app holds.
 */
class EntitlementTokenKeys(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val store: EntitlementTokenKeyStore? = null,
    private val nowMs: () -> Long
) {
    /**
     * Null until the store has been read once; held() fills it.
     */
    private var known: Map<String, ByteArray>? = null
    private var nextReadMs = 0L

    /** The keys the store verifies against, refetched every six hours, or five minutes after a failed read. */
    suspend fun keys(): Map<String, ByteArray> {
        val held = held()
        // With no keys held, every call fetches and the retry interval is not applied.
        if (held.isNotEmpty() && nowMs() < nextReadMs) return held
        val fresh = fetch()
        // On a failed read the held keys keep verifying, and known is left unchanged.
        if (fresh == null) {
            nextReadMs = nowMs() + RETRY_MS
            return held
        }
        nextReadMs = nowMs() + REFRESH_MS
        known = fresh
        // The fetched set replaces the held set whole, so a kid no longer published is dropped.
        // The store is written only when the set changed.
        if (!sameAs(fresh, held)) store?.write(write(fresh))
        return fresh
    }

    /** The keys we already hold, the ones that verify the tokens the app holds */
    fun held(): Map<String, ByteArray> = known ?: read(store?.read()).also { known = it }

    private suspend fun fetch(): Map<String, ByteArray>? {
        // With no signed-in account there is nothing to read with, so this counts as a failed
        // read.
        val token = credentials.idToken() ?: return null
        val published = try {
            database.get(PATH, token) as? JsonObject
        } catch (_: CloudException) {
            return null
        }
        // An empty or non-object reply counts as a failed read, so held keys are never replaced
        // with nothing.
        return parse(published).takeIf { it.isNotEmpty() }
    }

    private fun sameAs(one: Map<String, ByteArray>, other: Map<String, ByteArray>) =
        one.keys == other.keys && one.all { (kid, key) -> other[kid]?.contentEquals(key) == true }

    companion object {
        /** Where the backend publishes the verification half of its signing keys. */
        const val PATH = "storeKeys"

        /**
         * 6 × 60 × 60 × 1,000 = 21,600,000 ms.
         */
        const val REFRESH_MS = 6L * 60 * 60 * 1_000L
        const val RETRY_MS = 5L * 60 * 1_000L

        /** Decode the published `kid` nodes to raw keys, skipping any that do not decode. */
        fun parse(published: JsonObject?): Map<String, ByteArray> = published
            ?.mapNotNull { (kid, entry) ->
                val key = (entry as? JsonObject)?.get("key")?.jsonPrimitive?.contentOrNull
                    ?: return@mapNotNull null
                try {
                    // A value that is not valid Base64 throws here, and only that kid is skipped.
                    kid to Base64.decode(key)
                } catch (_: IllegalArgumentException) {
                    null
                }
            }?.toMap() ?: emptyMap()

        /** Encode the held keys back to the shape [parse] reads, sorted so the write is stable. */
        fun write(keys: Map<String, ByteArray>): String = buildJsonObject {
            keys.entries.sortedBy { it.key }.forEach { (kid, key) ->
                put(kid, buildJsonObject { put("key", Base64.encode(key)) })
            }
        }.toString()

        /** Read the last written keys back, empty when nothing was written or it does not parse. */
        fun read(kept: String?): Map<String, ByteArray> {
            if (kept == null) return emptyMap()
            // Malformed JSON throws a SerializationException, which is an
            // IllegalArgumentException.
            val tree = try {
                Json.parseToJsonElement(kept)
            } catch (_: IllegalArgumentException) {
                return emptyMap()
            }
            return parse(tree as? JsonObject)
        }
    }
}
