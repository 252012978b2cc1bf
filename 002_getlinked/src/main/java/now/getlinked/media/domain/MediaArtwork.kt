package now.getlinked.media.domain

/**
 * Raw album-art bytes identified by [id]. Equality is by [id], never by the bytes.
 */
class MediaArtwork(
    val id: String,
    val bytes: ByteArray,
) {
    /**
     * Bytes are ignored, so two artworks with the same id are equal even when their bytes differ.
     */
    override fun equals(other: Any?): Boolean = other is MediaArtwork && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
