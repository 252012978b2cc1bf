package now.getlinked.mac.remotecamera.adapters

import dev.onvoid.webrtc.media.MediaDevices
import dev.onvoid.webrtc.media.video.VideoCaptureCapability
import dev.onvoid.webrtc.media.video.VideoDevice
import dev.onvoid.webrtc.media.video.VideoDeviceSource
import dev.onvoid.webrtc.media.video.VideoTrackSource
import now.getlinked.remotecamera.domain.CameraQuality
import kotlin.math.abs
import kotlin.math.min

/**
 * The webcam, opened through webrtc-java at the mode closest to a quality. The [VideoDeviceSource] is
 * created on the first open and reused after that.
 */
class WebRtcCameraCapture : CameraCapture {

    private var source: VideoDeviceSource? = null

    override fun open(camera: String, quality: CameraQuality): VideoTrackSource? {
        val device = MediaDevices.getVideoCaptureDevices().firstOrNull { it.descriptor == camera }
            ?: return null
        // One source per capture, reused across qualities.
        val reusable = source ?: VideoDeviceSource().also { source = it }
        // Any failure while reconfiguring returns null instead of throwing.
        return runCatching {
            reusable.stop()
            reusable.setVideoCaptureDevice(device)
            reusable.setVideoCaptureCapability(closest(device, quality))
            reusable.start()
            reusable
        }.getOrNull()
    }

    /** The modes the device actually has, so a 1080p request on a 720p webcam still opens. */
    private fun closest(device: VideoDevice, quality: CameraQuality): VideoCaptureCapability =
        MediaDevices.getVideoCaptureCapabilities(device)
            .minByOrNull {
                // Sums pixel and frame-rate gaps. For 1280x720 at 30, a 1920x1080 at 30 mode
                // scores 640+360=1000 and a 640x480 at 30 mode scores 640+240=880, so the smaller
                // mode wins.
                abs(it.width - quality.width) + abs(it.height - quality.height) + abs(it.frameRate - quality.fps)
            }
            ?.let { VideoCaptureCapability(it.width, it.height, min(it.frameRate, quality.fps)) }
            ?: VideoCaptureCapability(quality.width, quality.height, quality.fps)

    /** Stops capturing but keeps the source for the next open. */
    override fun stop() {
        runCatching { source?.stop() }
    }

    /** Stops and disposes the source, ignoring errors from either. */
    override fun close() {
        source?.let { runCatching { it.stop() }; runCatching { it.dispose() } }
        // Cleared so the next open builds a fresh source.
        source = null
    }
}
