package now.getlinked.link.domain

/** A typed control-message codec: how a payload object becomes a control message and back. */
interface MessageCodec<T> {
    /** The message types this codec owns. */
    val types: List<String>
    fun encode(message: T): ControlMessage
    /**
     * Null means no T could be read from this message.
     */
    fun decode(message: ControlMessage): T?
}
