package now.getlinked.sound.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.SoundMessage
import now.getlinked.sound.domain.SoundMessages
import now.getlinked.sound.ports.PhoneSoundControls

/**
 * Sound control between peers that both have phone sound: a connected peer can change this
 * side's sound, and this side can change the peer's.
 */
internal class PeerSoundLink(
    link: LinkChannel,
    private val controls: PhoneSoundControls,
    private val allowed: (Fingerprint) -> Boolean,
    scope: CoroutineScope,
    clock: () -> Long,
) {
    /** Called with the changes a peer asked for that the controls applied. */
    var applied: (LinkPeer, List<PhoneSoundChange>) -> Unit = { _, _ -> }

    /**
     * Both sides have phone sound, and asked changes carry no quiet flag.
     */
    private val dialect = object : SoundDialect<PhoneSound, PhoneSound, PhoneSoundChange, PhoneSoundChange> {
        override fun state(own: PhoneSound) = SoundMessages.phoneState(own)

        // The peer is not used; the message carries only the change.
        override fun set(peer: Fingerprint, change: PhoneSoundChange) = SoundMessages.phoneSet(change)

        // Any message but a phone's state yields null.
        override fun theirs(message: SoundMessage) = (message as? SoundMessage.PhoneState)?.let(SoundMessages::phoneSoundOf)

        // Only a phone set carries changes; every other message asks for nothing.
        override fun asked(message: SoundMessage) = when (message) {
            is SoundMessage.PhoneSet -> SoundMessages.phoneChangesOf(message)
            else -> emptyList()
        }

        // These are the same keys as on the Mac side: a level and a mute on one stream differ,
        // while ring and mic each have a single key.
        override fun control(change: PhoneSoundChange): Any = when (change) {
            is PhoneSoundChange.Level -> change.stream
            is PhoneSoundChange.Muted -> change.stream to "muted"
            is PhoneSoundChange.Ring -> "ring"
            is PhoneSoundChange.MicMuted -> "mic"
        }

        override fun applied(theirs: PhoneSound, change: PhoneSoundChange) = theirs.with(change)
    }

    private val exchange = SoundExchange(link, dialect, scope, clock, ::asked)

    /** What each connected peer's sound is set to. */
    val peers: StateFlow<Map<Fingerprint, PhoneSound>> = exchange.peers

    /** Sends what the streams are set to now to whoever is connected. */
    fun update(sound: PhoneSound) = exchange.update(sound)

    /** Asks a peer to change one of its controls. */
    fun change(peer: Fingerprint, change: PhoneSoundChange) = exchange.change(peer, change)

    /** Closes the exchange. */
    fun close() = exchange.close()

    /**
     * Applies the changes a peer asked for and reports those that succeeded to [applied]. A peer
     * that is not allowed is told this side's state again instead.
     */
    private fun asked(peer: LinkPeer, changes: List<PhoneSoundChange>) {
        // A peer that is not allowed gets nothing applied and [applied] is not called. An allowed
        // peer always reaches [applied], with an empty list when every change failed.
        if (!allowed(peer.fingerprint)) return exchange.tellAgain(peer.fingerprint)
        // Only the changes the controls applied without failing are reported.
        applied(peer, changes.filter { runCatching { controls.apply(it) }.isSuccess })
    }
}
