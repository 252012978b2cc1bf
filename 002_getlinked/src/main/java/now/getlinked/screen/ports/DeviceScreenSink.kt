package now.getlinked.screen.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * The seam the platform implements so this device can show a peer's screen
 * stream — the receiving counterpart of [ScreenCapture].
 *
 * [open] shows a peer's feed; [started] reports the frame size once the stream
 * is up, [video] carries the frames, [waiting] tells that the peer is about to
 * stream, and [stopped] ends the stream.
 */
interface DeviceScreenSink {
    /** Show [peer]'s feed. */
    fun open(peer: LinkPeer)
    /** The peer is about to stream; nothing to do by default. */
    fun waiting(peer: Fingerprint) {}
    /** The stream from [peer] started with frames of [width]×[height]. */
    fun started(peer: Fingerprint, width: Int, height: Int)
    /** One frame of video data from [peer]. */
    fun video(peer: Fingerprint, bytes: ByteArray)
    /** The stream from [peer] stopped, with an optional [reason]. */
    fun stopped(peer: Fingerprint, reason: String?)
}
