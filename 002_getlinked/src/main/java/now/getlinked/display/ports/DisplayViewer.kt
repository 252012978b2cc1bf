package now.getlinked.display.ports

import now.getlinked.display.domain.DisplaySize

/** Outbound port (display viewer): shows the video pages it is given. */
interface DisplayViewer {
    /** Open or resize the viewer surface to [size]. */
    fun open(size: DisplaySize)

    /** Deliver one encoded video page. */
    fun video(bytes: ByteArray)

    /** Close the viewer. */
    fun close()

    /** Bring a hidden viewer to the foreground again. No-op by default. */
    fun show() {}

    /** Raise the backlight to maximum, or restore it. No-op by default. */
    fun fullBrightness(on: Boolean) {}

    /** Enable or disable touch input on the viewer. No-op by default. */
    fun touch(enabled: Boolean) {}

    /** Tells the viewer whether the Mac is awake. No-op by default. */
    fun macAwake(awake: Boolean) {}
}
