package now.getlinked.messages.ports

// One text handed to the sender.
data class TextSend(val nonce: String, val address: String, val text: String, val sim: Int?)
