/*
 * Routes incoming control messages, channel frames and session events to listeners kept in seven
 * separate registries, split into foreground, background and link scopes. Each registration
 * returns a LinkRegistration whose action removes that exact handler instance again. Dispatch
 * reads one snapshot of a registry's map, so a handler added or removed during delivery does not
 * change the current loop. The background delivery methods also report whether a foreground
 * handler, or for control messages a link handler, exists for the same key.
 */
package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicReference

import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener

/**
 * What an endpoint listens for: control types and channel ids are registered separately.
 */
internal class LinkHandlers {

    /**
     * Keyed by message type; a key may hold several handlers, and they are called in registration
     * order.
     */
    private val control = Registry<String, ControlHandler>()
    private val channels = Registry<ChannelId, ChannelHandler>()
    private val backgroundControl = Registry<String, ControlHandler>()
    private val backgroundChannels = Registry<ChannelId, ChannelHandler>()
    /**
     * Keyed by Unit, so every session listener sits in a single shared list.
     */
    private val sessions = Registry<Unit, SessionListener>()
    private val linkControl = Registry<String, ControlHandler>()
    private val linkSessions = Registry<Unit, SessionListener>()

    fun handle(type: String, handler: ControlHandler): LinkRegistration = control.register(type, handler)

    fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration = channels.register(channel, handler)

    fun handleInBackground(type: String, handler: ControlHandler): LinkRegistration = backgroundControl.register(type, handler)

    fun handleInBackground(channel: ChannelId, handler: ChannelHandler): LinkRegistration =
        backgroundChannels.register(channel, handler)

    fun observeSessions(listener: SessionListener): LinkRegistration = sessions.register(Unit, listener)

    fun handleOnLink(type: String, handler: ControlHandler): LinkRegistration = linkControl.register(type, handler)

    fun observeSessionsOnLink(listener: SessionListener): LinkRegistration = linkSessions.register(Unit, listener)

    fun receivedOnLink(peer: LinkPeer, message: ControlMessage) {
        linkControl.get(message.type).forEach { it.received(peer, message) }
    }

    fun received(peer: LinkPeer, message: ControlMessage) {
        control.get(message.type).forEach { it.received(peer, message) }
    }

    fun received(peer: LinkPeer, frame: ChannelFrame) {
        channels.get(frame.channel).forEach { it.received(peer, frame.body) }
    }

    /**
     * Delivers to the background handlers, and tells whether a foreground or link handler
     * is registered for the type.
     */
    fun receivedInBackground(peer: LinkPeer, message: ControlMessage): Boolean {
        backgroundControl.get(message.type).forEach { it.received(peer, message) }
        // The background registry itself is not counted here: a type that has only a background
        // handler returns false.
        return message.type in control || message.type in linkControl
    }

    fun receivedInBackground(peer: LinkPeer, frame: ChannelFrame): Boolean {
        backgroundChannels.get(frame.channel).forEach { it.received(peer, frame.body) }
        // There is no link-scope channel registry, so only foreground channel handlers make this
        // true.
        return frame.channel in channels
    }

    fun openedOnLink(peer: LinkPeer) {
        linkSessions.get(Unit).forEach { it.opened(peer) }
    }

    fun closedOnLink(peer: LinkPeer, reason: String) {
        linkSessions.get(Unit).forEach { it.closed(peer, reason) }
    }

    fun opened(peer: LinkPeer) {
        sessions.get(Unit).forEach { it.opened(peer) }
    }

    fun closed(peer: LinkPeer, reason: String) {
        sessions.get(Unit).forEach { it.closed(peer, reason) }
    }

    fun videoDroppedOnLink(peer: LinkPeer, channel: ChannelId, frames: Int) {
        linkSessions.get(Unit).forEach { it.videoDropped(peer, channel, frames) }
    }

    fun videoDropped(peer: LinkPeer, channel: ChannelId, frames: Int) {
        sessions.get(Unit).forEach { it.videoDropped(peer, channel, frames) }
    }

    /** Copy-on-write registry: readers never lock. */
    private class Registry<K, H> {

        private val handlers = AtomicReference<Map<K, List<H>>>(emptyMap())

        fun register(key: K, handler: H): LinkRegistration {
            // Appends rather than replaces, so registering the same instance twice makes it
            // receive each event twice.
            update { map -> map + (key to ((map[key] ?: emptyList()) + handler)) }
            return LinkRegistration {
                update { map ->
                    val rest = (map[key] ?: emptyList()).filterNot { it === handler }
                    // Removing the key once its list is empty keeps contains in step with get,
                    // which would otherwise report a key with no handlers.
                    if (rest.isEmpty()) map - key else map + (key to rest)
                }
            }
        }

        /**
         * The list belongs to the snapshot map, and updates build new lists, so iterating it needs
         * no lock.
         */
        fun get(key: K): List<H> = handlers.get()[key] ?: emptyList()

        operator fun contains(key: K): Boolean = key in handlers.get()

        private fun update(change: (Map<K, List<H>>) -> Map<K, List<H>>) {
            while (true) {
                val old = handlers.get()
                // compareAndSet compares by reference, so a concurrent update makes this fail and
                // retry. The change function may therefore run more than once and must have no
                // side effects.
                if (handlers.compareAndSet(old, change(old))) return
            }
        }
    }
}
