package now.getlinked.store.application

import kotlinx.serialization.json.JsonObject

import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase

/**
 * Which product identifiers are on sale, read from `storeCatalogue` in the realtime database.
 */
class StoreCatalogue(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
) {
    /** Sorted; empty when there is no id token or the path holds no object. */
    suspend fun productIds(): List<String> {
        // Without an id token the database is never read.
        val token = credentials.idToken() ?: return emptyList()
        val json = database.get(PATH, token) ?: return emptyList()
        // Keys of the object are the product ids; their values are ignored, and a non-object
        // counts as empty.
        return when (json) {
            is JsonObject -> json.keys.sorted()
            else -> emptyList()
        }
    }

    companion object {
        const val PATH = "storeCatalogue"
    }
}
