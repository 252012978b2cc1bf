package now.getlinked.link.adapters

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Properties

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.SignalCounters

/**
 * A Properties-file [SignalCounters]: the last counter taken per peer,
 * kept across restarts.
 */
class FileSignalCounters(private val file: File) : SignalCounters {
    /**
     * Loaded on first use. A missing or unreadable file starts empty, and a value that won't parse
     * reads as -1.
     */
    private val counters: MutableMap<String, Long> by lazy {
        val props = Properties()
        runCatching { FileInputStream(file).use { props.load(it) } }
        props.stringPropertyNames()
            .associateWithTo(LinkedHashMap()) { props.getProperty(it).toLongOrNull() ?: -1L }
    }

    override fun last(peer: Fingerprint): Long = synchronized(this) { counters[peer.value] ?: -1L }

    override fun taken(peer: Fingerprint, counter: Long) {
        synchronized(this) {
            // Counters only move forward. A counter at or below the stored one, including a
            // repeat, is ignored and nothing is written.
            if (counter <= (counters[peer.value] ?: -1L)) return
            counters[peer.value] = counter
            // The whole map is rewritten each time, so every peer's counter stays in the file.
            val props = Properties().apply { counters.forEach { (p, c) -> setProperty(p, "$c") } }
            // best-effort: a failed write never throws past the counter's upkeep;
            // written to a side file first, then renamed over the real one
            runCatching {
                file.parentFile?.mkdirs()
                val next = File(file.path + ".new")
                FileOutputStream(next).use { props.store(it, null) }
                next.renameTo(file)
            }
        }
    }
}
