package now.getlinked.screen.ports

import now.getlinked.screen.domain.ScreenMessage

/**
 * The seam the platform implements to capture and stream this device's screen,
 * so nothing else here names a platform. [start] brings the capturer up for the
 * given request; [stop] shuts it down.
 */
interface ScreenCapture {
    /**
     * Start and stop have no default body, so every capturer must implement both; the hooks below
     * may be left out.
     */
    fun start(request: ScreenMessage.Start)
    fun stop()

    /** The receiver asked for a key frame; a capturer without an encoder ignores it. */
    fun keyFrame() {}

    /** New target bitrate while live; a capturer with no encoder to drive ignores it. */
    fun setBitrate(bps: Int) {}

    /** Replace the parameters of the running capture; by default nothing changes. */
    fun reconfigure(request: ScreenMessage.Start) {}
}
