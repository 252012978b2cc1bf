package now.getlinked.media.ports

import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying

/**
 * One poll's reading of the active player. [volume] is null where the player doesn't report one.
 */
data class PlayerReading(val nowPlaying: NowPlaying, val volume: MediaVolume? = null)
