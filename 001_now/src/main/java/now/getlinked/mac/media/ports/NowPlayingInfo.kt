package now.getlinked.mac.media.ports

/**
 * One frame of whatever media is currently playing on the system.
 *
 * [artwork] is the raw bytes of the album image, or null when there is none. It is left out
 * of [equals]/[hashCode]; the artwork is compared by its identifying [artworkId] instead.
 */
data class NowPlayingInfo(
    val title: String,
    val artist: String?,
    val album: String?,
    val durationMs: Long?,
    val positionMs: Long,
    val playing: Boolean,
    val speed: Float,
    val artwork: ByteArray?,
    val artworkId: String?,
) {
    /**
     * Every field except [artwork]. A ByteArray compares by reference, so including it would make
     * frames with identical image bytes unequal.
     */
    private val key get() = listOf(title, artist, album, durationMs, positionMs, playing, speed, artworkId)
    override fun equals(other: Any?) = other is NowPlayingInfo && key == other.key
    override fun hashCode() = key.hashCode()
}
