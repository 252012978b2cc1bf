package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import now.getlinked.account.domain.CloudException
import now.getlinked.store.application.Entitlements
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.ports.EntitlementTokens
import now.getlinked.store.ports.IntegrityUnavailable
import now.getlinked.store.ports.PurchaseMovedRecently
import now.getlinked.store.ports.PurchaseOnAnotherAccount
import now.getlinked.store.ports.PurchaseVerifier

/**
 * The plan and entitlement requests. It mints the entitlement token, it
 * verifies or moves a store purchase, and it records which devices the
 * customer chose to run.
 *
 * Verifying a receipt needs both a signed-in account and an App Check token.
 * The App Check token is supplied as a lambda, and a device that gets no
 * token refuses rather than send an unchecked purchase up.
 */
class PlansApi(
    private val api: LinkApi,
    private val appCheckToken: suspend () -> String? = { null },
) : EntitlementTokens, PurchaseVerifier {

    /**
     * Mint the entitlement token, or null when not signed in.
     * An empty or absent token in the answer is a failure rather than a null.
     */
    override suspend fun issue(): String? {
        // No request is sent without a sign-in, so signed out stays null rather than an error.
        if (api.idToken() == null) return null
        val reply = api.get(LinkApi.path("plan"))
        return parseToken(reply) ?: throw CloudException.Unreachable("no entitlement token in the answer")
    }

    override suspend fun verify(token: String, productId: String): Entitlement =
        purchase(token, productId, move = false)

    override suspend fun move(token: String, productId: String): Entitlement =
        purchase(token, productId, move = true)

    private suspend fun purchase(token: String, productId: String, move: Boolean): Entitlement {
        if (api.idToken() == null) throw CloudException.Unreachable("not signed in")
        // The sign-in check comes first, so a signed-out device reports Unreachable and never asks
        // for an App Check token.
        val appCheck = appCheckToken()
            ?: throw IntegrityUnavailable("Play Integrity gave no App Check token")
        val body = buildJsonObject {
            put("token", token)
            put("productId", productId)
            // The key is left out when false, so a plain verify sends only token and productId.
            if (move) put("move", true)
        }
        return try {
            val reply = api.post(LinkApi.path("plan", "purchases"), body, appCheck = appCheck)
            parseEntitlement(reply)
                ?: throw CloudException.Unreachable("no entitlement in the answer")
        } catch (refused: CloudException.Rejected) {
            // A refusal whose message maps to no typed meaning is rethrown unchanged, so callers
            // still see the Rejected.
            throw refusal(refused.message) ?: refused
        }
    }

    /** Record the devices the customer chose to run. */
    suspend fun choose(fingerprints: List<String>) {
        api.put(
            LinkApi.path("plan", "active-devices"),
            buildJsonObject {
                // The list goes up as given, so an empty list sends an empty array and order and
                // duplicates are kept.
                put("fingerprints", JsonArray(fingerprints.map { JsonPrimitive(it) }))
            },
        )
    }

    /** Record the television the customer picked as their primary one. */
    suspend fun chooseTv(fingerprint: String) {
        api.put(
            LinkApi.path("plan", "primary-tv"),
            buildJsonObject { put("fingerprint", fingerprint) },
        )
    }

    companion object {
        // Refusal messages from the server; a moved purchase's message is followed
        // by the number for when it may move again.
        private const val OTHER_ACCOUNT = "this purchase belongs to another account"
        private const val MOVED_RECENTLY = "this purchase moved recently, it may move again after:"

        /** The typed meaning of a refused purchase, null for a refusal it does not cover. */
        fun refusal(message: String?): Exception? = when {
            // Exact match only, so a message with anything added to it falls through to null.
            message == OTHER_ACCOUNT -> PurchaseOnAnotherAccount()
            // Whatever follows the prefix must parse as a Long on its own; any other text, a
            // leading space included, yields a null time rather than a failure.
            message != null && message.startsWith(MOVED_RECENTLY) ->
                PurchaseMovedRecently(message.removePrefix(MOVED_RECENTLY).toLongOrNull())
            else -> null
        }

        /** Read `token` out of the answer, null when it is absent, empty or not a string. Pure. */
        fun parseToken(reply: JsonElement?): String? {
            val value = (reply as? JsonObject)?.get("token") as? JsonPrimitive ?: return null
            // A JSON null gives null content, and an empty string counts as absent too.
            return value.contentOrNull?.takeIf { it.isNotEmpty() }
        }

        /** Read `entitlement` out of a verify or move answer, null when it is absent or unreadable. */
        fun parseEntitlement(reply: JsonElement?): Entitlement? =
            Entitlements.parse((reply as? JsonObject)?.get("entitlement"))
    }
}
