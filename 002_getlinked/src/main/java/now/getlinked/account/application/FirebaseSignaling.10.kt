package now.getlinked.account.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.SignalCounter
import now.getlinked.link.application.SignalReplay
import now.getlinked.link.application.SignalSeal
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.toHex
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipts

/**
 * Time comes from nowMs rather than the system clock, so window checks follow whatever clock the
 * caller supplies.
 */
internal class FirebaseSignaling(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val crypto: LinkCrypto,
    private val identity: () -> Fingerprint,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val reach: CloudWake,
    private val pollEvery: Duration,
    private val idlePollEvery: Duration,
    private val quickPollEvery: Duration,
    private val mayWake: (Fingerprint) -> Boolean,
    private val log: (String) -> Unit
) : LinkSignaling, WakeReceipts {
    /** One pair's signaling state: its path, seal, send counter and replay tracker. */
    private class PairKeys(
        val path: String,
        val seal: SignalSeal,
        val counter: SignalCounter,
        val replay: SignalReplay
    )

    /**
     * A read of the shared slot.
     *
     * @property incoming the incoming entry, or null when there is none.
     * @property oldIncoming keys of earlier incoming entries.
     * @property ownKeys keys of entries this device wrote.
     */
    private class Slot(
        val incoming: kotlinx.serialization.json.JsonObject?,
        val oldIncoming: Set<String> = emptySet(),
        val ownKeys: Set<String> = emptySet()
    )

    /**
     * As set here, ACTIVE_WINDOW (5 min) < SEND_WINDOW (6 min) < HEAR_WINDOW (10 min) <
     * CONNECT_WINDOW (12 min). A pending send outlasts its entry's active time, and hearers keep
     * entries for longer than either.
     */
    companion object {
        /** Stable deterministic path id for a pair (order-independent). */
        fun pairPath(crypto: LinkCrypto, a: Fingerprint, b: Fingerprint): String {
            // Sorting the two fingerprint values before joining makes the path independent of
            // argument order, so both devices derive the same path: pairPath(a, b) equals
            // pairPath(b, a).
            val ids = listOf(
                a.value,
                b.value
            ).sorted().joinToString("|")
            // The fixed "Link pair|" prefix keeps this hash apart from other SHA-256 uses of the
            // same ids. Only the first 16 of the 32 digest bytes are kept, giving 32 hex
            // characters.
            return crypto.sha256("Link pair|$ids".encodeToByteArray()).copyOf(16).toHex()
        }

        /** Window for a full connect cycle. */
        val CONNECT_WINDOW: Duration = 12.minutes

        /** How long a published entry stays active. */
        val ACTIVE_WINDOW: Duration = 5.minutes

        /** How long other devices keep an entry visible. */
        val HEAR_WINDOW: Duration = 10.minutes

        /** How long a send stays pending. */
        val SEND_WINDOW: Duration = 6.minutes

        /** Transport-delay slack for accepting a receipt. */
        val RECEIPT_SLACK: Duration = 5.minutes

        /** Fallback poll cadence. */
        val POLL_EVERY: Duration = 3.seconds

        /** Poll cadence while a handshake is expected right now. */
        val QUICK_POLL_EVERY: Duration = 300.milliseconds

        /** How long the quick poll cadence lasts. */
        val QUICK_WINDOW: Duration = 7.seconds

        /** Fallback poll cadence while idle. */
        val IDLE_POLL_EVERY: Duration = 30.seconds

        /** Stream-watch retry cadence for the first attempts after a
         *  break, and [STREAM_RETRY_LAST] as the floor afterwards. */
        val STREAM_RETRY: Duration = 15.seconds
        val STREAM_RETRY_LAST: Duration = 5.minutes
    }
}
