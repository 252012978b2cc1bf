package now.getlinked.mac.platform.adapters

import java.io.File
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * The app's log, one timestamped line per [write], appended to [file] (`DataFolder.log()`).
 * Child processes append their own output to the same file through [open].
 */
class LogFile(private val file: File = DataFolder.log()) {
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")

    @Synchronized
    fun write(line: String) {
        runCatching { open().appendText("${LocalDateTime.now().format(stamp)} $line\n") }
    }

    /** The log file, its folder made if missing, for a process to append to. */
    fun open(): File = file.also { it.parentFile?.mkdirs() }
}
