package now.getlinked.messages.domain

import kotlinx.serialization.Serializable

/** An image on a message. */
@Serializable
data class TextPhoto(
	val id: String,
	val mime: String = "image/jpeg"
)
