// Stand-in for the Mac's camera and microphone off the Mac, where webrtc-java finds no capture device (and its audio
// device list doesn't answer): one camera, "Stand-in camera", whose picture is an ffmpeg test pattern drawn at the size
// and rate a watch asks for (TestPatternFeed), pushed into the WebRTC video source the webcam's capture would feed;
// the microphone is the headless audio device the cameras' WebRTC stack records from here. StandInWatchedDevice lists
// them, each blocked as the Mac's capture access (StandInCaptureAccess) says.
package now.getlinked.mac.stubs

import dev.onvoid.webrtc.media.video.CustomVideoSource
import dev.onvoid.webrtc.media.video.VideoTrackSource
import now.getlinked.mac.remotecamera.adapters.CameraCapture
import now.getlinked.mac.remotecamera.adapters.MacCaptureAccess
import now.getlinked.mac.remotecamera.adapters.MacWatchedDevice
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.CameraSource
import now.getlinked.remotecamera.ports.WatchedDevice

class StandInCameraCapture(private val ffmpeg: String?, private val log: (String) -> Unit) : CameraCapture {
    private var source: CustomVideoSource? = null
    private var feed: TestPatternFeed? = null

    @Synchronized
    override fun open(camera: String, quality: CameraQuality): VideoTrackSource? {
        if (camera != CAMERA.id) return null
        val binary = ffmpeg ?: return null.also { log("Cameras: no ffmpeg to draw the stand-in camera") }
        stop()
        val into = source ?: CustomVideoSource().also { source = it }
        feed = runCatching { TestPatternFeed(binary, "testsrc", quality, into) { log("Cameras: the stand-in camera's ffmpeg ended") } }
            .onFailure { log("Cameras: couldn't start ffmpeg: $it") }.getOrNull() ?: return null
        log("Cameras: the stand-in camera draws ${quality.width}x${quality.height} at ${quality.fps} fps")
        return into
    }

    /** Ends ffmpeg and waits for its last frame, so the source is never fed after. */
    @Synchronized
    override fun stop() {
        feed?.stop()
        feed = null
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

/** The stand-in camera and the headless microphone, each blocked as the Mac's own list says ([MacWatchedDevice.blocked]). */
class StandInWatchedDevice(access: MacCaptureAccess) : WatchedDevice {
    private val mac = MacWatchedDevice(access)

    override fun sources(): WatchedDevice.Sources = WatchedDevice.Sources(
        cameras = listOf(StandInCameraCapture.CAMERA),
        microphone = true,
        cameraBlocked = mac.blocked(MacCaptureAccess.Kind.Camera, "camera-off"),
        micBlocked = mac.blocked(MacCaptureAccess.Kind.Microphone, "mic-off"),
    )
}
