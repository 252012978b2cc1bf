package now.getlinked.share.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel
import now.getlinked.share.domain.AskingShare
import now.getlinked.share.ports.AskPolicy
import now.getlinked.share.ports.LinkReach
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.ShareEvents
import now.getlinked.share.ports.ShareInbox
import now.getlinked.share.ports.ShareThread
import now.getlinked.share.ports.ShareTimer

/**
 * Drives the sender and the receiver, and optionally a way to reach a device you hold no lease
 * to. With a [reach] (and a [scope] to wait in), [send] opens a lease before the transfer runs;
 * without one it sends over whatever link is already there.
 */
public class ShareService(link: LinkChannel, inbox: ShareInbox, events: ShareEvents,
                          thread: ShareThread = ShareThread.immediate,
                          private val reach: LinkReach? = null,
                          private val scope: CoroutineScope? = null,
                          /** Called with the target and the items once a send that needed reach is done. */
                          private val sent: (Fingerprint, List<Outgoing>) -> Unit = { _, _ -> },
                          ask: AskPolicy = AskPolicy.never,
                          timer: ShareTimer = ShareTimer.never) {

    private val sender: ShareSender = ShareSender(link, thread, timer)
    private val receiver = ShareReceiver(link, inbox, events, thread, ask, timer)

    init {
        // Reach and scope come together or not at all; a mismatch throws IllegalArgumentException
        // at construction.
        require((reach == null) == (scope == null)) { "a reach needs a scope to wait in" }
    }

    /** The transfers waiting for your accept. */
    public val asking: StateFlow<List<AskingShare>>
        get() = receiver.asking

    /**
     * Sends `items` to `to`. Without a [reach] this is the sender's plain send; with one, the send
     * is armed, a lease is opened through the [reach] and the transfer then goes ahead, calling
     * [sent] when it is done.
     */
    public fun send(to: Fingerprint, items: List<Outgoing>): Pair<Int, StateFlow<ShareSender.Progress>> {
        val reach = reach ?: return sender.send(to, items)   // no reach means nothing changes
        // The init check means scope is set whenever reach is, so this fallback is not taken.
        val wide = scope ?: return sender.send(to, items)

        // Armed so the transfer waits for go or fail below instead of starting before a lease
        // exists.
        val (id, flow) = sender.send(to, items, waiting = true)
        if (flow.value is ShareSender.Progress.Failed) return id to flow   // already gave up: nothing to ask reach for
        // The caller gets the id and flow at once; reaching the device happens later, in scope.
        wide.launch {
            val lease = reach.open(to)
            if (lease == null) {
                sender.fail(id, "unreachable")
                return@launch
            }
            // Started only once a lease is held.
            sender.go(id)
            try {
                // Waits for the first end state; sent runs on Done only, and the finally below
                // still releases the lease if this wait is cancelled.
                if (flow.first { it == ShareSender.Progress.Done || it is ShareSender.Progress.Failed }
                    == ShareSender.Progress.Done) sent(to, items)
            } finally {
                lease.release()   // the lease opened here is released here
            }
        }
        return id to flow
    }

    /** Cancels your own send, by the id [send] returned. */
    public fun cancel(id: Int) { sender.cancel(id) }

    /** Cancels an incoming send from `from`, by its id. */
    public fun cancelIncoming(from: Fingerprint, id: Int) { receiver.cancel(from, id) }

    /** Accepts the transfer the receiver is holding, by its nonce. */
    public fun accept(nonce: Long) { receiver.accept(nonce) }
    /** Turns the pending transfer away, by its nonce. */
    public fun decline(nonce: Long) { receiver.decline(nonce) }
    /** Accepts the pending transfer and stops asking for this sender. */
    public fun alwaysAccept(nonce: Long) { receiver.alwaysAccept(nonce) }

    public fun close() {
        sender.close(); receiver.close()
    }
}
