package now.getlinked.sound.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.SoundMessage
import now.getlinked.sound.domain.SoundMessages
import now.getlinked.sound.ports.PhoneSoundControls

/**
 * The phone side of the sound link: it shares the phone's own sound with the linked Macs,
 * keeps the sound each Mac reports, and applies the phone changes the Macs ask for. The
 * wire bookkeeping is the shared [SoundExchange].
 */
class PhoneSoundLink(
    link: LinkChannel,
    private val controls: PhoneSoundControls,
    private val allowed: (Fingerprint) -> Boolean,
    scope: CoroutineScope,
    clock: () -> Long,
    private val bubble: (Fingerprint) -> Boolean = { true },
    private val mayAsk: (Fingerprint) -> Boolean = { true },
) {
    /** Fires once per batch of phone-side changes the phone actually applied. */
    var applied: (LinkPeer, List<PhoneSoundChange>) -> Unit = { _, _ -> }

    private val dialect = object : SoundDialect<PhoneSound, MacSound, MacSoundChange, PhoneSoundChange> {
        override fun state(own: PhoneSound) = SoundMessages.phoneState(own)

        override fun set(peer: Fingerprint, change: MacSoundChange) =
            SoundMessages.set(change, !bubble(peer))

        override fun theirs(message: SoundMessage) =
            if (message is SoundMessage.State) SoundMessages.soundOf(message) else null

        override fun asked(message: SoundMessage) =
            if (message is SoundMessage.PhoneSet) SoundMessages.phoneChangesOf(message) else emptyList()

        // Level and Step share one key, so a pending Level and Step for the same Mac are merged as
        // one control, with the newer replacing the older.
        override fun control(change: MacSoundChange) = when (change) {
            is MacSoundChange.Level, is MacSoundChange.Step -> "level"
            is MacSoundChange.Muted -> "muted"
            is MacSoundChange.Alert -> "alert"
            is MacSoundChange.AlertMuted -> "alertMuted"
            is MacSoundChange.Output -> "output"
            is MacSoundChange.MicMuted -> "mic"
        }

        // Two steps in a row add up to one larger step.
        override fun merge(older: MacSoundChange, newer: MacSoundChange) =
            if (older is MacSoundChange.Step && newer is MacSoundChange.Step)
                // For example, Step(2) followed by Step(-1) becomes Step(1); any other pair keeps
                // only the newer change.
                MacSoundChange.Step(older.steps + newer.steps)
            else newer

        // The sound the Mac will have once the change lands.
        override fun applied(theirs: MacSound, change: MacSoundChange) = theirs.with(change)

        // A step is turned into the level it reaches from the Mac's current sound.
        override fun held(theirs: MacSound, change: MacSoundChange): MacSoundChange =
            if (change is MacSoundChange.Step)
                MacSoundChange.Level(theirs.with(change).level)
            else change
    }

    // Properties initialise in declaration order, so dialect has to be declared above this line or
    // the exchange would receive null.
    private val exchange = SoundExchange(link, dialect, scope, clock, ::asked)

    /** The latest sound each Mac reported, keyed by its fingerprint. */
    val macs: StateFlow<Map<Fingerprint, MacSound>> = exchange.peers

    /** The phone's own device sound changed; tell the Macs. */
    fun update(sound: PhoneSound) = exchange.update(sound)

    /** Asks the given Mac to apply [change] to its sound. */
    fun change(mac: Fingerprint, change: MacSoundChange) = exchange.change(mac, change)

    /**
     * Apply what a Mac asks, within the grant the phone gave. Without [mayAsk], only the
     * changes that apply without asking are kept. When the peer is not allowed, or some
     * changes were dropped, the exchange tells that Mac again.
     */
    private fun asked(peer: LinkPeer, changes: List<PhoneSoundChange>) {
        // A peer that is not allowed gets nothing applied, and applied does not fire.
        if (!allowed(peer.fingerprint)) {
            exchange.tellAgain(peer.fingerprint)
            return
        }
        // A change whose check throws counts as needing to ask, so it is dropped.
        val quietly = if (mayAsk(peer.fingerprint)) changes else changes.filter { runCatching { controls.appliesWithoutAsking(it) }.getOrDefault(false) }
        // A change whose apply throws is left out of done but does not by itself make the exchange
        // tell the Mac again.
        val done = quietly.filter { runCatching { controls.apply(it) }.isSuccess }
        // This fires even when done is empty.
        applied(peer, done)
        if (quietly.size < changes.size) exchange.tellAgain(peer.fingerprint)
    }

    /** Closes the exchange. */
    fun close() = exchange.close()
}
