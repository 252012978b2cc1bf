package now.getlinked.account.ports

import kotlinx.serialization.json.JsonElement

sealed interface DatabaseChange {
    /**
     * Replaces the whole node under path with data, as the stream's put event does; a JSON null
     * means the node was removed.
     */
    data class Put(val path: String, val data: JsonElement) : DatabaseChange

    /** A partial update of the node under [path]. */
    data class Patch(val path: String, val data: JsonElement) : DatabaseChange

    /** The server revoked this client's access to the path. */
    data object Revoked : DatabaseChange

    /** The watch was cancelled. */
    data object Cancelled : DatabaseChange
}
