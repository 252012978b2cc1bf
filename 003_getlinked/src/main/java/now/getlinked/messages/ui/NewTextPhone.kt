package now.getlinked.messages.ui

/** A phone a new text can be sent from: its fingerprint [id] and its name. */
data class NewTextPhone(val id: String, val name: String)
