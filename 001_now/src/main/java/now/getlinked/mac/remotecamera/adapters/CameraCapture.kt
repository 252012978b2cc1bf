package now.getlinked.mac.remotecamera.adapters

import dev.onvoid.webrtc.media.video.VideoTrackSource
import now.getlinked.remotecamera.domain.CameraQuality

/** Grabs the owner's camera frames and hands them to a [VideoTrackSource]. */
interface CameraCapture {

    /** Starts capturing [camera] at [quality], or null when it can't be opened. */
    fun open(camera: String, quality: CameraQuality): VideoTrackSource?

    /** Stops capturing. */
    fun stop()

    /** Stops and releases the capture. */
    fun close()
}
