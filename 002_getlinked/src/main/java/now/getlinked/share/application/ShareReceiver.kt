package now.getlinked.share.application

import kotlin.random.Random
import kotlin.time.Duration.Companion.minutes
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
import now.getlinked.share.domain.AskedFile
import now.getlinked.share.domain.AskingShare
import now.getlinked.share.domain.ShareMessage
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.AskPolicy
import now.getlinked.share.ports.ShareEvents
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareInbox
import now.getlinked.share.ports.ShareThread
import now.getlinked.share.ports.ShareTimer

// The receiving half of the exchange. Consent, disk and timing are injected.
class ShareReceiver(
    private val link: LinkChannel,
    private val inbox: ShareInbox,
    private val events: ShareEvents,
    private val thread: ShareThread = ShareThread.immediate,
    private val ask: AskPolicy = AskPolicy.never,
    private val timer: ShareTimer = ShareTimer.never,
) {
    /**
     * Keyed by sender and id, so equal ids from different peers never collide.
     */
    private val incoming = mutableMapOf<Pair<Fingerprint, Int>, Incoming>()
    private val held = mutableMapOf<Pair<Fingerprint, Int>, Held>()

    // The abuse counters are keyed by share, so they outlive any one peer.
    // Touched only on `thread`, like the rest.
    private val strikes = mutableMapOf<String, Int>()
    private val strikeRounds = mutableMapOf<String, Int>()
    private val cooling = mutableSetOf<String>()

    private val mutableAsking = MutableStateFlow<List<AskingShare>>(emptyList())
    val asking: StateFlow<List<AskingShare>> = mutableAsking.asStateFlow()

    private class File(
        val item: Int,
        val name: String,
        val mime: String,
        val size: Long,
    ) {
        var sink: ShareInbox.Sink? = null
        var written = 0L
    }

    /**
     * An incoming transfer, one per (sender, id). The totals are what the offer
     * promised; `done` is set once the sender says it has sent everything.
     */
    private class Incoming(
        val peer: LinkPeer,
        val id: Int,
        val files: List<File>,
    ) {
        val total = files.sumOf { it.size }
        var current = 0
        var received = 0L
        var chunks = 0
        var reported = 0L
        var done = false
    }

    private class Held(
        val peer: LinkPeer,
        val offer: ShareMessage.Offer,
        val files: List<File>,
        val question: AskingShare,
        // The share strikes are counted against; null when there is none.
        val share: String?,
    ) {
        /**
         * A no-op until `hold` sets the alarm's stop.
         */
        var stopTimer: () -> Unit = {}
    }

    private val registrations = listOf(
        link.handleInBackground(ShareMessages) { peer, message -> thread.post { received(peer, message) } },
        link.handleInBackground(ChannelId.shareData) { peer, body -> thread.post { chunk(peer, body) } },
        link.observeSessions(object : SessionListener {
            // A closed session drops that peer's questions and transfers.
            override fun closed(peer: LinkPeer) = thread.post { forget(peer.fingerprint) }
        }),
    )

    // The user abandoned the transfer; only affects this peer.
    fun cancel(fingerprint: Fingerprint, id: Int) =
        thread.post { incoming[fingerprint to id]?.let { fail(it, "cancelled") } }

    fun accept(nonce: Long) = thread.post {
        val waiting = answered(nonce) ?: return@post
        take(waiting.peer, waiting.offer, waiting.files)
    }

    fun decline(nonce: Long) = thread.post {
        val waiting = answered(nonce) ?: return@post
        link.send(waiting.peer.fingerprint, ShareMessages, ShareMessage.Decline(waiting.offer.id, "declined"))
        // Declining counts against the share, as timing out does.
        waiting.share?.let(::strike)
    }

    fun alwaysAccept(nonce: Long) = thread.post {
        val waiting = answered(nonce) ?: return@post
        ask.alwaysAccept(waiting.peer)
        take(waiting.peer, waiting.offer, waiting.files)
    }

    // Only ever called on `thread`, so the lookup cannot race with a release.
    private fun answered(nonce: Long): Held? {
        val waiting = held.values.find { it.question.nonce == nonce } ?: return null
        // Releasing here means a second answer to the same nonce finds nothing and does nothing.
        return release(waiting.peer.fingerprint, waiting.offer.id)
    }

    // Stops listening and drops everything pending, without counting toward
    // anybody's cool-down.
    fun close() {
        // Registrations are cancelled at once, off `thread`, so no new messages get posted;
        // forgetting happens on `thread`.
        registrations.forEach { it.cancel() }
        thread.post {
            (incoming.keys + held.keys).map { it.first }.toSet().forEach(::forget)
        }
    }

    private fun received(peer: LinkPeer, message: ShareMessage) = when (message) {
        is ShareMessage.Offer -> offered(peer, message)
        is ShareMessage.Done -> done(peer, message.id)
        is ShareMessage.Cancel -> {
            // The sender withdrew its offer, whether still held or already under way.
            release(peer.fingerprint, message.id)
            // The sender withdrew, so no `Result` is sent back, unlike `fail`.
            incoming.remove(peer.fingerprint to message.id)?.also {
                abort(it)
                events.failed(peer, it.id, "cancelled")
            }
            // Keeps every branch of the `when` typed as Unit.
            Unit
        }
        // The rest only ever flow toward the sender.
        is ShareMessage.Accept,
        is ShareMessage.Decline,
        is ShareMessage.Ack,
        is ShareMessage.Result,
        -> Unit
    }

    private fun offered(peer: LinkPeer, offer: ShareMessage.Offer) {
        val key = peer.fingerprint to offer.id
        val share = ask.shareOf(peer)
        // The names become real file names in the inbox, so sanitise them here.
        val files = offer.items.mapIndexedNotNull { index, item ->
            if (!item.isFile) return@mapIndexedNotNull null
            val name = ShareMessages.safeName(item.name.orEmpty())
            // For a guest, derive the type from the name rather than trust the offered one.
            val mime = if (share != null) ShareMessages.mimeOfName(name) else ShareMessages.safeMime(item.mime.orEmpty())
            // A missing size counts as zero, so any chunk for that file overflows it and fails the
            // transfer.
            File(index, name, mime, item.size ?: 0L)
        }

        val free = inbox.freeBytes()
        // A guest's offer must leave the inbox's guest reserve free.
        val reserve = if (share != null) inbox.guestReserveBytes() else 0L
        val refusal = when {
            key in incoming || key in held || !ShareMessages.valid(offer) -> "failed"
            !inbox.enabled() -> "off"
            // A cooling share is turned away.
            share != null && share in cooling -> "busy"
            (incoming.keys + held.keys).count { it.first == peer.fingerprint } >= MAX_INCOMING ->
                "busy"
            // One share may not hold too many questions at once.
            share != null && held.values.count { it.share == share } >= MAX_HELD_PER_SHARE ->
                "busy"
            // We know it before reading a byte, so there is no point downloading it first.
            free != null && files.sumOf { it.size } > free - reserve -> "space"
            else -> null
        }
        if (refusal != null) {
            link.send(peer.fingerprint, ShareMessages, ShareMessage.Decline(offer.id, refusal))
            return
        }

        // Text and links from a peer without a share, or anything the policy does not
        // ask about, are taken at once; the rest waits for the user.
        if (files.isEmpty() && share == null || !ask.asks(peer)) return take(peer, offer, files)
        hold(peer, offer, files, share)
    }

    private fun hold(peer: LinkPeer, offer: ShareMessage.Offer, files: List<File>, share: String?) {
        val key = peer.fingerprint to offer.id
        val question = AskingShare(
            from = peer.fingerprint,
            id = offer.id,
            nonce = newNonce(),
            name = ask.nameOf(peer),
            files = files.map { AskedFile(it.name, it.mime, it.size) },
            // The items that are not files.
            others = offer.items.size - files.size,
            texts = offer.items.mapNotNull {
                when (it.kind) {
                    "text" -> it.text
                    "url" -> it.url
                    else -> null
                }
            },
        )
        val waiting = Held(peer, offer, files, question, share)
        held[key] = waiting
        // `release` calls the returned stop, so an answered question's alarm is cancelled.
        waiting.stopTimer = timer.after(ShareMessages.ASK_WAIT) {
            thread.post {
                // The question may have been answered or dropped before the alarm fired.
                if (held[key] !== waiting) return@post
                release(peer.fingerprint, offer.id)
                link.send(peer.fingerprint, ShareMessages, ShareMessage.Decline(offer.id, "timeout"))
                // Leaving the question unanswered counts as a strike too.
                share?.let(::strike)
            }
        }
        mutableAsking.value = mutableAsking.value + question
    }

    // Masked rather than abs(): abs(Long.MIN_VALUE) stays negative.
    private fun newNonce(): Long {
        while (true) {
            // The mask keeps the nonce non-negative. Retries until no held question uses it, so an
            // answer finds exactly one question.
            val nonce = Random.nextLong() and Long.MAX_VALUE
            if (held.values.none { it.question.nonce == nonce }) return nonce
        }
    }

    // Three within ten minutes, and that share is cooling down.
    private fun strike(share: String) {
        val round = strikeRounds[share] ?: 0
        val count = (strikes[share] ?: 0) + 1
        // The strike that reaches `STRIKES` is not stored; the count starts afresh after the
        // cool-down.
        if (count >= STRIKES) {
            strikes.remove(share)
            strikeRounds[share] = round + 1
            cooling += share
            timer.after(COOL_DOWN) { thread.post { cooling -= share } }
            return
        }
        strikes[share] = count
        timer.after(STRIKE_WINDOW) {
            thread.post {
                // Strikes from before a cool-down are not counted down again.
                if ((strikeRounds[share] ?: 0) != round) return@post
                val left = (strikes[share] ?: 0) - 1
                if (left > 0) strikes[share] = left else strikes.remove(share)
            }
        }
    }

    // Idempotent: whoever releases the question second finds nothing here.
    private fun release(fingerprint: Fingerprint, id: Int): Held? {
        val waiting = held.remove(fingerprint to id) ?: return null
        waiting.stopTimer()
        mutableAsking.value = mutableAsking.value.filterNot { it.nonce == waiting.question.nonce }
        return waiting
    }

    private fun take(peer: LinkPeer, offer: ShareMessage.Offer, files: List<File>) {
        val key = peer.fingerprint to offer.id
        val transfer = Incoming(peer, offer.id, files)
        incoming[key] = transfer
        // The sender is accepted before the user hears of it.
        link.send(peer.fingerprint, ShareMessages, ShareMessage.Accept(offer.id))
        // The names and the total are known from the offer alone, so the user is told
        // before the first byte arrives.
        if (files.isNotEmpty()) {
            events.receiving(peer, offer.id, files.map { it.name }, transfer.total, 0L)
        }
        // Text and links are delivered at once; files arrive as chunks.
        for (item in offer.items) when (item.kind) {
            "text" -> events.receivedText(peer, item.text!!)
            "url" -> events.receivedUrl(peer, item.url!!)
        }
    }

    private fun chunk(peer: LinkPeer, body: ByteArray) {
        val chunk = ShareMessages.parseChunk(body) ?: return
        val transfer = incoming[peer.fingerprint to chunk.id]
        if (transfer == null) {
            // Tell the sender the transfer is gone so it stops sending.
            link.send(peer.fingerprint, ShareMessages, ShareMessage.Result(chunk.id, false, "failed"))
            return
        }
        // Files arrive one after another: a chunk for a later file is only in order
        // once every file before it is complete.
        val position = transfer.files.indexOfFirst { it.item == chunk.item }
        // A chunk is in order only for the current file or a later one whose earlier files are all
        // complete. With files of 10 and 20 bytes and `current` 0, a chunk for the second file is
        // accepted only once the first has written 10. An unknown item gives position -1, which is
        // never in order.
        val inOrder = position >= transfer.current &&
            (transfer.current until position).all { transfer.files[it].written == transfer.files[it].size }
        val file = transfer.files.getOrNull(position)
        // A chunk that would take a file past its promised size fails the whole transfer.
        if (file == null || !inOrder || file.written + chunk.bytes.size > file.size) {
            return fail(transfer, "failed")
        }
        transfer.current = position

        try {
            // The sink is opened on the first chunk of a file and kept for the rest.
            val sink = file.sink ?: inbox.open(peer, file.name, file.mime, file.size)?.also { file.sink = it }
            if (sink == null) return fail(transfer, "failed")
            sink.write(chunk.bytes)
        } catch (e: Exception) {
            // Covers both opening and writing; reports "space" when the inbox can no longer hold
            // the rest.
            return fail(transfer, writeFailure(transfer))
        }
        file.written += chunk.bytes.size
        transfer.received += chunk.bytes.size

        // Acknowledge every fourth chunk, once its bytes are written.
        transfer.chunks += 1
        // Acks carry the running byte total, so they go after chunks 4, 8, 12 and so on.
        if (transfer.chunks % 4 == 0) {
            link.send(peer.fingerprint, ShareMessages, ShareMessage.Ack(transfer.id, transfer.received))
        }
        // Reports at least every `REPORT_BYTES` (1 MiB) and always at completion. With 64 KiB
        // chunks, that is every 16 chunks.
        if (transfer.received - transfer.reported >= REPORT_BYTES || transfer.received == transfer.total) {
            transfer.reported = transfer.received
            events.receiving(peer, transfer.id, transfer.files.map { it.name }, transfer.total, transfer.received)
        }

        // `Done` and the chunks come in on different channels, so `Done` can be handled before the
        // last chunk. `finish` then waits, and the last chunk completes it here.
        if (transfer.done) finish(transfer)
    }

    private fun done(peer: LinkPeer, id: Int) {
        val transfer = incoming[peer.fingerprint to id] ?: return
        transfer.done = true
        finish(transfer)
    }

    private fun finish(transfer: Incoming) {
        val peer = transfer.peer
        val id = transfer.id
        // Completion is judged against the sizes the offer promised.
        if (transfer.files.any { it.written != it.size }) return // wait for the remaining bytes
        val saved = try {
            buildList<SavedFile> {
                for (file in transfer.files) {
                    // A zero-length file gets no chunks, so its sink is first opened here.
                    val sink = file.sink ?: inbox.open(peer, file.name, file.mime, file.size)?.also { file.sink = it }
                        ?: error("no sink for ${file.name}")
                    // Committing can fail too.
                    add(sink.commit())
                    // Cleared after each commit so that, if a later file fails, `fail` aborts only
                    // the sinks not yet committed.
                    file.sink = null
                }
            }
        } catch (e: Exception) {
            // `fail` aborts whatever sinks are left.
            fail(transfer, "failed")
            return
        }
        // Removed only after every sink committed.
        incoming.remove(peer.fingerprint to id)
        link.send(peer.fingerprint, ShareMessages, ShareMessage.Result(id, true))
        // Offers with only text and links produce no file event.
        if (saved.isNotEmpty()) events.receivedFiles(peer, id, saved)
    }

    private fun writeFailure(transfer: Incoming): String {
        // A failing or unknown space query falls back to "failed".
        val free = runCatching { inbox.freeBytes() }.getOrNull() ?: return "failed"
        // With a 50 MB total, 30 MB received and 10 MB free, the reason is "space".
        return if (free < transfer.total - transfer.received) "space" else "failed"
    }

    private fun fail(transfer: Incoming, reason: String) {
        incoming.remove(transfer.peer.fingerprint to transfer.id)
        abort(transfer)
        link.send(transfer.peer.fingerprint, ShareMessages, ShareMessage.Result(transfer.id, false, reason))
        events.failed(transfer.peer, transfer.id, reason)
    }

    private fun abort(transfer: Incoming) {
        for (file in transfer.files) {
            // Each abort's failure is swallowed so the remaining sinks are still aborted.
            file.sink?.let { runCatching { it.abort() } }
            file.sink = null
        }
    }

    private fun forget(fingerprint: Fingerprint) {
        // Dropping a question this way sends no decline and counts no strike.
        for (key in held.keys.filter { it.first == fingerprint }) release(key.first, key.second)
        for (key in incoming.keys.filter { it.first == fingerprint }) {
            val transfer = incoming.remove(key) ?: continue
            abort(transfer)
            // Tell the user a transfer with files is gone.
            if (transfer.files.isNotEmpty()) events.failed(transfer.peer, transfer.id, "disconnected")
        }
    }

    companion object {
        // Questions one share may have waiting at once.
        const val MAX_HELD_PER_SHARE = 4

        // Transfers and questions one peer may have at once.
        const val MAX_INCOMING = 4

        // How many bytes between progress reports.
        const val REPORT_BYTES = 1024L * 1024L

        // Strikes within `STRIKE_WINDOW` that start a cool-down.
        const val STRIKES = 3
        val STRIKE_WINDOW = 10.minutes
        val COOL_DOWN = 10.minutes
    }
}
