package now.getlinked.mac.sound.adapters

import now.getlinked.mac.sound.ports.MacAlerts
import java.util.concurrent.TimeUnit

/**
 * Reads and sets the system alert volume through `osascript`. Every call runs in a subprocess under
 * a short timeout; a timed-out call kills the process and returns null so the caller shows unknown
 * rather than stalling.
 */
class OsascriptAlerts : MacAlerts {
    override fun read(): Int? {
        val out = run("alert volume of (get volume settings)") ?: return null
        // Output that is not an integer reads as unknown. Numbers clamp to 0..100.
        return out.toIntOrNull()?.coerceIn(0, MAX)
    }

    override fun set(level: Int) {
        // The level is clamped first, e.g. 120 sets 100. A failed or timed-out call is ignored.
        run("set volume alert volume ${level.coerceIn(0, MAX)}")
    }

    /** Run one script, returning its trimmed output, or null on failure or timeout. */
    private fun run(script: String): String? = runCatching {
        val process = ProcessBuilder("/usr/bin/osascript", "-e", script).redirectErrorStream(true).start()
        if (!process.waitFor(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            process.destroyForcibly()
            return@runCatching null
        }
        // Output counts only on exit code 0, so a failing script returns null rather than its
        // merged error text.
        process.inputStream.bufferedReader().readText().trim().takeIf { process.exitValue() == 0 }
    }.getOrNull()

    private companion object {
        const val MAX = 100

        /** How long one `osascript` call may run before it is killed. */
        const val TIMEOUT_SECONDS = 5L
    }
}
