/*
 * Persists saved terminal sessions as one JSON object holding a nextId counter and a terminals
 * array with one object per terminal. save encodes, writes to a sibling temp file created with
 * owner-only permissions, then moves it over the target atomically, so readers find either the old
 * file or the complete new one. load is one-shot: it decodes the file and then deletes it whether
 * or not decoding succeeded, and clear just deletes it.
 */
package now.getlinked.mac.terminal.adapters

import androidx.compose.runtime.internal.StabilityInferred

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.PosixFilePermissions

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.terminal.domain.SavedTerminal
import now.getlinked.terminal.domain.SavedTerminals
import now.getlinked.terminal.ports.TerminalStore

@StabilityInferred(parameters = 0)
class JsonTerminalStore(
    private val file: File = DataFolder.file("terminals.json"),
    private val log: (String) -> Unit = {},
) : TerminalStore {
    companion object {
        const val FILE = "terminals.json"

        /**
         * Every field is written, cwd included even when null, which becomes a JSON null that
         * decode's string check turns back into null.
         */
        internal fun encode(saved: SavedTerminals): JsonObject = buildJsonObject {
            put("nextId", saved.nextId)
            put("terminals", buildJsonArray {
                saved.terminals.forEach { t ->
                    add(buildJsonObject {
                        put("id", t.id)
                        put("owner", t.owner)
                        put("ownerName", t.ownerName)
                        put("title", t.title)
                        put("cols", t.cols)
                        put("rows", t.rows)
                        put("startedAt", t.startedAt)
                        put("detachedAt", t.detachedAt)
                        put("cwd", t.cwd)
                        put("screen", t.screen)
                    })
                }
            })
        }

        /**
         * Parsing is lenient per entry: an entry lacking id, owner, cols, rows, startedAt or
         * detachedAt, or holding a wrong type there, is dropped instead of failing the whole load,
         * while ownerName, title and screen fall back to empty text.
         */
        internal fun decode(root: JsonElement): SavedTerminals {
            // Throws if the root isn't an object; load catches that and returns NONE.
            val obj = root.jsonObject
            // A missing or non-array terminals field yields an empty list.
            val terminals = (obj["terminals"] as? JsonArray ?: emptyList()).mapNotNull { item ->
                runCatching {
                    val t = item.jsonObject
                    SavedTerminal(
                        id = t.getValue("id").jsonPrimitive.int,
                        owner = t.getValue("owner").jsonPrimitive.content,
                        ownerName = t["ownerName"]?.jsonPrimitive?.content.orEmpty(),
                        title = t["title"]?.jsonPrimitive?.content.orEmpty(),
                        cols = t.getValue("cols").jsonPrimitive.int,
                        rows = t.getValue("rows").jsonPrimitive.int,
                        startedAt = t.getValue("startedAt").jsonPrimitive.long,
                        detachedAt = t.getValue("detachedAt").jsonPrimitive.long,
                        cwd = (t["cwd"] as? JsonPrimitive)?.takeIf { it.isString }?.content,
                        screen = t["screen"]?.jsonPrimitive?.content.orEmpty(),
                    )
                }.getOrNull()
            }
            // Falls back to 1 when nextId is absent or a non-integer primitive, so "x" gives 1.
            val nextId = obj["nextId"]?.jsonPrimitive?.intOrNull ?: 1
            return SavedTerminals(nextId, terminals)
        }
    }

    override fun load(): SavedTerminals {
        // No file means nothing was saved, and there is nothing to delete.
        if (!file.exists()) return SavedTerminals.NONE
        return try {
            decode(Json.Default.parseToJsonElement(file.readText()))
        } catch (e: Exception) {
            log("Terminal: the saved terminals couldn't be read: ${e.message}")
            SavedTerminals.NONE
        } finally {
            // The saved state is consumed: the file is removed once read.
            file.delete()
        }
    }

    override fun save(saved: SavedTerminals) {
        file.parentFile?.mkdirs()
        // Clears a temp left by an interrupted save, since createFile below throws if the path
        // already exists.
        val temp = File(file.parentFile, "${file.name}.tmp").apply { delete() }
        // Owner-only permissions.
        Files.createFile(
            temp.toPath(),
            PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rw-------")),
        )
        temp.writeText(Json.Default.encodeToString(JsonElement.serializer(), encode(saved)))
        // ATOMIC_MOVE keeps the replacement all-or-nothing; it throws if the filesystem can't move
        // atomically, leaving the temp behind.
        Files.move(
            temp.toPath(),
            file.toPath(),
            StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE,
        )
    }

    override fun clear() {
        file.delete()
    }
}
