// Stand-in for the Mac's camera and microphone off the Mac, where webrtc-java finds no capture device (and its audio
// device list doesn't answer): one camera, "Stand-in camera", whose picture is an ffmpeg test pattern drawn at the size
// and rate a watch asks for, each raw I420 frame pushed into the WebRTC video source the webcam's capture would feed;
// the microphone is the headless audio device the cameras' WebRTC stack records from here. StandInWatchedDevice lists
// them, each blocked as the Mac's capture access (StandInCaptureAccess) says.
package now.getlinked.mac.stubs

import dev.onvoid.webrtc.media.FourCC
import dev.onvoid.webrtc.media.video.CustomVideoSource
import dev.onvoid.webrtc.media.video.NativeI420Buffer
import dev.onvoid.webrtc.media.video.VideoBufferConverter
import dev.onvoid.webrtc.media.video.VideoFrame
import dev.onvoid.webrtc.media.video.VideoTrackSource
import kotlin.concurrent.thread
import now.getlinked.mac.remotecamera.adapters.CameraCapture
import now.getlinked.mac.remotecamera.adapters.MacCaptureAccess
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.CameraSource
import now.getlinked.remotecamera.ports.WatchedDevice

class StandInCameraCapture(private val ffmpeg: String?, private val log: (String) -> Unit) : CameraCapture {
    private var source: CustomVideoSource? = null
    private var process: Process? = null
    private var reader: Thread? = null

    @Volatile private var stopped = false

    @Synchronized
    override fun open(camera: String, quality: CameraQuality): VideoTrackSource? {
        if (camera != CAMERA.id) return null
        val binary = ffmpeg ?: return null.also { log("Cameras: no ffmpeg to draw the stand-in camera") }
        stop()
        val into = source ?: CustomVideoSource().also { source = it }
        val drawing = runCatching {
            ProcessBuilder(
                binary, "-loglevel", "fatal", "-re", "-f", "lavfi", "-i", "testsrc=size=${quality.width}x${quality.height}:rate=${quality.fps}",
                "-pix_fmt", "yuv420p", "-f", "rawvideo", "-",
            ).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        }.onFailure { log("Cameras: couldn't start ffmpeg: $it") }.getOrNull() ?: return null
        stopped = false
        process = drawing
        log("Cameras: the stand-in camera draws ${quality.width}x${quality.height} at ${quality.fps} fps")
        reader = thread(isDaemon = true, name = "Link stand-in camera") {
            val frame = ByteArray(quality.width * quality.height * 3 / 2)
            // Stopping ends ffmpeg, whose closed output ends the loop.
            runCatching {
                drawing.inputStream.use { input ->
                    while (!stopped && input.readNBytes(frame, 0, frame.size) == frame.size) {
                        val buffer = NativeI420Buffer.allocate(quality.width, quality.height)
                        VideoBufferConverter.convertToI420(frame, buffer, FourCC.I420)
                        val picture = VideoFrame(buffer, System.nanoTime())
                        if (!stopped) into.pushFrame(picture)
                        picture.release()
                    }
                }
            }
        }
        return into
    }

    /** Ends ffmpeg and waits for its last frame, so the source is never fed after. */
    @Synchronized
    override fun stop() {
        stopped = true
        process?.destroy()
        process = null
        reader?.join(1_000)
        reader = null
    }

    @Synchronized
    override fun close() {
        stop()
        source?.let { runCatching { it.dispose() } }
        source = null
    }

    companion object {
        val CAMERA = CameraSource("stand-in", "Stand-in camera", "front")
    }
}

/** The stand-in camera and the headless microphone, with the permissions [access] holds over them. */
class StandInWatchedDevice(private val access: MacCaptureAccess) : WatchedDevice {
    override fun sources(): WatchedDevice.Sources = WatchedDevice.Sources(
        cameras = listOf(StandInCameraCapture.CAMERA),
        microphone = true,
        cameraBlocked = blocked(MacCaptureAccess.Kind.Camera, "camera-off"),
        micBlocked = blocked(MacCaptureAccess.Kind.Microphone, "mic-off"),
    )

    /** Null when allowed, "permission" when never asked, otherwise [off]. */
    private fun blocked(kind: MacCaptureAccess.Kind, off: String): String? = when (access.status(kind)) {
        ALLOWED -> null
        NOT_ASKED -> "permission"
        else -> off
    }

    private companion object {
        /** `AVAuthorizationStatus`: 0 not asked, 3 allowed. */
        const val NOT_ASKED = 0L
        const val ALLOWED = 3L
    }
}
