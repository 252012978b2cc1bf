package now.getlinked.mac.platform.adapters

import java.io.File
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock

/**
 * Keeps one copy of the app running by holding a lock on [file],
 * which also records the bundle path of the copy holding it.
 */
class SingleCopy(private val file: File = DataFolder.file("running.lock")) {
    private var channel: FileChannel? = null
    private var lock: FileLock? = null

    /** The running copy's bundle path, or null if the file can't be read or is empty. */
    fun running(): String? =
        runCatching { file.readText().trim() }.getOrNull()?.ifEmpty { null }

    /** Takes the lock and records [bundle]; false when another copy holds the lock. */
    fun claim(bundle: String?): Boolean {
        file.parentFile?.mkdirs()
        val access = RandomAccessFile(file, "rw")
        // tryLock gives null when another process holds the lock. It throws when this JVM already
        // holds one on the file, and runCatching turns that into false as well. Either way the
        // file is closed and nothing is written.
        val held = runCatching { access.channel.tryLock() }.getOrNull() ?: run {
            access.close()
            return false
        }

        channel = access.channel
        lock = held

        // The channel and lock stay open so the lock is held while this copy runs.
        access.setLength(0)
        // A null bundle writes nothing, which running() then reports as null.
        access.write((bundle ?: "").encodeToByteArray())
        // Syncing makes the path readable to another copy as soon as claim returns.
        access.fd.sync()
        return true
    }

    companion object {
        /** The .app of the running bundle, or null when it isn't running from one. */
        fun bundle(): String? {
            val property = System.getProperty("jpackage.app-path") ?: return null
            // Three levels up from the launcher: /A/Foo.app/Contents/MacOS/Foo gives /A/Foo.app.
            val bundle = File(property).parentFile?.parentFile?.parentFile ?: return null
            return bundle.path.takeIf { bundle.name.endsWith(".app") }
        }
    }
}
