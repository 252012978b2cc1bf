package now.getlinked.account.application

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import now.getlinked.link.domain.Fingerprint

/**
 * Wakes trusted peers through [call] so they link up again.
 *
 * Dropped peers are called again on a throttle of at most once per [every]. Peers that return after an outage,
 * and peers seen nearby, are called right away.
 */
class DropWaker(private val call: (Fingerprint) -> Boolean, private val nowMs: () -> Long, private val every: Duration = 1.toDuration(DurationUnit.MINUTES), private val autoConnect: () -> Boolean = { true }, private val held: (Fingerprint) -> Boolean = { false }, private val dropped: (Fingerprint) -> Unit = {}) {
    private var connected = emptySet<Fingerprint>()
    private val lastWoken = mutableMapOf<Fingerprint, Long>()

    /**
     * The set of connected peers changed. Only a **drop** wakes anyone; peers that just connected are left alone.
     */
    fun connectedChanged(now: List<Fingerprint>) {
        val current = now.toSet()
        // Duplicates collapse; dropped is reported even when the throttle skips the call.
        if (autoConnect()) (connected - current).forEach { d ->
            wakeOne(d)
            // Peers the caller does not hold are reported as dropped.
            if (!held(d)) dropped(d)
        }
        // Updated even with autoConnect off, so later drops compare against the live set.
        connected = current
    }

    /**
     * The network came back. A link that **survived** the outage is left alone; the others are called right
     * away, without the throttle.
     */
    fun awoke(linked: List<Fingerprint>) {
        if (!autoConnect()) return
        linked.filterNot { it in connected }.forEach { wakeOne(it, now = true) }
    }

    /**
     * A peer was seen nearby. Unless it is already connected it is called right away, without the throttle.
     */
    fun nearby(device: Fingerprint) {
        if (autoConnect() && device !in connected) wakeOne(device, now = true)
    }

    /**
     * One knock on one peer. [now] skips the throttle; the time is only recorded when [call] accepts.
     */
    private fun wakeOne(s: Fingerprint, now: Boolean = false) {
        // Held peers are never woken.
        if (held(s)) return
        val t = nowMs(); val last = lastWoken[s]
        // With the default one minute, a peer woken at 10000 ms and dropped again at 50000 ms is
        // skipped, since 40000 < 60000.
        if (!now && last != null && t - last < every.inWholeMilliseconds) return
        // A refused call leaves the last time unchanged, so the throttle starts only after an
        // accepted knock and a refused peer can be retried at once.
        if (call(s)) lastWoken[s] = t
    }
}
