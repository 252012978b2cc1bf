package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.OfferReply
import now.getlinked.link.domain.Signal

/**
 * The rule for answering a fresh offer. The auto-connect setting and the "now"
 * clock are values it is given, so every rule below is checked without a timer.
 *
 * [held] is the set of devices that went back to manual after a disconnect; it
 * starts from [heldAtStart] and every change is reported through [heldChanged].
 * [askedAt] is when a device was last asked for by a user, which decides whether
 * the next offer within [window] still gets the wide net. All state lives in
 * atomic references updated by compare-and-set, so several callers may use it at
 * once.
 */
class OfferGate(
    private val autoConnect: () -> Boolean,
    private val nowMs: () -> Long,
    private val window: Duration = 2.minutes,
    /**
     * Whether an offer from a device crosses one of our own attempts towards it.
     * When it does, the offer is answered with [OfferReply.Crossed].
     */
    private val crossing: (Fingerprint, isUserIntent: Boolean) -> Boolean = { _, _ -> false },
    heldAtStart: Set<Fingerprint> = emptySet(),
    private val heldChanged: (Set<Fingerprint>) -> Unit = {},
) {
    // Holds asks from either side, including user offers from the peer; askedHereAt holds only
    // asks made on this side.
    private val askedAt = AtomicReference<Map<Fingerprint, Long>>(emptyMap())

    /** When the user on this side last asked for each device. */
    private val askedHereAt = AtomicReference<Map<Fingerprint, Long>>(emptyMap())
    // Unlike the two maps, this has no time limit; only disconnected and cancelled remove a
    // device.
    private val usedHere = AtomicReference<Set<Fingerprint>>(emptySet())
    private val held = AtomicReference(heldAtStart)

    private fun hold(change: (Set<Fingerprint>) -> Set<Fingerprint>) {
        while (true) {
            val was = held.get()
            // change may run more than once when another caller wins the race, so it must have no
            // side effects. Listeners hear only of real changes: releasing a device that is not
            // held reports nothing.
            if (held.compareAndSet(was, change(was))) {
                val nowHeld = held.get()
                if (was != nowHeld) heldChanged(nowHeld)
                break
            }
        }
    }

    /**
     * A connection to [device] was asked for by the user on this side. Records the
     * time, marks the device as used from here and opens the wide net for it.
     */
    fun asked(device: Fingerprint) {
        while (true) {
            val current = askedHereAt.get()
            // nowMs() is read inside the loop, so a retry records the time of the retry.
            if (askedHereAt.compareAndSet(current, current + (device to nowMs()))) break
        }
        while (true) {
            val used = usedHere.get()
            if (usedHere.compareAndSet(used, used + device)) break
        }
        peerAsked(device)
    }

    /** Releases [device] from being held and records when it was asked for. */
    private fun peerAsked(device: Fingerprint) {
        // Read once before the loop, so every retry records the same instant.
        val at = nowMs()
        hold { it - device }
        while (true) {
            val current = askedAt.get()
            if (askedAt.compareAndSet(current, current + (device to at))) break
        }
    }

    /** Whether [device] was asked for from here and has not disconnected or been cancelled since. */
    fun continues(device: Fingerprint): Boolean = device in usedHere.get()

    // The window is strict. With the default two minutes, an ask at 1000 ms still counts at 120999
    // ms but not at 121000 ms.
    fun askedHere(device: Fingerprint): Boolean =
        askedHereAt.get()[device]?.let { nowMs() - it < window.inWholeMilliseconds } ?: false

    fun disconnected(device: Fingerprint) {
        while (true) {
            val current = askedAt.get()
            if (askedAt.compareAndSet(current, current - device)) break
        }
        while (true) {
            val current = askedHereAt.get()
            if (askedHereAt.compareAndSet(current, current - device)) break
        }
        while (true) {
            val used = usedHere.get()
            if (usedHere.compareAndSet(used, used - device)) break
        }
        // After the ask maps are cleared the device is held, so later offers not asked for go by
        // hand until it is asked for again.
        hold { it + device }
    }

    /** Whether [device] is held to manual connections. */
    fun isHeld(device: Fingerprint): Boolean = device in held.get()

    /**
     * Forget that [device] was asked for. Unlike [disconnected], this does not
     * hold the device.
     */
    fun cancelled(device: Fingerprint) {
        while (true) { val current = askedAt.get(); if (askedAt.compareAndSet(current, current - device)) break }
        while (true) { val current = askedHereAt.get(); if (askedHereAt.compareAndSet(current, current - device)) break }
        while (true) { val used = usedHere.get(); if (usedHere.compareAndSet(used, used - device)) break }
    }

    fun takesWired(from: Fingerprint, byUser: Boolean): Boolean {
        // A user-asked wired connection releases the hold first, so it is taken even when the
        // device is held or auto-connect is off.
        if (byUser) peerAsked(from)
        return askedAt.get()[from]?.let { nowMs() - it < window.inWholeMilliseconds } == true ||
            // A held device only connects when asked for.
            (autoConnect() && !isHeld(from))
    }

    fun reply(from: Fingerprint, offer: Signal.Offer): OfferReply =
        checkCrossed(from, offer)
            ?: run {
                // This runs only after the crossing check, so a crossed offer neither records an
                // ask nor releases a hold.
                if (offer.byUser == true) peerAsked(from)
                askedAt.get()[from]?.let { nowMs() - it < window.inWholeMilliseconds } == true
            }.let { asked ->
                when {
                    // An ask within the window wins over a hold, and a hold wins over
                    // auto-connect.
                    asked -> OfferReply.AnyRoute
                    isHeld(from) -> OfferReply.ByHand
                    autoConnect() -> OfferReply.SameNetwork
                    else -> OfferReply.ByHand
                }
            }

    private fun checkCrossed(device: Fingerprint, offer: Signal.Offer): OfferReply? =
        OfferReply.Crossed.takeIf { crossing(device, offer.byUser == true) }
}
