package now.getlinked.link.ports

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.MessageCodec

/**
 * Send [message] to [to], encoded with [codec].
 */
fun <T : Any> LinkChannel.send(to: Fingerprint, codec: MessageCodec<T>, message: T): Boolean =
    send(to, codec.encode(message))

/** Register [handler] for every type [codec] reads; messages it can't decode go to [unreadable]. */
fun <T> LinkChannel.handle(
    codec: MessageCodec<T>,
    unreadable: ((LinkPeer, ControlMessage) -> Unit)? = null,
    handler: (LinkPeer, T) -> Unit,
): LinkRegistration = register(codec, unreadable, handler) { type, control -> handle(type, control) }

/** Background variant of [handle] with a codec. */
fun <T> LinkChannel.handleInBackground(
    codec: MessageCodec<T>,
    unreadable: ((LinkPeer, ControlMessage) -> Unit)? = null,
    handler: (LinkPeer, T) -> Unit,
): LinkRegistration = register(codec, unreadable, handler) { type, control -> handleInBackground(type, control) }

private fun <T> register(
    codec: MessageCodec<T>,
    unreadable: ((LinkPeer, ControlMessage) -> Unit)?,
    handler: (LinkPeer, T) -> Unit,
    each: (String, ControlHandler) -> LinkRegistration,
): LinkRegistration {
    // One handler is shared by every type the codec reads, and decoding happens per message.
    val control = ControlHandler { peer, message ->
        val decoded = codec.decode(message)
        // A null decode means the message is unreadable. With no unreadable callback, such a
        // message is dropped without notice.
        if (decoded != null) handler(peer, decoded)
        else unreadable?.invoke(peer, message)
    }
    // Makes one registration per type. An empty types list registers nothing, and cancelling the
    // result then does nothing.
    val registrations = codec.types.map { each(it, control) }
    // Cancelling the returned registration cancels the one made for each type.
    return LinkRegistration { registrations.forEach { it.cancel() } }
}
