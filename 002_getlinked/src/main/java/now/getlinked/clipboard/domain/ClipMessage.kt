package now.getlinked.clipboard.domain

import kotlin.io.encoding.Base64
import kotlinx.serialization.Serializable

/** Messages exchanged to sync the clipboard. */
sealed interface ClipMessage {

	/** A whole clip sent in a single message. */
	@Serializable
	data class Whole(
		val mime: String = "",
		val text: String? = null,
		val data: String? = null,
	) : ClipMessage {

		/** The clip carried by this message, or `null` when it is unknown, malformed or does not fit. */
		val clip: Clip?
			get() = when (mime) {
				"text/plain" -> text?.let(Clip::Text)
				"image/png"  -> data
					?.let { runCatching { Base64.Default.decode(it) }.getOrNull() }
					?.let(Clip::Png)
				else         -> null
			}?.takeIf(ClipMessages::fits)

		companion object {
			// Builds the message that [clip] reads back. Text goes in text, and PNG bytes are
			// Base64-encoded into data under the matching mime. [ClipMessages.fits] is checked
			// only when reading, not here.
			fun of(clip: Clip): Whole = when (clip) {
				is Clip.Text -> Whole(mime = "text/plain", text = clip.text)
				is Clip.Png  -> Whole(mime = "image/png", data = Base64.Default.encode(clip.bytes))
			}
		}
	}

	/** Announces a clip sent in [parts] pieces. */
	@Serializable
	data class Begin(
		val id: Long,
		val mime: String,
		val size: Int,
		val parts: Int,
	) : ClipMessage

	/** One piece of a transfer begun by [Begin]. */
	@Serializable
	data class Part(
		val id: Long,
		val index: Int,
		val data: String,
	) : ClipMessage
}
