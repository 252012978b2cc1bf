package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/**
 * Where a text sits now.
 */
@Serializable
enum class TextStatus {
	/**
	 * kotlinx.serialization encodes these by name, so renaming one changes the stored form.
	 */
	Sending, Sent, Delivered, Failed
}
