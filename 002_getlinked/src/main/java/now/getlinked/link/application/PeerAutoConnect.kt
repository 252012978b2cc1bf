package now.getlinked.link.application

import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Reach

/**
 * Keeps the phone connected to its candidate peers when they show up, with no tap.
 *
 * A device is asked for while it is a candidate ([candidates]): one of the default peers that
 * [dials] accepts. It is asked for again every [every] while it still is and we're not connected,
 * and right away through [tryNow].
 *
 * A disconnect holds a device off ([disconnected]) until an explicit [asked] clears it; every change
 * to the held set is reported through [heldChanged].
 */
class PeerAutoConnect(
    private val own: () -> Fingerprint?,
    private val peers: () -> List<LinkPeer>,
    private val dials: (LinkPeer) -> Boolean,
    private val connected: () -> Set<Fingerprint>,
    private val connect: suspend (Fingerprint, Boolean) -> Reach<LinkPeer>,
    private val enabled: () -> Boolean,
    private val nowMs: () -> Long,
    private val scope: CoroutineScope,
    private val every: Duration = 30.seconds,
    private val heldElsewhere: (Fingerprint) -> Boolean = { false },
    heldAtStart: Set<Fingerprint> = emptySet(),
    private val heldChanged: (Set<Fingerprint>) -> Unit = {},
) {
    // Seeded from heldAtStart without calling heldChanged.
    private val held = AtomicReference(heldAtStart)
    // Last dial time per device in nowMs milliseconds. Entries are never removed.
    private val lastTried = AtomicReference(mapOf<Fingerprint, Long>())
    // Devices with a connect coroutine still running.
    private val trying = AtomicReference(setOf<Fingerprint>())

    /** Deliberately undoes an earlier disconnect, so [device] may be connected again. */
    fun asked(device: Fingerprint) {
        if (held.getAndUpdate { it - device }.contains(device)) {
            // This passes the set as read after the update, so a concurrent change may already be
            // in it.
            heldChanged(held.get())
        }
    }

    /** A connection to [device] ended, so hold it off. */
    fun disconnected(device: Fingerprint) {
        if (!held.getAndUpdate { it + device }.contains(device)) {
            heldChanged(held.get())
        }
    }

    /** Held off, either here or as reported by [heldElsewhere]. */
    fun isHeld(device: Fingerprint): Boolean =
        device in held.get() || heldElsewhere(device)

    /** True when auto-connect is on and [device] is a candidate. */
    fun wants(device: Fingerprint): Boolean =
        enabled() && candidates().any { it.fingerprint == device }

    /** The default peers, given the held ones, that [dials] accepts. */
    fun candidates(): List<LinkPeer> =
        DefaultPeers.of(own(), peers(), ::isHeld).filter(dials)

    /** Connect every candidate that isn't up yet, retrying the ones we haven't just tried. */
    fun tryAll(wake: Boolean = true) {
        if (!enabled()) return
        val now = nowMs()
        for (device in candidates().map { it.fingerprint }) {
            val last = lastTried.get()[device]
            // With every at 30s and a last try at 100000 ms, a try at 120000 is skipped and one at
            // 130000 dials. A device never tried dials at once.
            if (last != null && now - last < every.inWholeMilliseconds) continue
            tryOne(device, wake)
        }
    }

    /** Connect [device] now, if it is a candidate. */
    fun tryNow(device: Fingerprint, wake: Boolean = true) {
        if (!enabled()) return
        if (candidates().none { it.fingerprint == device }) return
        // This skips the every spacing, but still stamps lastTried and so delays the next tryAll
        // retry.
        tryOne(device, wake)
    }

    private fun tryOne(device: Fingerprint, wake: Boolean) {
        if (device in connected()) return
        // One dial per device at a time.
        if (device in trying.get()) return
        // Stamped before the launch, so failed dials are spaced by every too.
        lastTried.getAndUpdate { it + (device to nowMs()) }
        trying.getAndUpdate { it + device }
        scope.launch {
            try {
                connect(device, wake)
            } finally {
                // Runs on failure or cancellation, so the device can be dialled again. The connect
                // result is not used here.
                trying.getAndUpdate { it - device }
            }
        }
    }
}
