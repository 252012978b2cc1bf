package now.getlinked.mac.telemetry.adapters

import java.io.File
import java.io.OutputStream
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.io.resolve
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import now.getlinked.telemetry.adapters.ScrubbedFailure
import now.getlinked.telemetry.ports.TelemetrySink

/**
 * Hands telemetry to the Link Reporter helper process.
 *
 * One long-lived helper carries every event over a pipe, one JSON object per line.
 */
internal class ReporterTelemetrySink(
    private val helper: File?,
    private val arguments: List<String>,
    private val log: (String) -> Unit = { _ -> },
) : TelemetrySink {

    private val queue = ArrayBlockingQueue<String>(QUEUE_SIZE)

    /**
     * The configuration each switch last carried, replayed if the helper crashes mid run.
     */
    private val replay = LinkedHashMap<String, String>()

    @Volatile
    private var closing = false

    private val writer = Thread(::write, HELPER).apply {
        isDaemon = true
        if (helper != null) start()
    }

    override fun enable(enabled: Boolean) = send("enable", "on" to JsonPrimitive(enabled))

    // A null id is sent as JSON null.
    override fun user(id: String?) = send("user", "id" to JsonPrimitive(id))

    override fun key(name: String, value: String) =
        send("key", "name" to JsonPrimitive(name), "value" to JsonPrimitive(value))

    override fun breadcrumb(line: String) = send("log", "line" to JsonPrimitive(line))

    override fun event(name: String, params: Map<String, String>) =
        send("event", "name" to JsonPrimitive(name), "params" to JsonObject(params.mapValues { JsonPrimitive(it.value) }))

    override fun screen(name: String) = send("screen", "name" to JsonPrimitive(name))

    override fun failure(error: Throwable, keys: Map<String, String>) {
        val failure = ScrubbedFailure.of(error)
        send(
            "failure",
            "name" to JsonPrimitive(failure.originalClass.substringAfterLast('.')),
            "keys" to JsonObject(keys.mapValues { JsonPrimitive(it.value) }),
            "frames" to frames(failure),
        )
    }

    override fun reset() = send("reset")

    /** Reports a fatal JVM error as a failure with a single hs_err frame. */
    fun jvmCrash(frame: String, keys: Map<String, String>) = send(
        "failure",
        "name" to JsonPrimitive("JvmFatalError"),
        "keys" to JsonObject(keys.mapValues { JsonPrimitive(it.value) }),
        "frames" to JsonArray(listOf(JsonObject(mapOf(
            "symbol" to JsonPrimitive(frame),
            "file" to JsonPrimitive("hs_err"),
            "line" to JsonPrimitive(0),
        )))),
    )

    /** Flushes what is queued so a normal quit does not lose the exit marker. */
    fun close() {
        if (helper == null) return
        send("bye")
        // Set after bye is queued. If the queue was full, bye is dropped and the writer stops on
        // its next empty poll.
        closing = true
        // Gives the writer up to a second to drain the queue.
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(1)
        // An empty queue means every line was taken, not that it was written. The daemon writer
        // may still be mid-write when this returns.
        while (queue.isNotEmpty() && System.nanoTime() < deadline) Thread.sleep(20)
    }

    private fun send(op: String, vararg fields: Pair<String, JsonElement>) {
        if (helper == null) return
        val element = JsonObject(mapOf("op" to JsonPrimitive(op)) + fields)
        // A full queue drops the event rather than blocking the caller.
        queue.offer(element.toString())
    }

    /** Stack frames of the failure and its causes, bounded in causes and frames per cause. */
    private fun frames(error: ScrubbedFailure): JsonArray {
        val out = ArrayList<JsonElement>()
        var cause: Throwable? = error
        var causes = 0
        // At most MAX_CAUSES throwables with MAX_FRAMES frames each, plus a marker before each
        // cause: 4 × 64 + 3 = 259 entries.
        while (cause != null && causes < MAX_CAUSES) {
            if (causes > 0) {
                out += frame("Caused by ${(cause as? ScrubbedFailure)?.originalClass ?: cause.javaClass.name}", "", 0)
            }
            for (element in cause.stackTrace.take(MAX_FRAMES)) {
                // Unknown and native line numbers, which are negative, are sent as 0.
                out += frame("${element.className}.${element.methodName}", element.fileName ?: "?", element.lineNumber.coerceAtLeast(0))
            }
            cause = cause.cause
            causes++
        }
        return JsonArray(out)
    }

    private fun frame(symbol: String, file: String, line: Int) = JsonObject(mapOf(
        "symbol" to JsonPrimitive(symbol),
        "file" to JsonPrimitive(file),
        "line" to JsonPrimitive(line),
    ))

    // Runs only on the writer thread, which is started only when helper is non-null, so helper!!
    // cannot throw here. replay is read and written only on this thread, so it needs no lock.
    private fun write() {
        var process: Process? = null
        var out: OutputStream? = null
        var launches = 0
        while (true) {
            // The one second timeout lets an idle writer notice closing.
            val line = queue.poll(1, TimeUnit.SECONDS)
            if (line == null) {
                if (closing) return
                continue
            }
            if (process?.isAlive != true) {
                // Bounded: a helper that will not stay up loses the line rather than
                // being restarted forever.
                if (launches >= MAX_STARTS) continue
                launches++
                process = runCatching {
                    ProcessBuilder(listOf(helper!!.path) + arguments)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                        .redirectError(ProcessBuilder.Redirect.DISCARD)
                        .start()
                }.onFailure { log("Crash reports: Link Reporter didn't start: ${it.message}") }.getOrNull()
                out = process?.outputStream
                // Switch states go to a new helper before the current line, so a switch in that
                // line still wins.
                for (stored in replay.values) runCatching { out?.write((stored + "\n").toByteArray()) }
            }
            val stream = out ?: continue
            runCatching {
                stream.write((line + "\n").toByteArray())
                stream.flush()
            }.onFailure { process?.destroy() }
            remember(line)
            // After bye the pipe is closed and the writer stops.
            if (line.contains("\"op\":\"bye\"")) {
                runCatching { stream.close() }
                return
            }
        }
    }

    /** Keeps enough of each switch to put it back after a helper death. */
    private fun remember(line: String) {
        // Relies on op being the first field, which holds because send puts it first in the map. A
        // key line such as {"op":"key","name":"a","value":"b"} is stored under key:"a" (quotes
        // included), so a later value for "a" replaces the earlier one.
        val key = when {
            line.startsWith("{\"op\":\"enable\"") -> "enable"
            line.startsWith("{\"op\":\"user\"") -> "user"
            line.startsWith("{\"op\":\"key\"") ->
                "key:" + line.substringAfter("\"name\":").substringBefore(',')
            else -> return
        }
        replay[key] = line
    }

    companion object {
        private const val HELPER = "Link Reporter"
        private const val QUEUE_SIZE = 512
        private const val MAX_STARTS = 2
        private const val MAX_FRAMES = 64
        private const val MAX_CAUSES = 4

        /**
         * Finds the helper beside the shipped app first, and in the build tree during
         * development. Null when neither is executable.
         */
        fun locate(resources: File): File? {
            // The app path is …/X.app/Contents/MacOS/X, and two parents up gives Contents, where
            // Library/Helpers is resolved.
            val shipped = System.getProperty("jpackage.app-path")
                ?.let { File(it).parentFile?.parentFile }
                ?.resolve("Library/Helpers/Link Reporter.app/Contents/MacOS/Link Reporter")
            val built = resources.resolve("mac/app/build/xcode-reporter/Build/Products/Release/Link Reporter.app/Contents/MacOS/Link Reporter")
            return listOfNotNull(shipped, built).firstOrNull(File::canExecute)
        }

        /**
         * The helper's command line arguments binding it to the project. Null when no
         * app id is set.
         */
        fun arguments(): List<String>? {
            val appId = "YOUR_APP_ID"
            if (appId.isBlank()) return null
            return listOf(
                "--app-id", appId,
                "--sender", "YOUR_SENDER_ID",
                "--api-key", "YOUR_API_KEY",
                "--project", "YOUR_PROJECT_ID",
            )
        }
    }
}
