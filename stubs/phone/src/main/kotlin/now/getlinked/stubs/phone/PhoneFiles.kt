// Phone stand-in: its files folder (LINK_PHONE_HOME/files) served over the link by 002's own phone side — FileServer
// for files.*, ShareService for share.* (received files land in its Download folder) and BrowseHost for browse.*,
// whose downloads go out as shares. Paths never leave the folder.
package now.getlinked.stubs.phone

import java.io.File
import java.io.FileInputStream
import java.io.RandomAccessFile
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import now.getlinked.browsefiles.application.BrowseHost
import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseMessages
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.ports.BrowseShares
import now.getlinked.browsefiles.ports.BrowseStorage
import now.getlinked.browsefiles.ports.BrowseStorage.Outcome
import now.getlinked.files.application.FileServer
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePath
import now.getlinked.files.domain.FileMessages
import now.getlinked.files.ports.SharedStorage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.share.application.ShareService
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareEvents
import now.getlinked.share.ports.ShareInbox

/** The files folder as the phone's shared storage; "/" is the folder itself. */
class FolderStorage(private val root: File) : SharedStorage {
    override val hasAccess get() = root.isDirectory

    override fun askForAccess() { root.mkdirs() }

    private fun file(path: String): File? =
        File(root, path.trimStart('/')).takeIf { it.canonicalPath == root.canonicalPath || it.canonicalPath.startsWith(root.canonicalPath + File.separator) }

    private fun entry(file: File, path: String) = DeviceFile(
        file.name, path, if (Files.isSymbolicLink(file.toPath())) DeviceFile.Kind.LINK else if (file.isDirectory) DeviceFile.Kind.FOLDER else DeviceFile.Kind.FILE,
        if (file.isFile) file.length() else 0L, file.lastModified(),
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

/** files.*, share.* and browse.* over the files folder. */
object FilesFeature : PhoneFeature {
    override val offers = listOf(FileMessages.FEATURE, ShareMessages.FEATURE, BrowseMessages.FEATURE)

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
            override fun receivedText(from: LinkPeer, text: String) { state.clip(text); log("Phone: text shared by ${from.name}") }
            override fun receivedUrl(from: LinkPeer, url: String) = log("Phone: link shared by ${from.name}: $url")
            override fun receiving(from: LinkPeer, id: Int, names: List<String>, totalBytes: Long, receivedBytes: Long) = Unit
            override fun receivedFiles(from: LinkPeer, id: Int, files: List<SavedFile>) = log("Phone: received ${files.joinToString { it.name }} from ${from.name}")
            override fun failed(from: LinkPeer, id: Int, reason: String) = log("Phone: share $id from ${from.name} failed: $reason")
        }
        val share = ShareService(link, inbox, events)
        val storage = object : BrowseStorage {
            override val homeName = "Phone"
            private fun file(path: BrowsePath) = File(root, path.wire)

            override fun list(path: BrowsePath, max: Int): Outcome<List<BrowseEntry>> {
                val folder = file(path)
                if (!folder.exists()) return Outcome.Missing
                val entries = folder.listFiles() ?: return Outcome.NoAccess
                if (entries.size > max) return Outcome.TooBig
                return Outcome.Done(entries.filter { BrowsePath.shown(it.name, path.isRoot) }.map { BrowseEntry(it.name, it.isDirectory, if (it.isFile) it.length() else 0, it.lastModified()) })
            }

            override fun pack(paths: List<BrowsePath>, maxPart: Long, progress: (Long, Long) -> Unit, cancelled: () -> Boolean): Outcome<List<Outgoing.File>> {
                val chosen = paths.map(::file)
                if (chosen.any { !it.exists() }) return Outcome.Missing
                val bytes = chosen.sumOf { f -> f.walk().filter { it.isFile }.sumOf { it.length() } }
                var done = 0L
                return Outcome.Done(chosen.map { picked ->
                    if (cancelled()) return Outcome.Cancelled
                    if (picked.isFile) return@map ShareFile(picked).also { done += picked.length(); progress(done, bytes) }
                    val zip = File.createTempFile("browse", ".zip").apply { deleteOnExit() }
                    ZipOutputStream(zip.outputStream()).use { out ->
                        for (f in picked.walk().filter { it.isFile }) {
                            if (cancelled()) return Outcome.Cancelled
                            out.putNextEntry(ZipEntry(f.relativeTo(picked.parentFile).invariantSeparatorsPath)); f.inputStream().use { it.copyTo(out) }
                            done += f.length(); progress(done, bytes)
                        }
                    }
                    if (zip.length() > maxPart) return Outcome.TooBig
                    ShareFile(zip, picked.name + ".zip")
                })
            }
        }
        val shares = object : BrowseShares {
            override fun send(to: Fingerprint, files: List<Outgoing.File>) = share.send(to, files)
            override fun cancel(id: Int) = share.cancel(id)
        }
        val browse = BrowseHost(link, storage, shares, MutableStateFlow(true), { true }, emptyFlow(), scope, Dispatchers.IO, clock = System::currentTimeMillis, log = log)
        return listOf(LinkRegistration { files.close() }, LinkRegistration { share.close() }, LinkRegistration { browse.close() })
    }
}
