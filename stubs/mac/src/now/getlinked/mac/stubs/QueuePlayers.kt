// Stand-in for the Mac's players (Music, Spotify) off the Mac: a queue of tracks that plays on the
// clock and follows every command, so what the phone sees and changes is computed from its state.
package now.getlinked.mac.stubs

import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.ports.PlayerReading
import now.getlinked.media.ports.PolledPlayers

class QueuePlayers(private val tracks: List<NowPlaying>, private val clock: () -> Long = System::currentTimeMillis) : PolledPlayers {
    private var index = 0
    private var playing = false
    private var positionMs = 0L
    private var since = clock()
    private var volume = 50

    @Synchronized
    override fun read(): PlayerReading? {
        val track = tracks.getOrNull(index) ?: return null
        return PlayerReading(track.copy(positionMs = position(), playing = playing, canSeek = true), MediaVolume(volume, 100))
    }

    override fun artwork(reading: PlayerReading): ByteArray? = null

    @Synchronized
    override fun perform(reading: PlayerReading?, command: MediaCommand) {
        if (tracks.isEmpty()) return
        positionMs = position()
        since = clock()
        when (command) {
            MediaCommand.Play -> playing = true
            MediaCommand.Pause -> playing = false
            MediaCommand.Toggle -> playing = !playing
            MediaCommand.Next -> skip(1)
            MediaCommand.Previous -> skip(-1)
            is MediaCommand.Seek -> positionMs = command.positionMs.coerceAtLeast(0L)
            is MediaCommand.SetVolume -> volume = command.level.coerceIn(0, 100)
        }
    }

    private fun skip(by: Int) {
        index = (index + by).mod(tracks.size)
        positionMs = 0L
    }

    companion object {
        /**
         * The queue the setting names: the JVM property `link.mac.tracks` or the environment's `LINK_MAC_TRACKS`,
         * tracks `title|artist|seconds` separated by `;` (none: nothing plays).
         */
        fun fromSetting(
            value: String? = System.getProperty("link.mac.tracks") ?: System.getenv("LINK_MAC_TRACKS"),
        ): QueuePlayers = QueuePlayers(
            value.orEmpty().split(';').filter { it.isNotBlank() }.map { track ->
                val (title, artist, seconds) = (track.split('|') + listOf("", "")).map(String::trim)
                NowPlaying("com.apple.Music", "Music", title, artist.ifEmpty { null }, durationMs = seconds.toLongOrNull()?.times(1000))
            },
        )
    }

    private fun position(): Long {
        val at = positionMs + if (playing) clock() - since else 0L
        return tracks[index].durationMs?.let { at.coerceAtMost(it) } ?: at
    }
}
