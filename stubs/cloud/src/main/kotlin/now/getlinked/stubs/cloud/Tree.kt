// Stand-in: the in-memory JSON tree behind the Realtime Database subset that the app calls.
package now.getlinked.stubs.cloud

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** A change a watcher hears: an SSE event name and its `{"path","data"}` body. */
data class Heard(val event: String, val path: String, val data: JsonElement)

/** One JSON tree, changed under a lock; watchers hear each change that touches their path. */
class Tree {
    private var root: JsonElement = JsonNull
    private val watchers = mutableListOf<Pair<List<String>, (Heard) -> Unit>>()

    @Synchronized fun get(path: List<String>): JsonElement = at(root, path)

    @Synchronized fun put(path: List<String>, value: JsonElement) {
        root = set(root, path, prune(value))
        tell(path, "put", value)
    }

    /** A multi-path update: each key is a path below [path]; a null value deletes. */
    @Synchronized fun patch(path: List<String>, values: Map<String, JsonElement>) {
        for ((key, value) in values) root = set(root, path + split(key), prune(value))
        tell(path, "patch", JsonObject(values))
    }

    @Synchronized fun watch(path: List<String>, listener: (Heard) -> Unit): () -> Unit {
        val entry = path to listener
        watchers += entry
        listener(Heard("put", "/", at(root, path)))
        return { synchronized(this) { watchers.remove(entry) } }
    }

    private fun tell(changed: List<String>, event: String, value: JsonElement) {
        for ((path, listener) in watchers.toList()) when {
            // The change is at or under the watched node: the watcher hears it relative to its node.
            changed.take(path.size) == path -> listener(Heard(event, "/" + changed.drop(path.size).joinToString("/"), value))
            // The change is above the watched node: the node's new value replaces what it had.
            path.take(changed.size) == changed -> listener(Heard("put", "/", at(root, path)))
        }
    }

    companion object {
        fun split(path: String): List<String> = path.split('/').filter { it.isNotEmpty() }

        fun at(node: JsonElement, path: List<String>): JsonElement =
            if (path.isEmpty()) node else ((node as? JsonObject)?.get(path[0])?.let { at(it, path.drop(1)) } ?: JsonNull)

        private fun set(node: JsonElement, path: List<String>, value: JsonElement): JsonElement {
            if (path.isEmpty()) return value
            val children = (node as? JsonObject)?.toMutableMap() ?: mutableMapOf()
            val child = set(children[path[0]] ?: JsonNull, path.drop(1), value)
            if (child is JsonNull) children.remove(path[0]) else children[path[0]] = child
            return if (children.isEmpty()) JsonNull else JsonObject(children)
        }

        /** Empty objects and nulls inside a value are absent, as in the real database. */
        fun prune(value: JsonElement): JsonElement = when (value) {
            is JsonObject -> value.mapValues { prune(it.value) }.filterValues { it !is JsonNull }
                .let { if (it.isEmpty()) JsonNull else JsonObject(it) }
            else -> value
        }

        /** The database's key order: 32-bit integer keys first, by value, then the rest as strings. */
        val keyOrder: Comparator<String> = compareBy<String>({ it.toIntOrNull() == null }, { it.toIntOrNull() ?: 0 }, { it })

        /** `shallow`, `orderBy="$key"` with `startAt`/`endAt`/`limitToFirst`/`limitToLast`. */
        fun query(node: JsonElement, params: Map<String, String>): JsonElement {
            var value = node
            if (params["orderBy"] == "\"\$key\"" && value is JsonObject) {
                val start = params["startAt"]?.trim('"')
                val end = params["endAt"]?.trim('"')
                var keys = value.keys.sortedWith(keyOrder)
                    .filter { start == null || keyOrder.compare(it, start) >= 0 }
                    .filter { end == null || keyOrder.compare(it, end) <= 0 }
                params["limitToFirst"]?.toIntOrNull()?.let { keys = keys.take(it) }
                params["limitToLast"]?.toIntOrNull()?.let { keys = keys.takeLast(it) }
                value = if (keys.isEmpty()) JsonNull else JsonObject(keys.associateWith { value[it]!! })
            }
            if (params["shallow"] == "true" && value is JsonObject) {
                value = JsonObject(value.mapValues { (_, v) -> if (v is JsonObject) JsonPrimitive(true) else v })
            }
            return value
        }
    }
}
