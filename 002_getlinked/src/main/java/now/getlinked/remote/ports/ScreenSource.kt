package now.getlinked.remote.ports

import now.getlinked.link.domain.VideoFrame
import now.getlinked.remote.domain.AudioFormat

/**
 * A capture runs from start until stop, and delivers its frames, sound and end to the callbacks
 * given to start.
 */
interface ScreenSource {

    /** The size of the started capture, plus its audio format (null when none). */
    data class Started(val width: Int, val height: Int, val audio: AudioFormat? = null)

    /** Starts the capture; null when it could not be started. */
    fun start(
        display: Int,
        maxWidth: Int,
        maxHeight: Int,
        fps: Int,
        bitrateMbps: Int,
        audio: Boolean,
        frames: (VideoFrame) -> Unit,
        sound: (ByteArray) -> Unit,
        ended: (Boolean) -> Unit,
    ): Started?

    fun restart()

    fun stop()
}
