package now.getlinked.mac.platform.adapters

import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlin.time.Duration

/**
 * Runs command-line tools as child processes through `/usr/bin/env` with the given
 * environment. Standard error is discarded and standard input is `/dev/null`, so a child
 * that reads stdin sees EOF instead of waiting forever.
 */
class ProcessCommandRunner(
    val environment: Map<String, String>,
) : CommandRunner {

    override fun run(tool: String, args: List<String>, timeout: Duration): String? {
        val process = try {
            // env looks the tool up on the child's PATH, not this process's.
            ProcessBuilder(listOf("/usr/bin/env", tool) + args)
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                .redirectInput(ProcessBuilder.Redirect.from(File("/dev/null")))
                .apply { environment().putAll(this@ProcessCommandRunner.environment) }
                .start()
        } catch (@Suppress("TooGenericExceptionCaught") e: Exception) {
            return null
        }
        // Output is read concurrently; otherwise a child that fills the pipe buffer blocks and
        // waitFor times out.
        val output = CompletableFuture.supplyAsync { process.inputStream.readAllBytes() }
        if (!process.waitFor(timeout.inWholeMilliseconds, TimeUnit.MILLISECONDS)) {
            // Killed on timeout, so a hung child doesn't outlive the call.
            process.destroyForcibly()
            return null
        }
        // A non-zero exit discards any output and returns null.
        if (process.exitValue() != 0) return null
        // The exit code is authoritative; never let inherited pipes wedge callers.
        return runCatching { output.get(OUTPUT_GRACE_SECONDS, TimeUnit.SECONDS).decodeToString() }.getOrNull()
    }

    companion object {
        const val PATH = "/opt/homebrew/bin:/usr/local/bin:/usr/bin:/bin:/usr/sbin:/sbin"

        /**
         * The child environment: the inherited environment with `PATH` pinned to [PATH], and
         * `LINK_EXTRA_PATH` (if set and non-empty) prepended to it.
         */
        fun environment(): Map<String, String> = buildMap {
            putAll(System.getenv())
            val extra = System.getenv("LINK_EXTRA_PATH")?.takeIf(String::isNotEmpty)
            // With LINK_EXTRA_PATH=/x, PATH becomes "/x:/opt/homebrew/bin:…", so /x is searched
            // first.
            this["PATH"] = if (extra != null) "$extra:$PATH" else PATH
        }

        private const val OUTPUT_GRACE_SECONDS = 2L
    }
}
