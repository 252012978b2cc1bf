package now.getlinked.mac.telemetry.adapters

import java.io.File
import now.getlinked.telemetry.application.Telemetry

/**
 * Reports the JVM's hs_err crash logs left in /tmp. Only the problematic
 * frame is sent, with directory paths stripped from it.
 */
internal object HsErrReports {
    private val folder = File("/tmp")

    /**
     * Send, then rename to `.reported` so the same crash isn't picked up
     * again at the next start.
     */
    fun reportAndClear(
        sink: ReporterTelemetrySink,
        log: (String) -> Unit,
    ) {
        // listFiles gives null when /tmp can't be listed, and then nothing is swept.
        val logs = folder.listFiles { it.name.startsWith("android-link-hs_err_pid") && it.name.endsWith(".log") } ?: emptyArray()
        for (file in logs) {
            try {
                if (Telemetry.enabled) {
                    sink.jvmCrash(problematicFrame(file.readLines()), mapOf("where" to "jvm_crash"))
                }
                // The file is renamed even when telemetry is off, so a crash from an opted-out run
                // is never sent later.
                file.renameTo(File(file.parentFile, file.name.removeSuffix(".log") + ".reported"))
            } catch (e: Throwable) {
                // A failure skips the rename, so this file is tried again at the next start while
                // the other files still proceed.
                log("Crash reports: couldn't read ${file.name}: ${e.message}")
            }
        }
    }

    /** The hs_err line after `# Problematic frame:`, minus any directory paths, capped at 200 characters. */
    fun problematicFrame(lines: List<String>): String {
        val index = lines.indexOfFirst { it.startsWith("# Problematic frame:") }
        if (index < 0) return "unknown"
        val frame = lines.getOrNull(index + 1)?.removePrefix("#")?.trim().orEmpty()
        // Drops directory prefixes such as `/a/b/`, keeping what follows them.
        return frame.replace(Regex("(/[^\\s\\[\\]]+)+/"), "").take(200).ifEmpty { "unknown" }
    }
}
