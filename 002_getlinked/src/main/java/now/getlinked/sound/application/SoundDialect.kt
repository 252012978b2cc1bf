package now.getlinked.sound.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.sound.domain.SoundMessage

/** What differs between the phone and the Mac side of a [SoundExchange]. */
interface SoundDialect<Own, Theirs, Change, Asked> {
    /** The message announcing this machine's own sound. */
    fun state(own: Own): SoundMessage

    /** The message asking [peer] to apply [change]. */
    fun set(peer: Fingerprint, change: Change): SoundMessage

    /** The peer's sound announced by [message], if it is a state message. */
    fun theirs(message: SoundMessage): Theirs?

    /** The changes [message] asks of this machine; empty for any other message. */
    fun asked(message: SoundMessage): List<Asked>

    /** The control a change belongs to. */
    fun control(change: Change): Any

    /** Combines two pending changes to the same control; by default the newer one wins. */
    fun merge(older: Change, newer: Change): Change = newer

    /** What the peer's sound will be once [change] lands. */
    fun applied(theirs: Theirs, change: Change): Theirs

    /** The change to keep, given the peer's current sound; by default [change] itself. */
    fun held(theirs: Theirs, change: Change): Change = change
}
