// Stand-in for the Mac's screen capture off the Mac: AWT's Robot grabs the screen (Xvfb's under a
// test), and an ffmpeg process encodes the grabs to H.264, sent on as it comes out. No sound is
// captured: every capture starts without an audio format.
package now.getlinked.mac.stubs

import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Robot
import java.awt.image.BufferedImage
import java.io.OutputStream
import kotlin.concurrent.thread
import now.getlinked.link.domain.VideoFrame
import now.getlinked.remote.ports.ScreenSource

class RobotScreenSource(
    private val ffmpeg: String?,
    private val log: (String) -> Unit = {},
) : ScreenSource {

    private class Capture(
        val bounds: Rectangle,
        val width: Int,
        val height: Int,
        val fps: Int,
        val bitrateMbps: Int,
        val frames: (VideoFrame) -> Unit,
        val ended: (Boolean) -> Unit,
    ) {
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
        val binary = ffmpeg ?: return null.also { log("Remote: no ffmpeg to encode the screen") }
        val screens = runCatching { GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices }.getOrNull() ?: return null
        val bounds = screens.getOrNull(display.coerceAtLeast(0))?.defaultConfiguration?.bounds ?: return null
        // Scaled down to fit, keeping the shape, in even sizes as H.264 wants.
        val scale = minOf(1.0, maxWidth.toDouble() / bounds.width, maxHeight.toDouble() / bounds.height)
        val width = (bounds.width * scale).toInt() and 1.inv()
        val height = (bounds.height * scale).toInt() and 1.inv()
        val capture = Capture(bounds, width, height, fps, bitrateMbps, frames, ended)
        if (!encode(binary, capture)) return null
        current = capture
        thread(isDaemon = true, name = "Link screen grab") { grab(capture) }
        return ScreenSource.Started(width, height)
    }

    /** A new encoder, which starts on a key frame. */
    @Synchronized
    override fun restart() {
        val capture = current ?: return
        capture.process?.destroy()
        ffmpeg?.let { encode(it, capture) }
    }

    @Synchronized
    override fun stop() {
        val capture = current ?: return
        current = null
        capture.stopped = true
        capture.process?.destroy()
    }

    private fun encode(binary: String, capture: Capture): Boolean {
        val process = runCatching {
            ProcessBuilder(
                binary, "-loglevel", "error",
                "-f", "rawvideo", "-pix_fmt", "bgr0", "-s", "${capture.width}x${capture.height}",
                "-r", capture.fps.toString(), "-i", "pipe:0",
                "-c:v", "libx264", "-preset", "ultrafast", "-tune", "zerolatency", "-pix_fmt", "yuv420p",
                "-b:v", "${capture.bitrateMbps}M", "-g", (capture.fps * 2).toString(), "-bsf:v", "h264_mp4toannexb",
                "-f", "h264", "pipe:1",
            ).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        }.onFailure { log("Remote: couldn't start ffmpeg: $it") }.getOrNull() ?: return false
        capture.process = process
        thread(isDaemon = true, name = "Link screen encode") {
            val buffer = ByteArray(BUFFER_BYTES)
            val output = process.inputStream
            while (true) {
                val read = runCatching { output.read(buffer) }.getOrDefault(-1)
                if (read < 0) break
                if (read > 0) capture.frames(VideoFrame.of(buffer.copyOf(read), VideoFrame.Kind.Essential))
            }
        }
        return true
    }

    private fun grab(capture: Capture) {
        val robot = runCatching { Robot() }.getOrNull()
        val frame = BufferedImage(capture.width, capture.height, BufferedImage.TYPE_INT_RGB)
        val pixels = ByteArray(capture.width * capture.height * 4)
        val every = 1000L / capture.fps.coerceAtLeast(1)
        var failed = robot == null
        while (!capture.stopped && !failed) {
            val started = System.currentTimeMillis()
            frame.graphics.apply { drawImage(robot!!.createScreenCapture(capture.bounds), 0, 0, capture.width, capture.height, null); dispose() }
            val rgb = frame.getRGB(0, 0, capture.width, capture.height, null, 0, capture.width)
            for (i in rgb.indices) {
                val p = rgb[i]
                pixels[4 * i] = p.toByte()
                pixels[4 * i + 1] = (p shr 8).toByte()
                pixels[4 * i + 2] = (p shr 16).toByte()
            }
            val input: OutputStream? = capture.process?.outputStream
            // A restarted encoder takes the next grab; a dead one ends the capture.
            if (input == null || runCatching { input.write(pixels); input.flush() }.isFailure) {
                if (capture.process?.isAlive != true) failed = !capture.stopped
            }
            Thread.sleep((every - (System.currentTimeMillis() - started)).coerceAtLeast(1))
        }
        capture.process?.destroy()
        capture.ended(failed)
    }

    private companion object {
        const val BUFFER_BYTES = 64 * 1024
    }
}
