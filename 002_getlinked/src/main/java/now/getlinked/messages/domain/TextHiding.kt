package now.getlinked.messages.domain

/**
 * Messages without an id that share time, sender and text get the same key.
 */
object TextHiding {

	/**
	 * A stable id for one message. Using its id if known, else its time,
	 * sender, and text as the closest id we can build.
	 */
	fun keyOf(message: ChatMessage): String =
		message.id ?: "${message.time}|${message.fromMe}|${message.text.hashCode()}"
}
