package now.getlinked.messages.ports

// Hands a text to the phone's own SMS service.
interface TextSender {
    /**
     * Callers must check the returned Boolean, since no other result is reported.
     */
    fun send(request: TextSend): Boolean
}
