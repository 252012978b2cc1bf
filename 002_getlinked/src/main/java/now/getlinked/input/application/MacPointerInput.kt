package now.getlinked.input.application

/**
 * Hands pointer input received on the link to the first target that accepts
 * its sender.
 */
class MacPointerInput(
    link: now.getlinked.link.ports.LinkChannel,
    private val targets: List<now.getlinked.input.ports.PointerTarget>,
) {
    /**
     * Frames that decode to no events are dropped. Only the first target that accepts the sender
     * gets the events. When no target accepts, they are discarded.
     */
    private val registration = link.handle(now.getlinked.link.domain.ChannelId.pointerInput) { from, frame ->
        val events = now.getlinked.input.domain.InputLines.decode(frame)
        if (events.isEmpty()) return@handle
        targets.firstOrNull { it.accepts(from.fingerprint) }?.inject(from.fingerprint, events)
    }

    /** Drop the handler. */
    fun close() = registration.cancel()
}
