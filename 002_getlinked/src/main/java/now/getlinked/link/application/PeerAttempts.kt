package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicReference
import now.getlinked.link.domain.Fingerprint

/**
 * The live dial attempts, deciding which of two crossing dials survives.
 *
 * When both you and a peer dial each other at once, two attempts run between the same pair of
 * devices. The loser is cancelled outright and the winner completes once. The rule is fixed, not
 * chosen at random: an attempt a user started always beats an automatic reconnect, and two attempts
 * of the same kind fall to "the lower fingerprint dials".
 */
class PeerAttempts(private val own: () -> Fingerprint?) {
    /**
     * The whole map is swapped on each change, so a reader always sees one consistent snapshot.
     * There is at most one attempt per fingerprint.
     */
    private val attempts = AtomicReference<Map<Fingerprint, Attempt>>(emptyMap())

    /**
     * Registers an attempt already running towards [to]. [byUser] is true for a dial the user
     * started, false for the automatic reconnect. The returned handle must be handed to [ended] when
     * the attempt finishes, and [cancel] is what [crossed] calls to abort this attempt when it loses.
     */
    fun began(to: Fingerprint, byUser: Boolean, cancel: () -> Unit): Attempt {
        val attempt = Attempt(byUser, cancel)
        // A second attempt for the same fingerprint replaces the first, and the first's later
        // ended leaves the newer entry alone.
        attempts.getAndUpdate { it + (to to attempt) }
        return attempt
    }

    /**
     * Clears [attempt]'s own mark once it finished, so a later attempt for the same fingerprint is not
     * mistaken for this one. Compare-and-remove, because a later attempt may already have taken its
     * place.
     */
    fun ended(to: Fingerprint, attempt: Attempt) {
        // Identity compare, so only the attempt that registered this entry can remove it.
        attempts.getAndUpdate { if (it[to] === attempt) it - to else it }
    }

    /** True while any attempt towards [to] is running. */
    fun dialling(to: Fingerprint): Boolean = attempts.get().containsKey(to)

    /** True when the running attempt towards [to], if any, was started by the user. */
    fun userDialling(to: Fingerprint): Boolean = attempts.get()[to]?.byUser == true

    /**
     * Decides, when [from] dials us, whether our own running attempt towards it is kept.
     *
     * - No attempt running, or no own fingerprint → `false`.
     * - Attempts of different kinds → the one the user started wins.
     * - Otherwise (same kind) the lower fingerprint dials: ours is kept iff own < peer.
     *
     * Returns `true` when ours is kept. A `false` result after a lost crossing has already ended and
     * cancelled our attempt.
     */
    fun crossed(from: Fingerprint, byUser: Boolean): Boolean {
        val mine = attempts.get()[from] ?: return false
        // With no own fingerprint there is no tiebreak. The result is false, yet our attempt is
        // neither ended nor cancelled.
        val ownFingerprint = own()?.value ?: return false
        // For example, user versus automatic keeps ours only if ours is the user's dial. If both
        // are automatic and our value sorts below the peer's, ours is kept.
        val keepMine = if (mine.byUser != byUser) mine.byUser else ownFingerprint < from.value
        if (keepMine) return true
        // Ended before cancel, so dialling(from) is already false when the cancel callback runs.
        ended(from, mine)
        mine.cancel()
        return false
    }

    /** A running dial, owned by the caller, holding the means to cancel it. Equality is identity. */
    class Attempt internal constructor(val byUser: Boolean, internal val cancel: () -> Unit)
}
