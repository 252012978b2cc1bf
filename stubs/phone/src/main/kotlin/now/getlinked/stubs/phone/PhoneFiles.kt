// Phone stand-in: its files folder (LINK_PHONE_HOME/files) served over the link by 002's own phone side — FileServer
// for files.* and ShareService for share.* (received files land in its Download folder, a guest's after its user's answer
// where the share asks first; "share <file or text>" sends one) — and BrowseClient for browse.*, the phone browsing a
// Mac's home folder. Paths never leave the folder.
package now.getlinked.stubs.phone

import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import now.getlinked.browsefiles.application.BrowseClient
import now.getlinked.browsefiles.application.BrowseFolder
import now.getlinked.clipboard.domain.Clip
import now.getlinked.devicesharing.application.ShareStandings
import now.getlinked.files.application.FileServer
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePath
import now.getlinked.files.domain.DevicePlace
import now.getlinked.files.domain.FileMessages
import now.getlinked.files.ports.SharedStorage
import now.getlinked.link.application.LinkSessions
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.share.application.PeerAskPolicy
import now.getlinked.share.application.ShareService
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.AcceptedPeer
import now.getlinked.share.ports.AlwaysAccepted
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareEvents
import now.getlinked.share.ports.ShareInbox

/** The files folder as the phone's shared storage: its internal storage [DevicePlace.INTERNAL] is the folder itself. */
class FolderStorage(private val root: File) : SharedStorage {
    override val hasAccess get() = root.isDirectory

    override fun askForAccess() { root.mkdirs() }

    private fun file(path: String): File? = path.takeIf { it == DevicePlace.INTERNAL || it.startsWith(DevicePlace.INTERNAL + "/") }
        ?.let { File(root, it.removePrefix(DevicePlace.INTERNAL).trimStart('/')) }
        ?.takeIf { it.canonicalPath == root.canonicalPath || it.canonicalPath.startsWith(root.canonicalPath + File.separator) }

    private fun entry(file: File, path: String) = DeviceFile(
        file.name, path, if (Files.isSymbolicLink(file.toPath())) DeviceFile.Kind.LINK else if (file.isDirectory) DeviceFile.Kind.FOLDER else DeviceFile.Kind.FILE,
        if (file.isFile) file.length() else 0L, file.lastModified() / 1000,
    )

    override fun list(folder: String) = file(folder)?.listFiles()?.map { entry(it, DevicePath.join(folder, it.name)) }

    override fun stat(path: String) = file(path)?.takeIf { it.exists() }?.let { entry(it, path) }

    override fun read(path: String, offset: Long, length: Int): ByteArray? = file(path)?.takeIf { it.isFile }?.let { file ->
        RandomAccessFile(file, "r").use { raf ->
            val bytes = ByteArray(minOf(length.toLong(), (raf.length() - offset).coerceAtLeast(0)).toInt())
            raf.seek(offset); raf.readFully(bytes); bytes
        }
    }

    override fun write(path: String, offset: Long, bytes: ByteArray) = file(path)?.let { file ->
        runCatching { RandomAccessFile(file, "rw").use { it.seek(offset); it.write(bytes) } }.isSuccess
    } ?: false

    override fun makeFolder(path: String) = file(path)?.mkdir() ?: false

    override fun move(from: String, to: String) = file(from)?.let { a -> file(to)?.let { b -> a.renameTo(b) } } ?: false

    override fun delete(path: String) = file(path)?.takeIf { it != root }?.deleteRecursively() ?: false
}

/** A file read in chunks for a share. */
private class ShareFile(private val file: File, override val name: String = file.name) : Outgoing.File {
    private val input by lazy { FileInputStream(file) }
    override val mime: String = Files.probeContentType(file.toPath()) ?: "application/octet-stream"
    override val size = file.length()
    override fun read(max: Int): ByteArray = input.readNBytes(max)
    override fun close() = input.close()
}

/** files.* and share.* over the files folder, browse.* towards a Mac. */
object FilesFeature : PhoneFeature {
    override val offers = listOf(FileMessages.FEATURE, ShareMessages.FEATURE)

    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val root = state.files
        val download = File(root, "Download")
        val files = FileServer(link, FolderStorage(root), scope, Dispatchers.IO)
        val inbox = object : ShareInbox {
            override fun enabled() = true
            override fun freeBytes() = download.usableSpace
            override fun guestReserveBytes() = 0L
            override fun open(from: LinkPeer, name: String, mime: String, size: Long): ShareInbox.Sink {
                download.mkdirs()
                val base = DevicePath.name(name).ifBlank { "file" }
                val target = generateSequence(0) { it + 1 }.map { n -> File(download, if (n == 0) base else "${base.substringBeforeLast('.')} ($n)${base.substring(base.substringBeforeLast('.').length)}") }.first { !it.exists() }
                val out = target.outputStream()
                return object : ShareInbox.Sink {
                    override fun write(bytes: ByteArray) = out.write(bytes)
                    override fun commit(): SavedFile { out.close(); return SavedFile(target.name, target.path, mime) }
                    override fun abort() { out.close(); target.delete() }
                }
            }
        }
        val events = object : ShareEvents {
            override fun receivedText(from: LinkPeer, text: String) { state.clip(Clip.Text(text)); log("Phone: text shared by ${from.name}") }
            override fun receivedUrl(from: LinkPeer, url: String) = log("Phone: link shared by ${from.name}: $url")
            override fun receiving(from: LinkPeer, id: Int, names: List<String>, totalBytes: Long, receivedBytes: Long) = Unit
            override fun receivedFiles(from: LinkPeer, id: Int, files: List<SavedFile>) = log("Phone: received ${files.joinToString { it.name }} from ${from.name}")
            override fun failed(from: LinkPeer, id: Int, reason: String) = log("Phone: share $id from ${from.name} failed: $reason")
        }
        // It asks as the Mac's receiver does (002's PeerAskPolicy over ShareStandings): a guest of one of its shares waits
        // for its user's answer while the share asks first (filesAsk) and wasn't always accepted; its account's own
        // devices never ask. The shares are the hosted ones behind its peers; it links no device shared with it.
        val accepted = mutableSetOf<AcceptedPeer>()
        val always = object : AlwaysAccepted {
            override fun contains(entry: AcceptedPeer) = entry in accepted
            override fun add(entry: AcceptedPeer) { accepted += entry }
            override fun remove(entry: AcceptedPeer) { accepted -= entry }
            override fun all() = accepted.toList()
        }
        val standings = ShareStandings({ (link as? LinkSessions)?.own }, { link.connected.value.mapNotNull { state.cloud?.shares?.hostedShare(it) } }, { emptyList() }, { true })
        val share = ShareService(link, inbox, events, ask = PeerAskPolicy(standings, always))
        // The oldest ask waiting is logged; "share-accept", "share-decline" and "share-always" answer it.
        val asks = scope.launch {
            share.asking.map { it.firstOrNull() }.distinctUntilChanged().collect { ask ->
                ask?.let { log("Phone: ${it.name} asks to send ${(it.files.map { f -> "${f.name} (${f.size} bytes)" } + it.texts).joinToString()}") }
            }
        }
        fun answer(how: (Long) -> Unit): (String) -> Unit = { share.asking.value.firstOrNull()?.let { how(it.nonce) } ?: log("Phone: no share is waiting") }
        state.commands["share-accept"] = answer(share::accept)
        state.commands["share-decline"] = answer(share::decline)
        state.commands["share-always"] = answer(share::alwaysAccept)
        // The phone's user browsing a Mac that lets it (browse.available): its home folder is listed and logged, and
        // the commands "browse <path>" and "download <name>" go on from there; downloads arrive as shares.
        val browse = BrowseClient(link, scope)
        val watch = scope.launch {
            launch { browse.availability.collect { all -> all.entries.firstOrNull { it.value.available && browse.state.value?.mac != it.key }?.let { browse.open(it.key) } } }
            browse.state.map { view -> (view?.folder as? BrowseFolder.Entries)?.let { "${view.home ?: "Mac"}/${view.path.wire}: " + it.entries.joinToString { e -> e.name + if (e.folder) "/" else "" } } }
                .distinctUntilChanged().collect { listed -> listed?.let { log("Phone: $it") } }
        }
        state.commands["browse"] = { path ->
            browse.state.value?.let { view -> browse.crumb(0); path.split('/').filter { it.isNotBlank() }.forEach(browse::openFolder) } ?: log("Phone: no Mac to browse")
        }
        state.commands["download"] = { name -> browse.toggle(name); browse.download() }
        state.commands["share"] = { what ->
            // Files named with '|' between them go as one share.
            val files = what.split('|').map(::File)
            val items = if (files.all { it.isFile }) files.map(::ShareFile) else listOf(if (what.startsWith("https://") || what.startsWith("http://")) Outgoing.Url(what) else Outgoing.Text(what))
            link.connected.value.filter { ShareMessages.takesShares(it) }.forEach { share.send(it.fingerprint, items) }
        }
        return listOf(LinkRegistration { files.close() }, LinkRegistration { asks.cancel(); share.close() }, LinkRegistration { watch.cancel(); browse.shutdown() })
    }
}
