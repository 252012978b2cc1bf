package now.getlinked.cloudapi.adapters

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.putJsonArray

import now.getlinked.account.domain.AccountDeletionException
import now.getlinked.account.domain.CloudException
import now.getlinked.account.domain.DeletionPending
import now.getlinked.account.domain.DeletionReceipt
import now.getlinked.account.ports.AccountDeletion
import now.getlinked.link.domain.Fingerprint

/**
 * Deletion of the signed-in account over the cloud API.
 */
class AccountsApi(private val api: LinkApi) : AccountDeletion {

    /**
     * Delete this account and return the receipt from the answer.
     *
     * [notified] is sent along in the request body. A missing id token throws
     * [AccountDeletionException.NeedsSignIn] before anything is sent; the request waits up to [READ_TIMEOUT_MS].
     */
    override suspend fun delete(notified: List<Fingerprint>): DeletionReceipt {
        // Checked before the body is built, so a signed-out user never sends a request.
        val idToken = api.idToken()
            ?: throw AccountDeletionException.NeedsSignIn("signed out")
        // Body is {"notified": [fingerprint values]}; an empty list still sends an empty array.
        val body = buildJsonObject { putJsonArray("notified") { notified.forEach { add(JsonPrimitive(it.value)) } } }
        val reply = try {
            api.delete(LinkApi.path("account"), body, readTimeoutMs = READ_TIMEOUT_MS)
        } catch (refused: CloudException.Rejected) {
            // A rejection without a message maps through "" and so becomes Rejected("").
            throw refusal(refused.message.orEmpty())
        } catch (failure: CloudException.Unreachable) {
            // Only these two cloud failures are translated; any other exception passes through
            // unchanged.
            throw AccountDeletionException.Unreachable(failure.message.orEmpty())
        }
        // A successful answer without a usable receipt is reported as Unreachable, not as a
        // rejection.
        return parse(reply) ?: throw AccountDeletionException.Unreachable("no receipt in the answer")
    }

    companion object {

        /**
         * Turn a rejection message into the matching deletion failure.
         *
         * "sign in again" and "sign in first" both mean the user has to sign in; everything else stays a rejection.
         */
        fun refusal(message: String): AccountDeletionException = when (message) {
            "sign in again", "sign in first" -> AccountDeletionException.NeedsSignIn(message)
            else -> AccountDeletionException.Rejected(message)
        }

        /** The receipt out of the answer, or null where the id or completion time is missing. */
        fun parse(reply: JsonElement?): DeletionReceipt? {
            val result = reply as? JsonObject ?: return null
            // An empty receiptId counts as missing.
            val id = (result["receiptId"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() } ?: return null
            val at = (result["completedAtMs"] as? JsonPrimitive)?.longOrNull ?: return null
            // A missing or non-array "pending" gives an empty list. Non-primitive entries, and
            // entries for which DeletionPending.of gives null, are dropped.
            val pending = (result["pending"] as? JsonArray).orEmpty()
                .mapNotNull { (it as? JsonPrimitive)?.contentOrNull?.let(DeletionPending::of) }
            // A missing or mistyped "pushed" becomes 0 and "emailed" becomes false. Neither
            // rejects the receipt.
            return DeletionReceipt(
                receiptId = id,
                completedAtMs = at,
                pending = pending,
                pushed = (result["pushed"] as? JsonPrimitive)?.intOrNull ?: 0,
                emailed = (result["emailed"] as? JsonPrimitive)?.booleanOrNull ?: false,
            )
        }
        /**
         * Read timeout for the deletion request.
         */
        const val READ_TIMEOUT_MS: Int = 90_000
    }

}
