package now.getlinked.mac.nearby.adapters

import java.io.File
import java.io.Writer
import java.util.concurrent.Executors
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.nearby.domain.BluetoothState
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.domain.RadioSupport
import now.getlinked.nearby.ports.NearbyRadioProbe
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Runs the nearby helper process and talks to it over its standard streams:
 * one command per line goes out, and answers and events come back one per line.
 *
 * Lines starting with `probe ` or `allowed ` answer a question; every other line
 * is published on [lines].
 */
class HelperNearby(
    private val helper: () -> File?,
    private val log: (String) -> Unit = {},
) : NearbyRadioProbe {
    /** Everything the helper prints that is not an answer to a question. */
    val lines: Flow<String>
        get() = _lines

    /** Writes commands to the helper one at a time, on a daemon thread. */
    private val writes = Executors.newSingleThreadExecutor { task ->
        Thread(task, "Nearby").apply { isDaemon = true }
    }

    /** Guards [process] and [input]. */
    private val lock = Any()

    private var process: Process? = null

    private var input: Writer? = null

    private val _lines = MutableSharedFlow<String>(extraBufferCapacity = 256)

    /** The helper's answers, in order. */
    private val answers = Channel<String>(Channel.UNLIMITED)

    /** One question at a time, so answers can't cross. */
    private val asking = Mutex()

    /**
     * What the helper can do here.
     *
     * Without an answer this falls back to [NearbyRadios.UNKNOWN] with two radios marked *No*.
     */
    override suspend fun probe(): NearbyRadios {
        val answer = ask("probe", PROBE_WAIT)
        val radios = answer?.let(::parseProbe)
        // This covers a timeout, a missing helper, and a line that isn't a probe answer.
        return radios ?: NearbyRadios.UNKNOWN.copy(wifiAware = RadioSupport.No, wifiDirect = RadioSupport.No)
    }

    /** Asks the helper to allow Bluetooth; true if it answers that it was allowed. */
    suspend fun allowBluetooth(): Boolean = ask("allow-bluetooth", PROMPT_WAIT) == "allowed bluetooth yes"

    fun close() {
        // Closes the helper's input; the process itself is not killed.
        writes.execute {
            // Running on the write thread lets commands already queued be written before the input
            // closes.
            synchronized(lock) {
                runCatching { input?.close() }
                process = null
                input = null
            }
        }
        // Queued tasks still run; any later send returns without writing.
        writes.shutdown()
    }

    /**
     * Sends a question and waits for the next answer, or null after [timeout].
     *
     * Answers left over from earlier questions that gave up are dropped before sending.
     */
    private suspend fun ask(line: String, timeout: Duration): String? = asking.withLock {
        // A late answer to an earlier question that timed out would otherwise be taken as the
        // answer to this one.
        while (answers.tryReceive().isSuccess) Unit
        send(line)
        // On timeout the answer may still arrive later; it stays queued until the next question
        // drains it.
        withTimeoutOrNull(timeout) { answers.receive() }
    }

    fun send(line: String) {
        // Submitting to a shut-down executor throws, so this checks first.
        if (writes.isShutdown) return

        writes.execute {
            try {
                val pipe = started() ?: return@execute
                pipe.write(line.replace('\n', ' ')) // Would end the command a line early if it carried one.
                pipe.write("\n")
                pipe.flush()
            } catch (failure: Exception) {
                log("Nearby helper didn't take \"${line.substringBefore(' ')}\": ${failure.message}")

                // Clearing both makes the next command start a fresh helper.
                synchronized(lock) {
                    process = null
                    input = null
                }
            }
        }
    }

    /** The helper's input, starting the helper if it isn't running. */
    private fun started(): Writer? = synchronized(lock) {
        val pipe = input

        // Reuse only while the process is alive; otherwise a new helper is started.
        if (pipe != null && process?.isAlive == true) return pipe

        val helper = helper()?.takeIf { it.canExecute() }

        if (helper == null) {
            log("No nearby helper")
            return null
        }

        val started = ProcessBuilder(helper.path).start()
        process = started
        input = started.outputStream.bufferedWriter()

        // One reader per started process; it ends when that process's output closes.
        Thread({ read(started) }, "Nearby events").apply {
            isDaemon = true
        }.start()
        Thread({ started.errorStream.bufferedReader().forEachLine { log("Nearby: $it") } }, "Nearby log").apply {
            isDaemon = true
        }.start()

        return input
    }

    /**
     * Everything the helper prints, sorted by whether it answers a question, so
     * the same stream answers questions and reports everything else.
     */
    private fun read(started: Process) {
        started.inputStream.bufferedReader().forEachLine { line ->
            if (line.startsWith("probe ") || line.startsWith("allowed ")) {
                // The channel is unlimited, so trySend doesn't fail for lack of room.
                answers.trySend(line)
            } else {
                // With no collectors the line is lost. A collector more than 256 lines behind
                // makes tryEmit fail, and the line is dropped so the reader thread never blocks.
                _lines.tryEmit(line)
            }
        }
    }

    companion object {
        private val PROBE_WAIT = 5.toDuration(DurationUnit.SECONDS)

        private val PROMPT_WAIT = 2.toDuration(DurationUnit.MINUTES)

        /**
         * `probe <key>=<value> ...` with the keys `bluetooth`, `advertise`, `scan` and `join`.
         *
         * Parts without `=` and unknown keys are ignored.
         */
        internal fun parseProbe(line: String): NearbyRadios? {
            // An "allowed ..." answer also lands here, and it yields null, so probe falls back to
            // UNKNOWN.
            if (line.startsWith("probe ").not()) return null

            // For example, "probe bluetooth=on scan=yes x" gives bluetooth=on and scan=yes, and
            // "x" is skipped. With limit 2, "a=b=c" keeps "b=c" as the value.
            val fields = line.removePrefix("probe ").split(' ')
                .mapNotNull { part -> part.split('=', limit = 2).takeIf { it.size == 2 } }
                .associate { (name, value) -> name to value }

            val bluetooth = when (fields["bluetooth"]) {
                "on" -> BluetoothState.On
                "off" -> BluetoothState.Off
                "not-allowed" -> BluetoothState.NotAllowed
                "missing" -> BluetoothState.Missing
                else -> BluetoothState.Unknown
            }

            return NearbyRadios(
                bluetooth = bluetooth,
                bleAdvertise = fields.support("advertise"),
                bleScan = fields.support("scan"),
                wifiAware = RadioSupport.No,
                wifiDirect = RadioSupport.No,
                hotspotBesideWifi = RadioSupport.No,
                localOnlyBesideWifi = RadioSupport.No,
                joinHotspot = fields.support("join"),
            )
        }

        /**
         * A missing key or any other value gives Unknown.
         */
        private fun Map<String, String>.support(name: String): RadioSupport = when (get(name)) {
            "yes" -> RadioSupport.Yes
            "no" -> RadioSupport.No
            else -> RadioSupport.Unknown
        }
    }
}
