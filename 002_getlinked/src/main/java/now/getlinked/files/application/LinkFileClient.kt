package now.getlinked.files.application

import kotlin.collections.ArrayDeque
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.FileMessage
import now.getlinked.files.domain.FileMessages
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send

/**
 * Asks a connected device for its files over a [LinkChannel].
 */
class LinkFileClient(
    private val link: LinkChannel,
    private val linkContext: CoroutineContext,
    private val timeout: Duration = 30.seconds,
) {
    /**
     * pending and nextId are not synchronized. start, abandon, the peer-closed cleanup and close
     * reach them through linkContext.
     */
    private val confined = CoroutineScope(linkContext)
    /**
     * Each request takes the next id, starting at 1.
     */
    private var nextId = 1
    internal val pending = mutableMapOf<Int, Pending>()

    /** Why the most recent failed request failed: the wire reason or a local failure. */
    @Volatile
    var lastFailure: FileMessages.Reason? = null
        private set

    /**
     * Called with the peer and the folders it reports as changed. It runs on the link's
     * background handler, so it should hand off quickly.
     */
    @Volatile
    var onChanged: ((Fingerprint, List<String>) -> Unit)? = null

    private val registrations =
        listOf(
            link.handleInBackground(FileMessages) { peer, message ->
                when (message) {
                    is FileMessage.Listing -> {
                        confined.launch { listed(peer, message) }
                    }

                    is FileMessage.EntryAnswer -> {
                        // A reply naming an id that belongs to another peer is ignored.
                        confined.launch { if (waiting(peer, message.id) != null) answer(message.id, Answer.Entry(message.entry)) }
                    }

                    is FileMessage.Done -> {
                        confined.launch { if (waiting(peer, message.id) != null) answer(message.id, Answer.Done) }
                    }

                    is FileMessage.Error -> {
                        confined.launch {
                            if (waiting(peer, message.id) != null) {
                                answer(message.id, Answer.Failed(FileMessages.Reason.fromWire(message.reason)))
                            }
                        }
                    }

                    is FileMessage.Changed -> {
                        onChanged?.invoke(peer.fingerprint, message.folders)
                    }

                    is FileMessage.Request -> {
                        // This side only sends requests, so incoming ones are ignored.
                        Unit
                    }
                }
            },
            link.handleInBackground(ChannelId.files) { peer, body ->
                val (id, bytes) = FileMessages.dataOf(body) ?: return@handleInBackground
                confined.launch { if (waiting(peer, id) != null) answer(id, Answer.Data(bytes)) }
            },
            link.observeSessions(
                object : SessionListener {
                    override fun closed(peer: LinkPeer) {
                        // Cleanup runs through linkContext like every other change to pending.
                        // Requests to a peer that went away will never be answered.
                        confined.launch { closeRegistrations(this@LinkFileClient, peer) }
                    }
                },
            ),
        )

    suspend fun list(
        peer: Fingerprint,
        folder: String,
    ): List<DeviceFile>? {
        val answer = ask(peer) { FileMessage.ListFolder(it, folder) } as? Answer.Listing ?: return null
        // Entries that fileOf can't turn into a DeviceFile are dropped.
        return answer.entries.mapNotNull { FileMessages.fileOf(folder, it) }
    }

    suspend fun stat(
        peer: Fingerprint,
        path: String,
    ): DeviceFile? {
        val answer = ask(peer) { FileMessage.Stat(it, path) } as? Answer.Entry ?: return null
        // The parent folder comes from the path. "/a/b/" becomes "/a", and "/x" becomes "/".
        return FileMessages.fileOf(path.trimEnd('/').substringBeforeLast('/').ifEmpty { "/" }, answer.entry)
    }

    /**
     * Streams [path] in chunks to [into], keeping several reads in flight. [into] returns false to
     * stop early. Returns whether the whole file was read.
     */
    suspend fun read(
        peer: Fingerprint,
        path: String,
        into: suspend (ByteArray) -> Boolean,
    ): Boolean {
        val chunk = 524288
        val window = 8
        val inFlight = ArrayDeque<Call>()
        var offset = 0L

        suspend fun next() {
            val at = offset
            offset += chunk
            inFlight.addLast(start(peer) { FileMessage.Read(it, path, at, chunk) })
        }

        return try {
            // Eight reads of 512 KiB go out before any answer, so up to 4 MiB is outstanding. Each
            // answer consumed sends one more read.
            repeat(window) { next() }
            while (inFlight.isNotEmpty()) {
                val call = inFlight.removeFirst()
                val answer = finish(call)
                // An error, timeout or unexpected answer type ends the read as incomplete.
                val bytes = (answer as? Answer.Data)?.bytes ?: return false
                if (bytes.isNotEmpty() && !into(bytes)) return false
                // A reply shorter than chunk marks the end of the file. For 1,200,000 bytes the
                // replies are 524288, 524288 and 151424, so the third ends the read. Reads already
                // sent past the end are abandoned in finally.
                if (bytes.size < chunk) return true
                next()
            }
            false
        } finally {
            // A stopped or failed read still has requests in flight; forget them.
            inFlight.forEach { abandon(it) }
        }
    }

    /**
     * Writes [size] bytes to [path], pulling each chunk from [chunk] (offset, length) and keeping
     * several writes in flight. Returns false when any write failed or [chunk] didn't supply the
     * bytes asked for.
     */
    suspend fun write(
        peer: Fingerprint,
        path: String,
        size: Long,
        chunk: suspend (offset: Long, length: Int) -> ByteArray?,
    ): Boolean {
        val window = 8
        val inFlight = ArrayDeque<Call>()
        var offset = 0L

        return try {
            // do-while sends at least one write, so a zero-size file still sends one empty write
            // at offset 0.
            do {
                // The oldest write is awaited only once eight are outstanding, which keeps at most
                // eight in flight.
                if (inFlight.size == window && finish(inFlight.removeFirst()) !is Answer.Done) return false
                // For size 1,200,000 the lengths are 524288, 524288 and 151424.
                val length = minOf(524288L, size - offset).toInt()
                val bytes = chunk(offset, length) ?: return false
                // A short buffer would disagree with the length sent in the Write message.
                if (bytes.size != length) return false
                val at = offset
                inFlight.addLast(start(peer, bytes) { FileMessage.Write(it, path, at, length) })
                offset += length
            } while (offset < size)
            while (inFlight.isNotEmpty()) {
                if (finish(inFlight.removeFirst()) !is Answer.Done) return false
            }
            true
        } finally {
            // A failed write still has requests in flight; forget them.
            inFlight.forEach { abandon(it) }
        }
    }

    suspend fun thumbnail(
        peer: Fingerprint,
        path: String,
        size: Int,
    ): ByteArray? {
        val answer =
            ask(peer) {
                // The size is clamped, so 0 asks for 1 and 4000 asks for 1024.
                FileMessage.Thumbnail(it, path, size.coerceIn(1, 1024))
            } as? Answer.Data
        return answer?.bytes
    }

    suspend fun makeFolder(
        peer: Fingerprint,
        path: String,
    ): Boolean = ask(peer) { FileMessage.MakeFolder(it, path) } is Answer.Done

    suspend fun delete(
        peer: Fingerprint,
        path: String,
    ): Boolean = ask(peer) { FileMessage.Delete(it, path) } is Answer.Done

    suspend fun move(
        peer: Fingerprint,
        from: String,
        to: String,
    ): Boolean = ask(peer) { FileMessage.Move(it, from, to) } is Answer.Done

    /** Whether [device] is connected and offers files. */
    fun serves(device: Fingerprint): Boolean = link.connected.value.any { it.fingerprint == device && FileMessages.servesFiles(it) }

    fun close() {
        registrations.forEach { it.cancel() }
        // Handlers are cancelled first so no answer races the failures. Every waiting request then
        // fails.
        confined.launch { pending.keys.toList().forEach { answer(it, Answer.Failed(FileMessages.Reason.Failed)) } }
    }

    private suspend fun ask(
        peer: Fingerprint,
        message: (Int) -> FileMessage.Request,
    ): Answer = finish(start(peer, null, message))

    private suspend fun start(
        peer: Fingerprint,
        data: ByteArray? = null,
        message: (Int) -> FileMessage.Request,
    ): Call =
        withContext(linkContext) {
            val id = nextId++
            val waiting = Pending(peer)
            pending[id] = waiting
            // The request goes out before its data; a request that couldn't be sent is forgotten.
            val sent = link.send(peer, FileMessages, message(id)) && (data == null || link.send(peer, ChannelId.files, FileMessages.data(id, data)))
            if (sent) {
                Call(id, waiting)
            } else {
                pending.remove(id)
                Call(id, null)
            }
        }

    private suspend fun finish(call: Call): Answer {
        // A request that never left has nothing to forget: it was never recorded.
        val waiting = call.pending ?: return failed(FileMessages.Reason.Failed)
        // The timeout applies per request. After it, the id is forgotten, so a late reply finds no
        // waiter and is dropped.
        val reply = withTimeoutOrNull(timeout) { awaitAnswer(waiting) }
        if (reply == null) abandon(call)
        val result = reply ?: Answer.Failed(FileMessages.Reason.Failed)
        // Wire errors, timeouts and unsent requests all record lastFailure. Successful requests
        // leave the previous value.
        if (result is Answer.Failed) lastFailure = result.reason
        return result
    }

    private suspend fun abandon(call: Call) {
        // Runs even when the caller is cancelled, so the request is always forgotten.
        withContext(NonCancellable + linkContext) { pending.remove(call.id) }
    }

    private fun failed(reason: FileMessages.Reason): Answer =
        Answer.Failed(reason).also {
            lastFailure = reason
        }

    private fun listed(
        peer: LinkPeer,
        message: FileMessage.Listing,
    ) {
        val waiting = waiting(peer, message.id) ?: return
        waiting.entries.addAll(message.entries)
        // A listing may arrive in several messages. Entries accumulate until one arrives with more
        // false.
        if (!message.more) answer(message.id, Answer.Listing(waiting.entries.toList()))
    }

    /** The request answered by an identifier is only honored from the peer asked. */
    private fun waiting(
        peer: LinkPeer,
        id: Int,
    ): Pending? = pending[id]?.takeIf { it.peer == peer.fingerprint }

    internal fun answer(
        id: Int,
        value: Answer,
    ) {
        // Removing before completing means an id is answered at most once. Duplicate or late
        // replies find nothing.
        pending.remove(id)?.answer?.complete(value)
    }

    internal sealed interface Answer {
        class Listing(
            val entries: List<FileMessages.Entry>,
        ) : Answer

        class Entry(
            val entry: FileMessages.Entry,
        ) : Answer

        class Data(
            val bytes: ByteArray,
        ) : Answer

        class Failed(
            val reason: FileMessages.Reason,
        ) : Answer

        object Done : Answer
    }

    internal class Pending(
        val peer: Fingerprint,
    ) {
        val answer = CompletableDeferred<Answer>()
        val entries = mutableListOf<FileMessages.Entry>()
    }

    private class Call(
        val id: Int,
        val pending: Pending?,
    )
}
