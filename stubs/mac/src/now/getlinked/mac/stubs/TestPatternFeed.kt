// The stand-ins' camera picture: ffmpeg draws a test pattern as raw I420 frames, each pushed into a WebRTC video source.
// The Mac's stand-in camera (StandInCameraCapture) and the phone stand-in's cameras (stubs/phone, PhoneCameras.kt) draw
// with it.
package now.getlinked.mac.stubs

import dev.onvoid.webrtc.media.FourCC
import dev.onvoid.webrtc.media.video.CustomVideoSource
import dev.onvoid.webrtc.media.video.NativeI420Buffer
import dev.onvoid.webrtc.media.video.VideoBufferConverter
import dev.onvoid.webrtc.media.video.VideoFrame
import kotlin.concurrent.thread
import now.getlinked.remotecamera.domain.CameraQuality

/** A camera's frames: [ffmpeg] draws [pattern] at [quality]'s size and rate as raw I420, each frame pushed into [source]. */
class TestPatternFeed(ffmpeg: String, pattern: String, quality: CameraQuality, source: CustomVideoSource, lost: () -> Unit) {
    @Volatile private var stopped = false
    private val drawing = ProcessBuilder(
        ffmpeg, "-loglevel", "fatal", "-re", "-f", "lavfi", "-i", "$pattern=size=${quality.width}x${quality.height}:rate=${quality.fps}",
        "-pix_fmt", "yuv420p", "-f", "rawvideo", "-",
    ).redirectError(ProcessBuilder.Redirect.INHERIT).start()

    private val reader = thread(isDaemon = true, name = "Link test pattern") {
        val frame = ByteArray(quality.width * quality.height * 3 / 2)
        // Stopping closes the stream under the read, which ends the loop as well.
        runCatching {
            drawing.inputStream.use { input ->
                while (!stopped && input.readNBytes(frame, 0, frame.size) == frame.size) {
                    val buffer = NativeI420Buffer.allocate(quality.width, quality.height)
                    VideoBufferConverter.convertToI420(frame, buffer, FourCC.I420)
                    val picture = VideoFrame(buffer, System.nanoTime())
                    if (!stopped) source.pushFrame(picture)
                    picture.release()
                }
            }
        }
        if (!stopped) lost()
    }

    /** Ends ffmpeg and waits for the last frame, so the source is never fed after. */
    fun stop() {
        stopped = true
        drawing.destroy()
        reader.join(1_000)
    }
}
