/*
 * Keeps the saved account as one JSON object under a single key in the secure store. save writes
 * uid, email, name, an optional photoUrl and the refresh token as UTF-8 bytes; load parses them
 * back; clear deletes the key.
 */
package now.getlinked.mac.account.adapters

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import now.getlinked.account.domain.Account
import now.getlinked.account.domain.SavedAccount
import now.getlinked.account.ports.AccountStore
import now.getlinked.mac.link.ports.SecureStore

/** Keeps the signed-in account as JSON in the secure store. */
internal class KeychainAccountStore(
    private val store: SecureStore,
) : AccountStore {
    /**
     * Returns null when nothing is stored, when the bytes are not a JSON object, or when uid or
     * refreshToken is missing; a missing email or name becomes an empty string instead.
     */
    override fun load(): SavedAccount? {
        val bytes = store.read(ACCOUNT) ?: return null
        // runCatching turns malformed JSON into null, so a corrupt entry reads as signed out
        // instead of throwing.
        val json = runCatching { Json.parseToJsonElement(bytes.decodeToString()) as? JsonObject }.getOrNull() ?: return null
        return SavedAccount(
            account =
                Account(
                    uid = json.field("uid") ?: return null,
                    email = json.field("email").orEmpty(),
                    name = json.field("name").orEmpty(),
                    photoUrl = json.field("photoUrl"),
                ),
            refreshToken = json.field("refreshToken") ?: return null,
        )
    }

    override fun save(account: SavedAccount) {
        val json =
            buildJsonObject {
                put("uid", account.account.uid)
                put("email", account.account.email)
                put("name", account.account.name)
                // photoUrl is written only when present, so load's field lookup returns null for
                // it.
                account.account.photoUrl?.let { put("photoUrl", it) }
                put("refreshToken", account.refreshToken)
            }
        store.write(ACCOUNT, json.toString().encodeToByteArray())
    }

    override fun clear() {
        store.delete(ACCOUNT)
    }

    /**
     * Returns null for a missing key, a nested object or array, or a JSON null; a number or
     * boolean comes back as its text.
     */
    private fun JsonObject.field(name: String): String? = (this[name] as? JsonPrimitive)?.contentOrNull

    companion object {
        /**
         * One key shared by load, save and clear.
         */
        const val ACCOUNT = "cloud-account"
    }
}
