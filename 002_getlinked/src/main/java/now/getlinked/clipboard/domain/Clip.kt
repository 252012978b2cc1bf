package now.getlinked.clipboard.domain

/** What a clipboard holds: plain text or a PNG image. */
sealed interface Clip {
	data class Text(val text: String) : Clip

	data class Png(val bytes: ByteArray) : Clip {
		// Two images are the same clip when their bytes are.
		override fun equals(other: Any?) = other is Png && bytes.contentEquals(other.bytes)
		override fun hashCode() = bytes.contentHashCode()
	}
}
