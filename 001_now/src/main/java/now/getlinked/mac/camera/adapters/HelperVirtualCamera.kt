package now.getlinked.mac.camera.adapters

import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicReference

import kotlin.concurrent.thread
import kotlin.io.resolve

import now.getlinked.camera.ui.WebcamFailure
import now.getlinked.camera.ui.WebcamSetup
import now.getlinked.mac.camera.ports.CameraFrame
import now.getlinked.mac.camera.ports.VirtualCamera
import now.getlinked.mac.camera.ports.WebcamUse
import now.getlinked.mac.platform.adapters.LogFile
import now.getlinked.telemetry.application.Telemetry

/**
 * A virtual camera run through the bundled helper: drawn frames stream into its feed, and an
 * outdated camera extension is replaced once per run.
 */
class HelperVirtualCamera(

    /** The bundled helper, or null when there is none. */
    private val helperFile: () -> File?,
    private val log: LogFile,

    /** Opens a pane of System Settings by its `x-apple.systempreferences` link. */
    private val open: (String) -> Unit,
) : VirtualCamera {

    /** The running feeder process; frames are written to its standard input. */
    private var feed: Process? = null
    private var feedSize: Pair<Int, Int>? = null
    private val lock = Object()
    private val next = AtomicReference<CameraFrame?>(null)
    private val replaceLock = Any()

    /**
     * Checks where the camera stands; an outdated extension is replaced once per run, and later
     * checks report the outcome of that replacing.
     */
    override fun setup(): WebcamSetup {
        // An answer other than the outdated one is reported as it is; an empty answer, when the
        // helper can't run, parses to Unsupported.
        val answer = ask("status")
        if (answer != OUTDATED) return parse(answer)
        // The replacing already happened this run, yet the helper still says outdated. Only a
        // refusal or a pending approval explains that, so any other recorded outcome is reported
        // as Failed(Other).
        replaced?.let {
            return it.takeIf { setup -> setup is WebcamSetup.Failed || setup == WebcamSetup.NeedsApproval }
                ?: WebcamSetup.Failed(WebcamFailure.Other)
        }
        synchronized(replaceLock) {
            // Another thread replaced the extension while this one waited for the lock, so the
            // check runs again and takes the path above instead of replacing twice.
            if (replaced != null) return setup()
            log.write("Link Camera: an older build of the camera extension runs; replacing it (once this run)")
            return replace()
        }
    }

    /** Installs or replaces the camera extension. */
    override fun install(): WebcamSetup = synchronized(replaceLock) { replace() }

    /**
     * Read outside replaceLock by setup(), so writes must be visible across threads.
     */
    @Volatile
    private var replaced: WebcamSetup? = null

    /**
     * Callers hold replaceLock. The outcome is recorded even when it is a failure, so later checks
     * report it rather than asking macOS again.
     */
    private fun replace(): WebcamSetup {
        val result = parse(ask("install"))
        replaced = result
        if (result is WebcamSetup.Failed) log.write("Link Camera: macOS refused the camera extension ($result); Try again in the Camera window asks again")
        return result
    }

    /** Opens the System Settings pane for the camera extension. */
    override fun openSettings() = open(EXTENSION_SETTINGS)

    override fun send(frame: CameraFrame) {
        helperFile() ?: return
        // feed, feedSize, feedStarted and next change only under lock, which the writing thread
        // also waits on.
        synchronized(lock) {
            val size = frame.width to frame.height
            // A new size always needs a new feeder; a dead one of the same size is started again
            // at most once every FEED_RETRY_NANOS.
            val due = feedSize != size || System.nanoTime() - feedStarted > FEED_RETRY_NANOS
            // && binds before ||: a new size always restarts the feeder, while a dead feeder of
            // the same size restarts only when due. With FEED_RETRY_NANOS at 2_000_000_000, that
            // is at most once every 2 seconds.
            if (feed?.isAlive != true && due || feedSize != size) {
                startFeed(frame.width, frame.height)
            }
            // Only the newest frame is kept; an unwritten one is overwritten.
            next.set(frame)
            // Wakes the writing thread waiting for a frame.
            lock.notifyAll()
        }
    }

    private var feedStarted = 0L

    /**
     * Clearing feed makes the writing thread see it is no longer current and return, which closes
     * the pipe.
     */
    override fun idle() = synchronized(lock) {
        feed?.destroy()
        feed = null
        feedSize = null
        next.set(null)
        lock.notifyAll()
    }

    /**
     * Callers hold lock. Destroying the old feeder first ends its writing thread once feed points
     * elsewhere.
     */
    private fun startFeed(width: Int, height: Int) {
        feed?.destroy()
        val process = try {
            val exe = helperFile() ?: return
            ProcessBuilder(exe.path, "feed", width.toString(), height.toString())
                .redirectOutput(ProcessBuilder.Redirect.DISCARD)
                .redirectError(ProcessBuilder.Redirect.appendTo(log.open()))
                .start()
        } catch (e: IOException) {
            Telemetry.failure(e, "camera.helper_start")
            log.write("Link Camera helper didn't start: ${e.message}")
            return
        }
        feed = process
        feedSize = width to height
        feedStarted = System.nanoTime()
        // A daemon thread, so a blocked write never keeps the application from exiting.
        thread(isDaemon = true, name = "Link webcam feed") { write(process, process.outputStream) }
    }

    /**
     * Writes the latest frame to the feeder's pipe until the feeder is replaced; a frame overwritten
     * before it is written is never sent.
     */
    private fun write(process: Process, out: OutputStream) {
        try {
            out.use {
                while (true) {
                    val frame = synchronized(lock) {
                        // Waits in a loop, so a wakeup with no frame or a spurious one waits
                        // again.
                        while (feed === process && next.get() == null) lock.wait()
                        // Returns from write, and use closes the pipe.
                        if (feed !== process) return
                        next.getAndSet(null)
                    } ?: continue
                    // Written outside the lock, so a slow pipe never blocks send.
                    out.write(frame.bgra)
                    out.flush()
                }
            }
        } catch (_: IOException) {
            // The feeder's pipe is closed.
        } catch (_: InterruptedException) {
            // The writing thread was interrupted.
        }
    }

    override fun watch(onUse: (WebcamUse) -> Unit): AutoCloseable {
        // Without a runnable helper nothing is watched, and closing does nothing.
        val exe = helperFile()?.takeIf { it.canExecute() } ?: return AutoCloseable { }
        val watch = Watch(exe, onUse)
        thread(isDaemon = true, name = "Link webcam watch") { watch.run() }
        return watch
    }

    /**
     * Streams the helper's reports of who uses the camera. A watch that ends is started again after
     * RETRY_MILLIS, and the camera is reported idle in between.
     */
    private inner class Watch(private val helper: File, private val onUse: (WebcamUse) -> Unit) : AutoCloseable {

        /**
         * close() runs on another thread than run().
         */
        @Volatile private var closed = false

        @Volatile private var process: Process? = null

        override fun close() {
            closed = true
            process?.destroy()
        }

        fun run() {
            while (!closed) {
                try {
                    val watch = ProcessBuilder(helper.path, "watch")
                        .redirectError(ProcessBuilder.Redirect.appendTo(log.open()))
                        .start()
                    process = watch
                    // close() may have run before the process was recorded.
                    if (closed) watch.destroy()
                    // Blocks until the helper ends its output or close() destroys it. Lines that
                    // parse to null are skipped.
                    watch.inputStream.bufferedReader().forEachLine { line ->
                        parseUse(line)?.let(onUse)
                    }
                    watch.waitFor()
                } catch (e: IOException) {
                    Telemetry.failure(e, "camera.helper_watch")
                    log.write("Link Camera watch didn't start: ${e.message}")
                } catch (_: InterruptedException) {
                    return
                }
                // Reports from a watch that ended no longer hold, so the camera counts as idle
                // until the next watch reports.
                if (!closed) onUse(WebcamUse.idle)
                try {
                    Thread.sleep(RETRY_MILLIS)
                } catch (_: InterruptedException) {
                    return
                }
            }
        }
    }

    /** Runs the helper with one command and returns the last line it prints, or an empty answer when it can't run. */
    private fun ask(command: String): String {
        val exe = helperFile()?.takeIf { it.canExecute() } ?: return ""
        return try {
            val process = ProcessBuilder(exe.path, command)
                .redirectError(ProcessBuilder.Redirect.appendTo(log.open()))
                .start()
            // All output is read before waitFor, so a full pipe can't stall the helper. The exit
            // code is not used; output with no lines gives an empty answer.
            val answer = process.inputStream.bufferedReader().readText().trim().lines().lastOrNull().orEmpty()
            process.waitFor()
            answer
        } catch (e: IOException) {
            Telemetry.failure(e, "camera.helper")
            log.write("Link Camera helper failed: ${e.message}")
            ""
        }
    }

    companion object {
        /** The System Settings pane for the camera extension. */
        const val EXTENSION_SETTINGS = "x-apple.systempreferences:com.apple.LoginItems-Settings.extension"

        /** The helper's answer when the camera extension on this Mac is an older build. */
        private const val OUTDATED = "outdated"

        /** The system property that points at a helper to use instead of the bundled one. */
        const val HELPER_PROPERTY = "link.camera.helper"

        /** How long a watch waits before it is started again. */
        private const val RETRY_MILLIS = 5_000L

        /** How long a dead feeder of the same size waits before another is started. */
        private const val FEED_RETRY_NANOS = 2_000_000_000L

        /** Failure codes the helper reports after `failed `. */
        private const val UNSUPPORTED_PARENT_BUNDLE_LOCATION = 3
        private const val CODE_SIGNATURE_INVALID = 8
        private const val VALIDATION_FAILED = 9
        private const val FORBIDDEN_BY_SYSTEM_POLICY = 10
        private const val REQUEST_CANCELED = 11
        private const val REQUEST_SUPERSEDED = 12

        /** The camera use a watch line reports, or null when the line is none. */
        fun parseUse(line: String): WebcamUse? {
            // "in-use 1280 720" gives WebcamUse(true, 1280, 720). "in-use 0 720", or a doubled
            // space between words, gives null.
            val words = line.trim().split(" ")
            return when {
                words == listOf("idle") -> WebcamUse.idle
                words.size == 3 && words[0] == "in-use" -> {
                    val width = words[1].toIntOrNull()
                    val height = words[2].toIntOrNull()
                    if (width != null && height != null && width > 0 && height > 0) WebcamUse(true, width, height) else null
                }
                else -> null
            }
        }

        /**
         * "failed 10" gives Failed(Policy); "failed x" gives Failed(Other); "" gives Unsupported.
         */
        fun parse(answer: String): WebcamSetup = when (answer) {
            "ready" -> WebcamSetup.Ready
            "missing" -> WebcamSetup.NotInstalled
            "restart" -> WebcamSetup.NeedsRestart
            "approval" -> WebcamSetup.NeedsApproval
            // An answer this build doesn't know counts as unsupported.
            else -> answer.removePrefix("failed ").takeIf { it != answer }?.let { failure(it.toIntOrNull()) }
                ?: WebcamSetup.Unsupported
        }

        private fun failure(code: Int?): WebcamSetup = when (code) {
            // A canceled or superseded request leaves the extension uninstalled rather than
            // failed.
            REQUEST_CANCELED, REQUEST_SUPERSEDED -> WebcamSetup.NotInstalled
            FORBIDDEN_BY_SYSTEM_POLICY -> WebcamSetup.Failed(WebcamFailure.Policy)
            UNSUPPORTED_PARENT_BUNDLE_LOCATION -> WebcamSetup.Failed(WebcamFailure.Location)
            CODE_SIGNATURE_INVALID, VALIDATION_FAILED -> WebcamSetup.Failed(WebcamFailure.Signature)
            else -> WebcamSetup.Failed(WebcamFailure.Other)
        }

        /** The helper beside the bundled application, or an override for development. */
        fun locate(): File? {
            // When the property is set, it alone decides; a path that can't run gives null, with
            // no fallback to the bundled helper.
            System.getProperty(HELPER_PROPERTY)?.let { return File(it).takeIf(File::canExecute) }
            // Two levels up from the launcher is the bundle's Contents folder.
            return System.getProperty("jpackage.app-path")
                ?.let { File(it).parentFile?.parentFile }
                ?.resolve("Library/Helpers/Link Camera.app/Contents/MacOS/Link Camera")
                ?.takeIf(File::canExecute)
        }
    }
}
