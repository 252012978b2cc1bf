package now.getlinked.account.ports

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.json.JsonElement

/**
 * Every call takes the ID token from the caller; the interface keeps no sign-in state.
 */
interface RealtimeDatabase {
    /** Reads the node at [path]. */
    suspend fun get(path: String, idToken: String): JsonElement?

    /**
     * Reads nodes under [path] that match [query]. By default the [query] is ignored and the
     * whole node is read.
     */
    suspend fun query(path: String, idToken: String, query: Map<String, String>): JsonElement? =
        get(path, idToken)

    /**
     * Replaces the whole node; update changes only the named children and keeps the rest.
     */
    suspend fun put(path: String, value: JsonElement, idToken: String)
    suspend fun delete(path: String, idToken: String)

    /** Merges [values] into the node at [path]; each key addresses a child node. */
    suspend fun update(path: String, values: Map<String, JsonElement?>, idToken: String)

    /** A live feed of the changes to the node at [path]. */
    fun watch(path: String, idToken: String): Flow<DatabaseChange>
}
