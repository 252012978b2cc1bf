/*
 * Adapts this Mac's polled media players and sound controls to the Google Home speaker port. Reads
 * pass through to the latest player reading or the current() sound snapshot and give null when
 * these have nothing. Commands go to players.perform, and volume changes go to sound.apply.
 */
package now.getlinked.mac.googlehome.adapters

import now.getlinked.googlehome.domain.HomePlaying
import now.getlinked.googlehome.domain.HomeVolume
import now.getlinked.googlehome.ports.HomeSpeaker
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.ports.PolledPlayers
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.ports.MacSoundControls

/**
 * Lets Google Home see and control what this Mac plays, and its volume.
 */
class MacHomeSpeaker(
    private val players: PolledPlayers,
    private val sound: MacSoundControls,
    private val current: () -> MacSound?
) : HomeSpeaker {
    /**
     * Reports only the now-playing entry of the latest reading, so no reading or nothing playing
     * gives null.
     */
    override fun playing(): HomePlaying? = players.read()?.nowPlaying
        ?.let { HomePlaying(it.playing, it.positionMs, it.durationMs) }

    override fun perform(command: MediaCommand) {
        // Without a reading there is no player to address, so the command is dropped.
        val reading = players.read() ?: return
        players.perform(reading, command)
    }

    override fun volume(): HomeVolume? = current()?.let { HomeVolume(it.level, it.muted) }

    /**
     * Clamps the percent first, so 150 becomes 100 and -5 becomes 0.
     */
    override fun setVolume(percent: Int) =
        sound.apply(MacSoundChange.Level(percent.coerceIn(0, 100)))

    override fun setMuted(muted: Boolean) =
        sound.apply(MacSoundChange.Muted(muted))
}
