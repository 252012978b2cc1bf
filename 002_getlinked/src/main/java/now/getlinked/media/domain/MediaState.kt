package now.getlinked.media.domain

/** Now-playing and volume state; either is null when not known. */
data class MediaState(
    val nowPlaying: NowPlaying? = null,
    val volume: MediaVolume? = null
)
