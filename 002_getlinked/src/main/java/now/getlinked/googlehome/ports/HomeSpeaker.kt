package now.getlinked.googlehome.ports

import now.getlinked.googlehome.domain.HomePlaying
import now.getlinked.googlehome.domain.HomeVolume
import now.getlinked.media.domain.MediaCommand

/**
 * The boundary Port that reaches this device's speaker.
 *
 * Transport and volume are driven through [perform], [setVolume] and [setMuted];
 * what the speaker plays and its volume are read back through [playing] and [volume].
 */
interface HomeSpeaker {
    /** What this speaker is playing, or null when nothing is. */
    fun playing(): HomePlaying?

    /** Drive a transport [command] on whatever is playing. */
    fun perform(command: MediaCommand)

    /** The speaker's output volume, or null when it offers none. */
    fun volume(): HomeVolume?

    /** Set the speaker's output volume to [percent]. */
    fun setVolume(percent: Int)

    /** Mute or unmute the speaker's output. */
    fun setMuted(muted: Boolean)
}
