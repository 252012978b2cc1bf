package now.getlinked.mac.nearby.adapters

import java.io.File
import now.getlinked.mac.platform.adapters.DataFolder
import now.getlinked.nearby.ports.NearbyKnownStore

/**
 * Keeps the known nearby devices in a file, so they survive a restart. The file is written
 * owner-only.
 */
internal class FileNearbyKnownStore(private val file: File = DataFolder.file("nearby-known.txt")) : NearbyKnownStore {

    /**
     * A missing or unreadable file reads as null, the same as nothing saved.
     */
    override fun load(): String? = runCatching { if (file.isFile) file.readText() else null }.getOrNull()

    override fun save(text: String?) {
        if (text == null) {
            file.delete()
            return
        }
        file.parentFile?.mkdirs()
        // Write to a sibling, restrict it to the owner, then rename it over the old file.
        val next = File(file.parentFile, "${file.name}.new")
        next.writeText(text)
        // Revoking for everyone, then granting to the owner alone, leaves no group or other
        // access.
        next.setReadable(false, false); next.setReadable(true, true)
        next.setWritable(false, false); next.setWritable(true, true)
        next.renameTo(file)
    }
}
