/*
 * Two fixed data channels with ids and labels, plus message-size and video-lifetime limits.
 */
package now.getlinked.link.domain

enum class RtcChannel(val id: Int, val label: String) {
    Reliable(0, "reliable"),
    Video(1, "video");

    companion object {
        const val MAX_MESSAGE = 16 * 1024

        const val VIDEO_LIFETIME_MS = 150
    }
}
