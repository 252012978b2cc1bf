package now.getlinked.mac.display.adapters

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamTarget
import now.getlinked.connection.ports.StreamHandle
import now.getlinked.connection.ports.StreamRunner
import now.getlinked.display.domain.DisplaySerial
import now.getlinked.display.domain.DisplaySize
import now.getlinked.mac.display.ports.DisplayRelay
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.platform.adapters.FfmpegBinary
import now.getlinked.mac.platform.adapters.LogFile
import now.getlinked.mac.settings.ports.DisplayFormat

/**
 * Runs the bundled script once per stream — one process per connected phone.
 *
 * Each stream is told, through its environment, its input port and token, the relay address its
 * video goes to, and the size, frame rate, codec and bitrate to encode at. The script reports back
 * on its output, which is also copied into the log: the size it captures (`SIZE=`), the macOS
 * display it captures (`DISPLAY_ID=`) and whether it is showing (`SHOWING=`).
 *
 * ## Shutting down
 *
 * Stopping a stream ends the script's child processes as well as `bash` itself.
 */
class ScriptStreamRunner(
    private val script: File,
    private val environment: Map<String, String>,
    private val log: LogFile,
    /**
     * The Mac's side of the session that carries each stream ([StreamRunner.start] opens it under the
     * target's fingerprint). Without one, [start] throws.
     */
    private val relay: DisplayRelay? = null,
    private val permissions: ScreenPermissions = AllowedScreenPermissions,
    /** Handed to the script as `FFMPEG` when one was found. */
    private val ffmpeg: String? = FfmpegBinary.locate(),
    /** Read once per stream, so a change applies to the next stream started. */
    private val display: () -> DisplayFormat,
) : StreamRunner {
    /**
     * Each request is made at most once per runner, not once per stream.
     */
    @Volatile
    private var askedForScreenRecording = false

    @Volatile
    private var askedForControl = false
    private val running = CopyOnWriteArraySet<Stream>()

    /** The size last reported by the newest running stream. */
    private val reportedSize = MutableStateFlow<DisplaySize?>(null)
    private val reportedSizes = MutableStateFlow<Map<String, DisplaySize>>(emptyMap())
    private val reportedDisplayIds = MutableStateFlow<Map<String, Int>>(emptyMap())

    /** The slots held by running streams, one input port each. */
    private val slots = mutableSetOf<Int>()

    val size: StateFlow<DisplaySize?> = reportedSize.asStateFlow()
    val sizes: StateFlow<Map<String, DisplaySize>> = reportedSizes.asStateFlow()
    val displayIds: StateFlow<Map<String, Int>> = reportedDisplayIds.asStateFlow()

    override fun start(
        target: StreamTarget,
        bitrateMbps: Int,
        device: String,
        name: String?,
        onShowing: (Boolean) -> Unit,
        onExit: (StreamFailure?) -> Unit,
    ): StreamHandle {
        // Refuse up front, with a named failure, when Screen Recording isn't granted; ask for it once.
        if (!permissions.canRecordScreen()) {
            if (!askedForScreenRecording) {
                askedForScreenRecording = true
                permissions.requestScreenRecording()
            }
            val failure = StreamFailure(
                StreamFailure.Kind.ScreenRecordingDenied,
                "no Screen Recording permission",
            )
            log.write("Stream failed (${failure.kind}): ${failure.detail}")
            // The caller hears of the failure through onExit before start returns the refused
            // handle.
            onExit(failure)
            return Refused(failure)
        }
        // Without Accessibility the stream still runs, but touches are ignored; ask for it once.
        if (!askedForControl && !permissions.canControlMac()) {
            askedForControl = true
            log.write("No Accessibility permission: touches will be ignored until Link is allowed")
            permissions.requestControl()
        }
        val format = display()
        val output = log.open()
        val slot = takeSlot()
        val inputPort = inputPortOf(slot)
        val inputToken = DisplayInputTokens.issue(inputPort)
        val relayPort = try {
            // The size the relay announces to the phone: the default under a device-fitted format,
            // else the format's own.
            val size = if (format.fitsDevice) DisplaySize.default
            else DisplaySize(format.width, format.height)
            relay?.open(target.fingerprint, size.width, size.height, inputPort)
                ?: error("The Link isn't available")
        } catch (cause: Exception) {
            // Give the slot back so the next stream can take it.
            freeSlot(slot)
            throw cause
        }
        log.write("Connecting over the Link (${target.fingerprint})")
        val builder = ProcessBuilder("/bin/bash", script.path)
            .redirectErrorStream(true)
            .redirectInput(ProcessBuilder.Redirect.from(File("/dev/null")))
        builder.environment().let { env ->
            env.putAll(environment)
            env["INPUT_PORT"] = inputPort.toString()
            env["LINK_INPUT_TOKEN"] = inputToken
            env["DISPLAY_SERIAL"] = DisplaySerial.of(device).toString()
            env["LINK_APP_PID"] = ProcessHandle.current().pid().toString()
            // A null or blank name falls back to "Link".
            env["DISPLAY_NAME"] = name?.takeIf { it.isNotBlank() } ?: "Link"
            env["VIDEO_URL"] = "tcp://127.0.0.1:$relayPort"
            ffmpeg?.let { env["FFMPEG"] = it }
            // A device-fitted format leaves the size to the script; otherwise it is pinned.
            if (format.fitsDevice) {
                // Removing both keys also drops any WIDTH or HEIGHT taken from this app's
                // environment or the given map, so a device-fitted stream is never pinned by them.
                env.remove("WIDTH")
                env.remove("HEIGHT")
            } else {
                env["WIDTH"] = format.width.toString()
                env["HEIGHT"] = format.height.toString()
            }
            env["FPS"] = format.fps.toString()
            env["CODEC"] = format.streamCodec.key
            env["BITRATE"] = "${bitrateMbps}M"
        }
        val process = try {
            builder.start()
        } catch (cause: Exception) {
            // The relay session was opened before the process, so close it again.
            relay?.close(relayPort)
            freeSlot(slot)
            throw cause
        }
        val stream = Stream(process, target, slot, relayPort, onShowing)
        // The stream joins the running set before its output thread starts, so the newest-stream
        // check there already sees it; the set keeps insertion order, so its last element is the
        // newest stream.
        running += stream
        // Reports left by an earlier stream for the same fingerprint are cleared, so they are not
        // shown as this stream's before it reports its own.
        reportedSize.value = null
        reportedSizes.update { it - target.fingerprint }
        reportedDisplayIds.update { it - target.fingerprint }
        val relayThread = Thread({ relayOutput(stream, output) }, "stream-output")
        relayThread.isDaemon = true
        relayThread.start()
        process.onExit().thenAccept { exited ->
            running -= stream
            // Waiting for the output thread lets the last lines land before the failure is read,
            // since lastError is set from them; after the grace period the exit is reported with
            // whatever was read so far.
            relayThread.join(RELAY_GRACE_MS)
            freeSlot(stream.slot)
            // Forget this target's reports once no other running stream serves it.
            if (running.none { it.target.fingerprint == target.fingerprint }) {
                reportedSizes.update { it - target.fingerprint }
                reportedDisplayIds.update { it - target.fingerprint }
            }
            // The newest remaining stream's size stands in, or none once nothing is running.
            val remaining = running.lastOrNull()
            val size = remaining?.let { reportedSizes.value[it.target.fingerprint] }
            reportedSize.value = size
            // Close this stream's relay port, whether it exited or was stopped.
            relay?.close(stream.relayPort)
            val status = exited.exitValue()
            val failure = if (status != 0 && !stream.stopping) {
                ScriptFailures.of(stream.lastError, status)
            } else {
                null
            }
            failure?.let { log.write("Stream failed (${it.kind}): ${it.detail}") }
            stream.settled.complete(failure)
            onExit(failure)
        }
        return stream
    }

    override fun stop(handle: StreamHandle) {
        val stream = handle as? Stream ?: return
        // This is set before anything is destroyed, so the exit callback sees it and does not
        // report the killed script's nonzero status as a failure.
        stream.stopping = true
        val process = stream.process
        // Ask the script's children to end first, then bash; whatever is left after the grace
        // period is killed.
        val children = process.toHandle().children().toList()
        children.forEach { it.destroy() }
        process.destroy()
        process.waitFor(STOP_GRACE_SECONDS, TimeUnit.SECONDS)
        if (process.isAlive) process.destroyForcibly()
        children.forEach { it.destroyForcibly() }
    }

    /** Stops every running stream. */
    fun stopAll() {
        // The set hands back a snapshot, so streams removed meanwhile by their exit callbacks do
        // not disturb the loop.
        running.forEach(::stop)
    }

    /**
     * Appends the process's combined stdout/stderr to the log file and picks the script's reports
     * (size, display id, showing, last error) out of it.
     */
    private fun relayOutput(stream: Stream, output: File) {
        // Reading ends when the process's output closes, and an error while reading or writing the
        // log ends only this thread, not the stream.
        runCatching {
            FileOutputStream(output, true).buffered().use { sink ->
                stream.process.inputStream.bufferedReader().forEachLine { line ->
                    sink.write("$line\n".toByteArray())
                    // Each line is flushed so the log stays current while the stream runs.
                    sink.flush()
                    if (ScriptFailures.isError(line)) stream.lastError = line
                    sizeIn(line)?.let { reported ->
                        reportedSizes.update { it + (stream.target.fingerprint to reported) }
                        // Only the newest stream sets the shown size.
                        if (running.lastOrNull() === stream) reportedSize.value = reported
                    }
                    displayIdIn(line)?.let { display ->
                        reportedDisplayIds.update { it + (stream.target.fingerprint to display) }
                    }
                    showingIn(line)?.let { stream.onShowing(it) }
                }
            }
        }
    }

    /** The input port for this slot; one per stream. */
    private fun inputPortOf(slot: Int): Int = FIRST_INPUT_PORT + slot

    /** Lowest free slot; a stream's slot (and so its input port) is held until that stream exits. */
    @Synchronized
    private fun takeSlot(): Int = generateSequence(0) { it + 1 }.first { it !in slots }.also { slots += it }

    @Synchronized
    private fun freeSlot(slot: Int) {
        slots -= slot
    }

    /** The size a `SIZE=WxH` line reports, if both sides parse and are positive. */
    private fun sizeIn(line: String): DisplaySize? {
        if (!line.startsWith(SIZE_PREFIX)) return null
        val parts = line.substring(SIZE_PREFIX.length)
            .split('x')
            .map { it.trim().toIntOrNull() ?: return null }
        // Inputs like "SIZE=1x2x3" and "SIZE=0x1080" are rejected here.
        if (parts.size != 2 || parts.any { it <= 0 }) return null
        return DisplaySize(parts[0], parts[1])
    }

    /** The display id a `DISPLAY_ID=` line reports, if it is positive. */
    private fun displayIdIn(line: String): Int? {
        if (!line.startsWith(DISPLAY_ID_PREFIX)) return null
        // "DISPLAY_ID=0" and non-numeric values give null.
        return line.substring(DISPLAY_ID_PREFIX.length).trim().toIntOrNull()?.takeIf { it > 0 }
    }

    /** Whether a `SHOWING=` line says the stream is showing, or null for any other line. */
    private fun showingIn(line: String): Boolean? = when (line.trim()) {
        "${SHOWING_PREFIX}1" -> true
        "${SHOWING_PREFIX}0" -> false
        else -> null
    }

    /** A running stream: the script process behind the handle [stop] gets back. */
    private class Stream(
        val process: Process,
        val target: StreamTarget,
        val slot: Int,
        /** The relay port this stream's video goes out on. */
        val relayPort: Int,
        /** Told whenever the script reports whether the stream is showing (see [showingIn]). */
        val onShowing: (Boolean) -> Unit,
    ) : StreamHandle {
        /** Set by [stop], so its kill's exit status is not read as a failure to report. */
        @Volatile
        var stopping = false

        /** The last error line the script has printed, null until one is. */
        @Volatile
        var lastError: String? = null

        /** Completed with the failure, or null, once the script has exited. */
        val settled = CompletableDeferred<StreamFailure?>()

        override val isRunning: Boolean
            get() = process.isAlive

        override suspend fun awaitSettled(): StreamFailure? = settled.await()
    }

    /** A stream that was never started: Screen Recording has not been granted yet. */
    private class Refused(private val failure: StreamFailure) : StreamHandle {
        override val isRunning = false

        override suspend fun awaitSettled(): StreamFailure = failure
    }

    private companion object {
        /** How long [stop] lets the script end on its own before it is killed. */
        private const val STOP_GRACE_SECONDS = 3L

        /** How long to wait for the output relay to drain after the process has exited. */
        private const val RELAY_GRACE_MS = 1_000L

        /** The input port of slot 0; [inputPortOf] hands out one per stream. */
        private const val FIRST_INPUT_PORT = 27184

        /** The prefix of the line reporting the capture size. */
        private const val SIZE_PREFIX = "SIZE="

        /** The prefix of the line reporting whether the stream is showing. */
        private const val SHOWING_PREFIX = "SHOWING="

        /** The prefix of the line reporting the macOS display a stream captures. */
        private const val DISPLAY_ID_PREFIX = "DISPLAY_ID="
    }
}
