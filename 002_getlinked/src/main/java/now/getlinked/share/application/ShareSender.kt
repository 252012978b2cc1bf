/*
 * Runs the sending side of a share as a small state machine keyed by share id. send builds the
 * wire offer, and a posted task registers a Send record and, unless held, calls offer. offer puts
 * the offer on the link and arms the accept timer. Incoming Accept and Ack messages drive pump,
 * which streams file chunks while the unacknowledged bytes stay under the window. Every exit path
 * goes through end, which removes the record, closes readers and publishes the final Progress. The
 * sends map is read and changed only inside tasks posted to thread.
 */
package now.getlinked.share.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.share.domain.ShareItem
import now.getlinked.share.domain.ShareMessage
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.ShareThread
import now.getlinked.share.ports.ShareTimer

/**
 * Sends one share: waits for the receiver, streams every payload over the single link session
 * (chunked, flow-controlled by the receiver's ack watermark), and reports progress to completion.
 * Files are pulled from [Outgoing.File] readers only when there is window room.
 */
public class ShareSender(
    private val link: LinkChannel,
    private val thread: ShareThread = ShareThread.immediate,
    private val timer: ShareTimer = ShareTimer.never,
) {
    public companion object {
        /**
         * Accept timeout, 15 seconds longer than ShareMessages.ASK_WAIT. It is armed in offer only
         * after the offer has gone out.
         */
        public val ACCEPT_WAIT: Duration = ShareMessages.ASK_WAIT + 15.seconds
        /**
         * Flow-control window of 4 MiB. With sent 4,194,304 and acked 0, pump stops and waits for
         * an Ack to raise acked.
         */
        private const val WINDOW_BYTES = 4L * 1024 * 1024
    }

    /** Progress of one outgoing share. */
    public sealed interface Progress {
        public data object Connecting : Progress

        public data object Offering : Progress

        public data class Sending(val sent: Long, val total: Long) : Progress

        public data object Done : Progress

        public data class Failed(val reason: String) : Progress
    }

    /**
     * Per-share state. Each entry in files pairs a wire item index with its reader. current
     * indexes files, and readOfCurrent counts bytes already read from that reader.
     */
    private class Send(
        val to: Fingerprint,
        val id: Int,
        val offer: ShareMessage.Offer,
        val files: List<Pair<Int, Outgoing.File>>,
        val progress: MutableStateFlow<Progress>,
    ) {
        /**
         * Only file payloads count here, including oversized text. Inline text and URLs add
         * nothing, so Sending totals cover streamed bytes only.
         */
        val total: Long = files.sumOf { it.second.size }
        var accepted = false
        var finished = false
        var current = 0
        var readOfCurrent = 0L
        var sent = 0L
        var acked = 0L
        /**
         * A no-op until offer replaces it with the timer's cancel, so end and Accept can always
         * call it.
         */
        var stopWait: () -> Unit = {}
    }

    private var nextId = 1
    private val sends = LinkedHashMap<Int, Send>()
    /**
     * Both callbacks repost onto thread so they run in order with every other change to sends.
     * close cancels these registrations.
     */
    private val registrations = listOf(
        link.handleInBackground(ShareMessages) { peer, message ->
            thread.post { received(peer, message) }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                thread.post {
                    sends.values
                        .filter { it.to == peer.fingerprint && it.progress.value != Progress.Connecting }
                        .forEach { end(it, Progress.Failed("disconnected")) }
                }
            }
        }),
    )

    /**
     * Sends [items] to [to], returning the share id and its progress. [waiting] holds the offer:
     * nothing goes on the wire and no timeout runs until [go] is called.
     */
    public fun send(to: Fingerprint, items: List<Outgoing>, waiting: Boolean = false): Pair<Int, StateFlow<Progress>> {
        val progress = MutableStateFlow<Progress>(if (waiting) Progress.Connecting else Progress.Offering)
        val id = nextId++
        val wire = ArrayList<ShareItem>()
        val files = ArrayList<Pair<Int, Outgoing.File>>()
        items.forEach { item ->
            when (item) {
                is Outgoing.Text -> {
                    // Text over 65536 UTF-8 bytes is not sent inline but streamed as a Text.txt
                    // file.
                    val bytes = item.text.encodeToByteArray()
                    if (bytes.size <= 65536) {
                        wire += ShareItem.text(item.text)
                    } else {
                        // wire.size is read before the append, so the index names the item about
                        // to be added. For [Url, big text] it records index 1.
                        files += wire.size to MemoryFile("Text.txt", "text/plain", bytes)
                        wire += ShareItem.file("Text.txt", "text/plain", bytes.size.toLong())
                    }
                }
                is Outgoing.Url -> wire += ShareItem.url(item.url)
                is Outgoing.File -> {
                    files += wire.size to item
                    // Only the advertised name passes through safeName. The reader itself is kept
                    // unchanged.
                    wire += ShareItem.file(ShareMessages.safeName(item.name), item.mime, item.size)
                }
            }
        }
        val offer = ShareMessage.Offer(id, wire)
        // A rejected offer is never registered: its readers are closed and the caller gets an
        // already failed flow. More than 100 wire items gives "too-many".
        if (!ShareMessages.valid(offer)) {
            files.forEach { runCatching { it.second.close() } }
            progress.value = Progress.Failed(if (wire.size > 100) "too-many" else "failed")
            return id to progress.asStateFlow()
        }
        // The id and flow are returned at once, while registration and the offer happen later on
        // thread.
        thread.post {
            val send = Send(to, id, offer, files, progress)
            sends[id] = send
            if (!waiting) offer(send)
        }
        return id to progress.asStateFlow()
    }

    /** Releases a held (waiting) send: the offer goes out and the wait clock starts. */
    public fun go(id: Int): Unit = thread.post {
        val send = sends[id] ?: return@post
        // Only a held send moves on, so repeated calls, or calls after the send ended, do nothing.
        if (send.progress.value == Progress.Connecting) {
            send.progress.value = Progress.Offering
            offer(send)
        }
    }

    /** Fails a send with the given reason. */
    public fun fail(id: Int, reason: String): Unit = thread.post {
        sends[id]?.let { end(it, Progress.Failed(reason)) }
    }

    private fun offer(send: Send) {
        // If the offer cannot be sent, the send fails as offline and no timer is armed.
        if (!link.send(send.to, ShareMessages, send.offer)) {
            end(send, Progress.Failed("offline"))
            return
        }
        send.stopWait = timer.after(ACCEPT_WAIT) {
            thread.post {
                // The identity and accepted checks make a late timer firing harmless once the
                // share has ended or been accepted.
                if (sends[send.id] === send && !send.accepted) {
                    link.send(send.to, ShareMessages, ShareMessage.Cancel(send.id))
                    end(send, Progress.Failed("timeout"))
                }
            }
        }
    }

    public fun cancel(id: Int): Unit = thread.post {
        val send = sends[id] ?: return@post
        // A held (waiting) send never reached the receiver - nothing to retract.
        if (send.progress.value != Progress.Connecting) {
            link.send(send.to, ShareMessages, ShareMessage.Cancel(id))
        }
        end(send, Progress.Failed("cancelled"))
    }

    public fun close() {
        registrations.forEach { it.cancel() }
        // Ends are posted after the listeners are cancelled. toList copies the values because end
        // removes entries while the loop runs.
        thread.post { sends.values.toList().forEach { end(it, Progress.Failed("cancelled")) } }
    }

    private fun received(peer: LinkPeer, message: ShareMessage) {
        val send = sends[message.id] ?: return
        // A message with a matching id but sent from another peer is ignored.
        if (send.to != peer.fingerprint) return
        when (message) {
            is ShareMessage.Accept -> {
                if (send.accepted) return // already accepted; ignore repeats
                send.accepted = true
                send.stopWait()
                send.progress.value = Progress.Sending(0, send.total)
                pump(send)
            }
            is ShareMessage.Ack -> {
                // An Ack counts only if it moves acked forward without passing sent. With sent
                // 1000 and acked 400, an Ack of 1200 is dropped, yet pump still runs.
                if (message.bytes > send.acked && message.bytes <= send.sent) send.acked = message.bytes
                pump(send)
            }
            is ShareMessage.Decline -> end(send, Progress.Failed(message.reason))
            is ShareMessage.Result -> end(
                send,
                if (message.ok) Progress.Done else Progress.Failed(message.reason ?: "failed"),
            )
            else -> Unit
        }
    }

    /**
     * Called on Accept and on each Ack. It loops until the files run out, the window fills or a
     * failure ends the share.
     */
    private fun pump(send: Send) {
        while (send.accepted && !send.finished) {
            // Once current passes the last file, the share sends Done once. A share with no files
            // sends Done right after Accept.
            val (item, file) = send.files.getOrNull(send.current) ?: run {
                send.finished = true
                if (!link.send(send.to, ShareMessages, ShareMessage.Done(send.id))) {
                    end(send, Progress.Failed("disconnected"))
                }
                return
            }
            val left = file.size - send.readOfCurrent
            // A finished or zero-size reader is closed and skipped without sending any chunk.
            if (left == 0L) {
                runCatching { file.close() }
                send.current++
                send.readOfCurrent = 0
                continue
            }
            if (send.sent - send.acked >= WINDOW_BYTES) return // stalled on the window
            val bytes = try {
                // Chunks are at most 524288 bytes, so a 700,000-byte file goes out as 524,288
                // bytes and then 175,712. A throwing read becomes empty and takes the abort path
                // below.
                file.read(minOf(left, 524288L).toInt())
            } catch (e: Exception) {
                ByteArray(0)
            }
            // An empty or overlong read means the file failed or changed: abort the share.
            if (bytes.isEmpty() || bytes.size > left) {
                link.send(send.to, ShareMessages, ShareMessage.Cancel(send.id))
                end(send, Progress.Failed("failed"))
                return
            }
            // Chunks travel on the shareData channel, apart from the control messages.
            if (!link.send(send.to, ChannelId.shareData, ShareMessages.chunk(send.id, item, bytes))) {
                end(send, Progress.Failed("disconnected"))
                return
            }
            send.readOfCurrent += bytes.size
            send.sent += bytes.size
            send.progress.value = Progress.Sending(send.sent, send.total)
        }
    }

    private fun end(send: Send, result: Progress) {
        // The first end wins. Later calls find no entry and return, so cleanup and the final state
        // happen once.
        if (sends.remove(send.id) == null) return
        send.stopWait()
        send.files.forEach { runCatching { it.second.close() } }
        send.progress.value = result
    }

    // In-memory file carrying text too large to send inline.
    private class MemoryFile(
        override val name: String,
        override val mime: String,
        private val bytes: ByteArray,
    ) : Outgoing.File {
        override val size: Long = bytes.size.toLong()
        private var at = 0

        override fun read(max: Int): ByteArray {
            // The read advances the cursor and returns an empty array once all bytes are consumed.
            val end = minOf(bytes.size, at + max)
            val out = bytes.copyOfRange(at, end)
            at = end
            return out
        }

        override fun close() {}
    }
}
