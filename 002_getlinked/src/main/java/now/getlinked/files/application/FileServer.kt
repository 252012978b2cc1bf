package now.getlinked.files.application

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

import now.getlinked.files.domain.DevicePath
import now.getlinked.files.domain.DevicePlace
import now.getlinked.files.domain.FileMessage
import now.getlinked.files.domain.FileMessages
import now.getlinked.files.domain.FileMessages.Reason
import now.getlinked.files.ports.FolderWatch
import now.getlinked.files.ports.SharedStorage
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send

/**
 * Serves the files shared from this device to linked peers, over [LinkChannel] [FileMessages].
 *
 * Requests that only read run in parallel, up to [READERS] at once; changes to the files and streamed
 * writes with their data run one at a time, in the order they came. All of it runs on the [background]
 * dispatcher, so the storage calls may block.
 *
 * [watch], when given, tells the peers that listed a folder when that folder changes.
 *
 * [noAccess] runs when a request was refused because the storage has no access yet.
 */
class FileServer(
    private val link: LinkChannel,
    private val storage: SharedStorage,
    private val scope: CoroutineScope,
    private val background: CoroutineDispatcher,
    private val watch: FolderWatch? = null,
    private val noAccess: (Fingerprint) -> Unit = {},
) {
    /* Changes, streamed writes and their data, handled one at a time and in order by the changer. */
    private val changes = Channel<Change>(Channel.UNLIMITED)

    /** The reads running at once: at most [READERS]. */
    private val readers = Semaphore(READERS)

    // A single coroutine drains changes, so storage changes and writes never overlap and keep the
    // order they were queued in. The loop ends when close() closes the channel.
    private val changer = scope.launch(background) {
        // Keyed by peer and request id, because ids are only unique per peer. A second Write with
        // the same key replaces the first, and data with no matching Write is dropped without an
        // answer.
        val expecting = mutableMapOf<Pair<Fingerprint, Int>, FileMessage.Write>()
        for (change in changes) when (change) {
            is Change.Expect -> expecting[change.peer to change.request.id] = change.request
            is Change.Data -> expecting.remove(change.peer to change.id)?.let { request ->
                runTask(Task(change.peer, change.id) { write(change.peer, request, change.bytes) })
            }

            is Change.Forget -> expecting.keys.removeAll { it.first == change.peer }
            is Change.Run -> runTask(change.task)
        }
    }

    private val watching = Channel<Watching>(Channel.UNLIMITED)
    private val watcher = watch?.let { folderWatch ->
        scope.launch(background) {
            // the folders peers listed, with who listed them, least recently listed first
            val shown = mutableMapOf<String, MutableSet<Fingerprint>>()
            val changed = mutableSetOf<String>()
            var told = false

            // The callback only does trySend on an unlimited channel, so it never suspends the
            // watcher's thread. All state stays with this loop.
            fun rewatch() = folderWatch.watch(shown.keys.toSet()) { watching.trySend(Watching.Changed(it)) }

            for (signal in watching) when (signal) {
                is Watching.Listed -> {
                    // Removing and putting back moves the folder to the end of the map's insertion
                    // order. That keeps the first key the least recently listed.
                    val known = shown.remove(signal.folder)
                    shown[signal.folder] = (known ?: mutableSetOf()).apply { add(signal.peer) }
                    if (known == null) {
                        // Only a new folder can push the map past MAX_WATCHED, so evicting and
                        // rewatching happen only then. A relisted folder keeps the same watch set.
                        while (shown.size > MAX_WATCHED) shown.remove(shown.keys.first())
                        rewatch()
                    }
                }

                is Watching.Changed -> if (signal.folder in shown && changed.add(signal.folder) && !told) {
                    // told keeps at most one settle timer pending. Changes that arrive meanwhile
                    // just join changed, and a folder already in changed is not counted twice.
                    told = true
                    // A child of the watcher, so cancelling the watcher also stops a pending
                    // timer. Tell comes back through the channel, so only this loop touches shown
                    // and changed.
                    launch {
                        // Let the changes settle before telling
                        delay(CHANGE_SETTLE)
                        watching.trySend(Watching.Tell)
                    }
                }

                Watching.Tell -> {
                    told = false
                    // Each peer is told only the folders it listed. For example, changed {"/a",
                    // "/b"}, with "/a" listed by P and Q and "/b" by Q, sends P ["/a"] and Q
                    // ["/a", "/b"].
                    val byMac = changed
                        .flatMap { folder -> shown[folder].orEmpty().map { it to folder } }
                        .groupBy({ it.first }, { it.second })
                    // Cleared only when telling, so a change made after this starts a new timer.
                    changed.clear()
                    byMac.forEach { (peer, folders) ->
                        link.send(peer, FileMessages, FileMessage.Changed(folders))
                    }
                }

                is Watching.Forget -> {
                    val before = shown.size
                    shown.values.forEach { peers -> peers.remove(signal.peer) }
                    shown.entries.removeAll { entry -> entry.value.isEmpty() }
                    // Only rewatch when a folder lost its last peer; removing a peer from a shared
                    // folder changes nothing watched.
                    if (shown.size != before) rewatch()
                }
            }
        }
    }

    private val registrations: List<LinkRegistration> = listOf(
        link.handleInBackground(FileMessages, ::unreadable) { peer, message -> handle(peer, message) },
        link.handleInBackground(ChannelId.files) { peer, body ->
            FileMessages.dataOf(body)?.let { (id, bytes) -> changes.trySend(Change.Data(peer.fingerprint, id, bytes)) }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                // Goes through changes, so data already queued for this peer is handled before its
                // waiting writes are dropped.
                changes.trySend(Change.Forget(peer.fingerprint))
                watching.trySend(Watching.Forget(peer.fingerprint))
            }
        }),
    )

    fun close() {
        // Cancelled first so no new messages reach the channels being closed. The empty watch set
        // stops all folder watching.
        registrations.forEach(LinkRegistration::cancel)
        changes.close()
        changer.cancel()
        watching.close()
        watcher?.cancel()
        watch?.watch(emptySet()) { }
    }

    /** Tells a sender whose request this app can't read that it failed instead of waiting forever. */
    private fun unreadable(peer: LinkPeer, message: ControlMessage) {
        // Only requests wait for an answer; unreadable answers are ignored. Without an id, no
        // error can be addressed.
        if (message.type !in FileMessages.requests) return
        val id = FileMessages.idOf(message) ?: return
        link.send(peer.fingerprint, FileMessages, FileMessages.error(id, Reason.Failed))
    }

    private fun handle(peer: LinkPeer, message: FileMessage) {
        val mac = peer.fingerprint
        when (message) {
            is FileMessage.ListFolder -> serve(mac, message, reads = true) { list(mac, message) }
            is FileMessage.Stat -> serve(mac, message, reads = true) { stat(mac, message) }
            is FileMessage.Read -> serve(mac, message, reads = true) { read(mac, message) }
            is FileMessage.Thumbnail -> serve(mac, message, reads = true) { thumbnail(mac, message) }

            // Changes to the storage run one at a time, in order
            is FileMessage.MakeFolder -> serve(mac, message) { makeFolder(mac, message) }
            is FileMessage.Delete -> serve(mac, message) { delete(mac, message) }
            is FileMessage.Move -> serve(mac, message) { move(mac, message) }
            is FileMessage.Write -> changes.trySend(Change.Expect(mac, message))

            // answers, never sent to us
            is FileMessage.Listing, is FileMessage.EntryAnswer, is FileMessage.Done,
            is FileMessage.Error, is FileMessage.Changed -> {
            }
        }
    }

    /**
     * Requests that only read ([reads]) run in parallel, at most [READERS] at once. The others go to the
     * [changer], which runs them one at a time, in the order they came. The work returns its own answer.
     */
    private fun serve(peer: Fingerprint, request: FileMessage.Request, reads: Boolean = false, work: () -> () -> Unit) {
        val task = Task(peer, request.id, work)
        // Each read gets its own coroutine, so reads may finish and answer out of order.
        if (reads) scope.launch(background) { readers.withPermit { runTask(task) } }
        else changes.trySend(Change.Run(task))
    }

    /** Crashes are answered, so a request the device can't serve still gets one. */
    private fun runTask(task: Task) = runCatching(task.work)
        .getOrElse { fail(task.peer, task.id, Reason.Failed) }
        .invoke()

    private fun list(peer: Fingerprint, request: FileMessage.ListFolder): () -> Unit {
        refusal(request.path)?.let { return fail(peer, request.id, it) }
        val files = storage.list(request.path) ?: return fail(peer, request.id, missingOr(request.path))
        // Only listings that succeeded are watched. The path is normalised so "/a/" and "/a" share
        // one entry, and "" or "/" becomes "/".
        watch?.let { watching.trySend(Watching.Listed(peer, request.path.trimEnd('/').ifEmpty { "/" })) }
        return send(peer, FileMessages.listing(request.id, files))
    }

    private fun stat(peer: Fingerprint, request: FileMessage.Stat): () -> Unit {
        refusal(request.path)?.let { return fail(peer, request.id, it) }
        val file = storage.stat(request.path) ?: return fail(peer, request.id, Reason.Missing)
        return send(peer, listOf(FileMessages.entry(request.id, file)))
    }

    private fun read(peer: Fingerprint, request: FileMessage.Read): () -> Unit {
        refusal(request.path)?.let { return fail(peer, request.id, it) }
        // Reads are capped at 524_288 bytes. A length of 0 is allowed.
        if (request.offset < 0 || request.length !in 0..524_288) {
            return fail(peer, request.id, Reason.Failed)
        }
        val bytes = storage.read(request.path, request.offset, request.length)
            ?: return fail(peer, request.id, missingOr(request.path))
        val answer = FileMessages.data(request.id, bytes)
        // Data answers go on ChannelId.files, not on the FileMessages channel. The bytes are read
        // here and only sent when the answer runs.
        return { link.send(peer, ChannelId.files, answer) }
    }

    private fun thumbnail(peer: Fingerprint, request: FileMessage.Thumbnail): () -> Unit {
        refusal(request.path)?.let { return fail(peer, request.id, it) }
        if (request.size !in 1..1024) return fail(peer, request.id, Reason.Failed)
        // A thumbnail too large for one data message is treated like a missing one.
        val bytes = storage.thumbnail(request.path, request.size)?.takeIf { FileMessages.fits(it.size) }
            ?: return fail(peer, request.id, missingOr(request.path))
        val answer = FileMessages.data(request.id, bytes)
        return { link.send(peer, ChannelId.files, answer) }
    }

    private fun write(peer: Fingerprint, request: FileMessage.Write, bytes: ByteArray): () -> Unit {
        refusal(request.path, changes = true)?.let { return fail(peer, request.id, it) }
        // The data that came must be exactly the size the Write announced.
        if (request.offset < 0 || bytes.size != request.size) return fail(peer, request.id, Reason.Failed)
        // Writing onto a folder is refused as Exists rather than left to the storage.
        storage.stat(request.path)?.takeIf { it.isFolder }?.let {
            return fail(peer, request.id, Reason.Exists)
        }
        return done(peer, request.id, storage.write(request.path, request.offset, bytes))
    }

    /** Makes a folder anywhere shared, but never /storage itself or right under it. */
    private fun makeFolder(peer: Fingerprint, request: FileMessage.MakeFolder): () -> Unit {
        val path = request.path
        // refusal is checked before forbidden, so Denied for unshared paths and Access come first.
        // For example, "/storage/" trims to "/storage", and "/storage/x" has parent "/storage";
        // both are Denied.
        val forbidden = path.trimEnd('/') == "/storage" || DevicePath.parent(path) == "/storage"
        refusal(path)?.let { return fail(peer, request.id, it) }
        if (forbidden) return fail(peer, request.id, Reason.Denied)
        val existing = storage.stat(path)
        return when {
            // Making a folder that already exists counts as done.
            existing?.isFolder == true -> done(peer, request.id, true)
            existing != null -> fail(peer, request.id, Reason.Exists)
            else -> done(peer, request.id, storage.makeFolder(path))
        }
    }

    private fun delete(peer: Fingerprint, request: FileMessage.Delete): () -> Unit {
        refusal(request.path, changes = true)?.let { return fail(peer, request.id, it) }
        // Checked first so a missing path answers Missing rather than Failed.
        if (storage.stat(request.path) == null) return fail(peer, request.id, Reason.Missing)
        return done(peer, request.id, storage.delete(request.path))
    }

    private fun move(peer: Fingerprint, request: FileMessage.Move): () -> Unit {
        refusal(request.from, changes = true)?.let { return fail(peer, request.id, it) }
        refusal(request.to, changes = true)?.let { return fail(peer, request.id, it) }
        if (storage.stat(request.from) == null) return fail(peer, request.id, Reason.Missing)
        // A move never overwrites; an existing target answers Exists.
        if (storage.stat(request.to) != null) return fail(peer, request.id, Reason.Exists)
        return done(peer, request.id, storage.move(request.from, request.to))
    }

    /**
     * Why a path can't be served, or null if it can: it must be shared, a change ([changes]) must not touch
     * a protected place, and the storage needs access, which is asked for here when missing.
     */
    private fun refusal(path: String, changes: Boolean = false): Reason? = when {
        !FileMessages.isShared(path) -> Reason.Denied
        // Trimmed so "p/" matches protected place "p". Only changes are checked against protected
        // places; reads are not.
        changes && DevicePlace.isProtected(path.trimEnd('/')) -> Reason.Denied
        // Access is asked for again on every request refused for lack of it.
        !storage.hasAccess -> {
            storage.askForAccess()
            Reason.Access
        }

        else -> null
    }

    private fun missingOr(path: String): Reason =
        if (storage.stat(path) == null) Reason.Missing else Reason.Failed

    private fun done(peer: Fingerprint, id: Int, ok: Boolean): () -> Unit =
        if (ok) send(peer, listOf(FileMessage.Done(id))) else fail(peer, id, Reason.Failed);

    private fun fail(peer: Fingerprint, id: Int, reason: Reason): () -> Unit {
        val answer = send(peer, listOf(FileMessages.error(id, reason)))
        return if (reason != Reason.Access) answer else {
            {
                answer()
                // Launched after the error is sent, so the peer gets its answer before noAccess
                // runs.
                scope.launch { noAccess(peer) }
            }
        }
    }

    /** Sends the messages in order, stopping at the first that can't be sent. */
    private fun send(peer: Fingerprint, messages: List<FileMessage>): () -> Unit = {
        for (message in messages) if (!link.send(peer, FileMessages, message)) break
    }

    /**
     * Work for the [changer]: writes waiting on their data, that data, the sessions that closed
     * (dropping the writes still waiting on them), and queued tasks.
     */
    private sealed interface Change {
        class Expect(val peer: Fingerprint, val request: FileMessage.Write) : Change
        class Data(val peer: Fingerprint, val id: Int, val bytes: ByteArray) : Change
        class Run(val task: Task) : Change
        class Forget(val peer: Fingerprint) : Change
    }

    /** Reports about what a connected peer is looking at, to the loop that keeps those watches. */
    private sealed interface Watching {
        /** A peer listed [folder] ("/" when the path was empty after trimming). */
        class Listed(val peer: Fingerprint, val folder: String) : Watching

        /** The watch reported a change in this folder; it is not told at once. */
        class Changed(val folder: String) : Watching

        /** A peer's session closed. */
        class Forget(val peer: Fingerprint) : Watching

        /** [CHANGE_SETTLE] has passed: tell the peers what changed. */
        data object Tell : Watching
    }

    // work computes the answer and returns it as a lambda. runTask guards only that computation;
    // the returned answer runs after it.
    private class Task(val peer: Fingerprint, val id: Int, val work: () -> () -> Unit)

    companion object {
        /** At most this many folders are watched; the ones listed longest ago are dropped first. */
        const val MAX_WATCHED = 64

        /** How long to wait after a change before telling the peers, so a burst of changes goes out once. */
        val CHANGE_SETTLE = 300.milliseconds

        /** How many reads run at once. */
        const val READERS = 3
    }
}
