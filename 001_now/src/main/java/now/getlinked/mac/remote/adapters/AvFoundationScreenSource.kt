package now.getlinked.mac.remote.adapters

import kotlin.concurrent.thread
import now.getlinked.link.domain.VideoFrame
import now.getlinked.remote.ports.ScreenSource

/**
 * [ScreenSource] on ffmpeg: AVFoundation captures the display with its cursor, VideoToolbox
 * encodes it to H.264, and the Annex B bytes are sent on as they come out. Needs Screen Recording.
 */
class AvFoundationScreenSource(
    private val ffmpeg: String?,
    private val log: (String) -> Unit = {},
) : ScreenSource {

    private class Capture(val arguments: List<String>, val frames: (VideoFrame) -> Unit, val ended: (Boolean) -> Unit) {
        @Volatile var process: Process? = null
        @Volatile var stopped = false
    }

    @Volatile private var current: Capture? = null

    @Synchronized
    override fun start(
        display: Int,
        maxWidth: Int,
        maxHeight: Int,
        fps: Int,
        bitrateMbps: Int,
        audio: Boolean,
        frames: (VideoFrame) -> Unit,
        sound: (ByteArray) -> Unit,
        ended: (Boolean) -> Unit,
    ): ScreenSource.Started? {
        stop()
        val binary = ffmpeg ?: return null.also { log("Remote: no ffmpeg to capture the screen") }
        // [display] is the system's id; AVFoundation names screens by their place in the list.
        val displays = CoreGraphicsDisplays { emptyMap() }
        val index = (0 until MAX_DISPLAYS).firstOrNull { displays.displayId(it) == display } ?: return null
        val size = displays.list().firstOrNull { it.index == index } ?: return null
        // Scaled down to fit, keeping the shape, in even sizes as H.264 wants.
        val scale = minOf(1.0, maxWidth.toDouble() / size.width, maxHeight.toDouble() / size.height)
        val width = (size.width * scale).toInt() and 1.inv()
        val height = (size.height * scale).toInt() and 1.inv()
        val arguments = listOf(
            binary, "-loglevel", "error",
            "-f", "avfoundation", "-capture_cursor", "1", "-framerate", fps.toString(), "-i", "Capture screen $index:none",
            "-vf", "scale=$width:$height", "-c:v", "h264_videotoolbox", "-realtime", "1", "-b:v", "${bitrateMbps}M",
            "-g", (fps * 2).toString(), "-f", "h264", "pipe:1",
        )
        val capture = Capture(arguments, frames, ended)
        if (!run(capture)) return null
        current = capture
        return ScreenSource.Started(width, height)
    }

    /** A new capture process, which starts on a key frame. */
    @Synchronized
    override fun restart() {
        val capture = current ?: return
        capture.process?.destroy()
        run(capture)
    }

    @Synchronized
    override fun stop() {
        val capture = current ?: return
        current = null
        capture.stopped = true
        capture.process?.destroy()
    }

    private fun run(capture: Capture): Boolean {
        val process = runCatching {
            ProcessBuilder(capture.arguments).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        }.onFailure { log("Remote: couldn't start ffmpeg: $it") }.getOrNull() ?: return false
        capture.process = process
        thread(isDaemon = true, name = "Link screen capture") {
            val buffer = ByteArray(BUFFER_BYTES)
            val output = process.inputStream
            while (true) {
                val read = runCatching { output.read(buffer) }.getOrDefault(-1)
                if (read < 0) break
                if (read > 0) capture.frames(VideoFrame.of(buffer.copyOf(read), VideoFrame.Kind.Essential))
            }
            // A process replaced by restart, or stopped, ends nothing; one that died on its own
            // ends the capture as failed.
            if (capture.process === process && !capture.stopped) capture.ended(process.waitFor() != 0)
        }
        return true
    }

    private companion object {
        const val BUFFER_BYTES = 64 * 1024
        const val MAX_DISPLAYS = 32
    }
}
