package now.getlinked.mac.platform.adapters

import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/** JSON document on disk. Writes coalesce on one daemon thread, so callers never touch the disk. */
class JsonFile<T>(private val file: File, private val serializer: KSerializer<T>) {
    private val latest = AtomicReference<T?>(null)
    private val writer = Executors.newSingleThreadExecutor { task ->
        Thread(task, "Link ${file.name}").apply { isDaemon = true }
    }

    /**
     * A missing, unreadable or malformed file reads as null instead of throwing.
     */
    fun read(): T? = runCatching {
        file.takeIf(File::isFile)?.readText()?.let { JSON.decodeFromString(serializer, it) }
    }.getOrNull()

    /** The newest value rides for the write; waiting writes for older values are skipped. */
    fun write(value: T) {
        // A non-null old value means a task is already queued and will pick up this newer value.
        if (latest.getAndSet(value) != null) return
        writer.execute {
            // Clearing lets the next write queue a new task.
            val value = latest.getAndSet(null) ?: return@execute
            runCatching {
                file.parentFile?.mkdirs()
                val temporary = File(file.parentFile, "${file.name}.tmp")
                temporary.writeText(JSON.encodeToString(serializer, value))
                // Renaming a finished sibling file means readers never see half a document;
                // failures are dropped.
                check(temporary.renameTo(file))
            }
        }
    }

    companion object {
        private val JSON = Json { ignoreUnknownKeys = true }
    }
}
