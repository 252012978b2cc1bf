/*
 * Keeps watch settings and history in one JSON file, decoding the whole file on each read and
 * rewriting both halves on each save. Read and write failures are swallowed, so a missing or
 * corrupt file gives defaults and a failed write is silently dropped.
 */
package now.getlinked.mac.remotecamera.adapters

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.domain.WatchSettings
import now.getlinked.remotecamera.ports.WatchStore
import java.io.File

/** Settings and history kept together in one JSON file; an unreadable file reads as defaults. */
class JsonWatchStore(private val file: File) : WatchStore {

    @Serializable
    private data class Saved(
        val settings: WatchSettings = WatchSettings(),
        val history: List<WatchRecord> = emptyList(),
    )

    private fun read() = runCatching { json.decodeFromString<Saved>(file.readText()) }.getOrDefault(Saved())

    private fun write(saved: Saved) {
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(json.encodeToString(saved))
        }
    }

    override fun settings() = read().settings

    /**
     * Reading first keeps the stored history when only settings change.
     */
    override fun save(settings: WatchSettings) = write(read().copy(settings = settings))

    override fun history() = read().history

    override fun save(history: List<WatchRecord>) = write(read().copy(history = history))

    private companion object {
        // Extra keys in the file are skipped instead of making the whole read fall back to
        // defaults.
        val json = Json { ignoreUnknownKeys = true }
    }
}
