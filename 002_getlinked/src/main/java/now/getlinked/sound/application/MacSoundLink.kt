package now.getlinked.sound.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.updateAndGet
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneSoundChange
import now.getlinked.sound.domain.SoundMessage
import now.getlinked.sound.domain.SoundMessages
import now.getlinked.sound.ports.MacSoundControls

/**
 * The Mac's side of sound control. A connected phone can change the Mac's sound, and the Mac can
 * change the phone's.
 */
class MacSoundLink(
    link: LinkChannel,
    private val controls: MacSoundControls,
    private val allowed: (Fingerprint) -> Boolean,
    scope: CoroutineScope,
    clock: () -> Long,
) {
    /** The Mac's own sound as last updated, with the changes phones asked for applied. */
    private val own = MutableStateFlow<MacSound?>(null)

    /**
     * Own sound is a MacSound and a phone's is a PhoneSound; incoming changes are wrapped in Asked
     * to keep their quiet flag.
     */
    private val dialect = object : SoundDialect<MacSound, PhoneSound, PhoneSoundChange, Asked> {
        override fun state(own: MacSound): SoundMessage.State = SoundMessages.state(own)

        // The peer is not used; the message carries only the change.
        override fun set(peer: Fingerprint, change: PhoneSoundChange): SoundMessage.PhoneSet =
            SoundMessages.phoneSet(change)

        // Any message but a phone's state yields null.
        override fun theirs(message: SoundMessage): PhoneSound? =
            (message as? SoundMessage.PhoneState)?.let(SoundMessages::phoneSoundOf)

        // Each change keeps the quiet flag of the message it came in.
        override fun asked(message: SoundMessage): List<Asked> =
            (message as? SoundMessage.Set)?.let { set ->
                SoundMessages.changesOf(set).map { Asked(it, quiet = set.quiet) }
            } ?: emptyList()

        // Keys tell controls apart: a level and a mute on the same stream give different keys,
        // while ring and mic each have a single key.
        override fun control(change: PhoneSoundChange): Any = when (change) {
            is PhoneSoundChange.Level -> change.stream
            is PhoneSoundChange.Muted -> change.stream to "muted"
            is PhoneSoundChange.Ring -> "ring"
            is PhoneSoundChange.MicMuted -> "mic"
        }

        override fun applied(theirs: PhoneSound, change: PhoneSoundChange): PhoneSound = theirs.with(change)
    }

    private val exchange = SoundExchange(link, dialect, scope, clock, ::asked)

    /**
     * There is no replay, so tryEmit drops a bubble when no one collects, or when eight are
     * already waiting for a slow collector.
     */
    private val mutableBubbles = MutableSharedFlow<SoundBubble>(extraBufferCapacity = 8)

    /** What each connected phone's sound is set to. */
    val phones: StateFlow<Map<Fingerprint, PhoneSound>> = exchange.peers

    /** Bubbles to show when a phone changes the Mac's level or mute without asking quietly. */
    val bubbles: SharedFlow<SoundBubble> = mutableBubbles.asSharedFlow()

    /** Sends what the Mac's streams are set to to the connected phones. */
    fun update(sound: MacSound) {
        // Set before the exchange sends it, so changes applied after this build on this sound.
        own.value = sound
        exchange.update(sound)
    }

    /** Asks a phone to change one of its controls. */
    fun change(phone: Fingerprint, change: PhoneSoundChange) = exchange.change(phone, change)

    /** Closes the exchange. */
    fun close() = exchange.close()

    /**
     * Applies the changes a phone asked for. A phone that is not allowed is told the Mac's state
     * again instead.
     */
    private fun asked(peer: LinkPeer, changes: List<Asked>) {
        // A phone that is not allowed gets none of its changes applied.
        if (!allowed(peer.fingerprint)) return exchange.tellAgain(peer.fingerprint)

        // Before the first update own is null, so changes still reach the controls but no bubble
        // is shown.
        for (asked in changes) {
            val change = asked.change
            // A change whose control fails does not stop the rest, and the own sound still takes
            // it.
            runCatching { controls.apply(change) }

            // The bubble shows the own sound with the change applied, not what the controls report.
            val agreed = own.updateAndGet { current -> current?.with(change) } ?: continue
            val corrects = change is MacSoundChange.Level || change is MacSoundChange.Step ||
                change is MacSoundChange.Muted
            // Only level, step and mute changes give a bubble.
            if (corrects && !asked.quiet) mutableBubbles.tryEmit(SoundBubble(peer.name, agreed))
        }
    }

    /** What a phone asked for, and whether it asked quietly. */
    private class Asked(val change: MacSoundChange, val quiet: Boolean)
}
