package now.getlinked.mac.share.adapters

import java.io.File

import now.getlinked.link.domain.Fingerprint
import now.getlinked.share.ports.AcceptedPeer
import now.getlinked.share.ports.AlwaysAccepted

/**
 * Persists the "Always Accept from:" list as plain text: one "share fingerprint"
 * entry per line. Reads are cached; writes go through a temporary file that
 * replaces the stored one.
 */
class FileAlwaysAccepted(private val file: File) : AlwaysAccepted {

    /**
     * Null until the first read. After that the cache is authoritative, so later edits to the file
     * from outside are not seen.
     */
    private var entries: Set<AcceptedPeer>? = null

    @Synchronized
    override fun contains(entry: AcceptedPeer): Boolean = read().contains(entry)

    @Synchronized
    override fun add(entry: AcceptedPeer) {
        write(read() + entry)
    }

    @Synchronized
    override fun remove(entry: AcceptedPeer) {
        val current = read()
        if (entry in current) write(current - entry)
    }

    @Synchronized
    override fun all(): List<AcceptedPeer> = read().toList()

    private fun write(all: Set<AcceptedPeer>) {
        // The cache is updated first, so the in-memory list still holds when saving fails
        // silently.
        entries = all
        // An empty set writes an empty file.
        val text = all.joinToString("") { "${it.share} ${it.peer}\n" }
        runCatching {
            file.parentFile?.mkdirs()
            // Write to a temporary file, then rename it over the stored one.
            val temporary = File(file.parentFile, file.name + ".tmp")
            temporary.writeText(text)
            // If the rename fails, write the file in place instead.
            if (!temporary.renameTo(file)) {
                file.writeText(text)
                temporary.delete()
            }
        }
    }

    private fun read(): Set<AcceptedPeer> {
        entries?.let { return it }
        // A missing or unreadable file counts as an empty list.
        val parsed = runCatching {
            file.readLines().mapNotNull { line ->
                val parts = line.trim().split(' ')
                // Only lines with exactly two space-separated fields are kept, such as "s f".
                // Lines like "s" or "s f g" are dropped, as are fingerprints the constructor
                // rejects.
                if (parts.size != 2 || parts[0].isEmpty()) return@mapNotNull null
                runCatching { AcceptedPeer(share = parts[0], peer = Fingerprint(parts[1])) }.getOrNull()
            }.toSet()
        }.getOrDefault(emptySet())
        entries = parsed
        return parsed
    }
}
