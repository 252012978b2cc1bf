package now.getlinked.mac.browsefiles.adapters

import java.io.IOException
import java.io.InputStream
import java.nio.file.AccessDeniedException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.domain.BrowseSelection
import now.getlinked.browsefiles.ports.BrowseStorage
import now.getlinked.share.ports.Outgoing

/**
 * BROWSE FILES: the Mac's file menu, read straight off the real disk.
 *
 * Every path arriving from a phone is a list of NAMES relative to [root]. It is
 * walked from [root], resolved to its real path and refused unless that real
 * path stays under Home with only shown names on the way, so `..` or a symlink
 * pointing out of Home can't reach anything outside it.
 */
class HomeBrowseStorage(
    private val root: Path = Path.of(System.getProperty("user.home")),
    private val temp: Path = Path.of(System.getProperty("java.io.tmpdir"), "link-browse"),
    private val log: (String) -> Unit = {},
) : BrowseStorage {

    // A root with no file name, such as the filesystem root, is shown as "Home".
    override val homeName: String = root.fileName?.toString() ?: "Home"

    // Real paths are compared against this. If Home is reached through a symlink, its real path is
    // what they must start with.
    private val realRoot: Path by lazy { runCatching { root.toRealPath() }.getOrElse { root.toAbsolutePath().normalize() } }

    /** The on-disk path for [path], or null when it isn't a real folder under Home. */
    private fun resolve(path: BrowsePath): Path? {
        val walked = path.names.fold(root) { at, name -> at.resolve(name) }
        val real = try {
            walked.toRealPath()
        } catch (_: IOException) {
            return null
        }
        return if (inside(real)) real else null
    }

    /** True when [real] sits at or below [realRoot] with no excluded name on the way. */
    private fun inside(real: Path): Boolean {
        if (!real.startsWith(realRoot)) return false
        // Relativizing Home to itself gives a single empty name. That name is dropped, so Home
        // itself counts as inside.
        val below = realRoot.relativize(real).map { it.toString() }.filter { it.isNotEmpty() }
        // The first name below Home is judged by the same root rule that list uses for Home's own
        // children.
        return below.withIndex().all { (index, name) -> BrowsePath.shown(name, isRoot = index == 0) }
    }

    /** Whether [path] names something on disk, without judging where it leads. */
    private fun exists(path: BrowsePath): Boolean =
        Files.exists(path.names.fold(root) { at, name -> at.resolve(name) }, LinkOption.NOFOLLOW_LINKS)

    override fun list(path: BrowsePath, max: Int): BrowseStorage.Outcome<List<BrowseEntry>> {
        val folder = resolve(path)
            ?: return if (exists(path)) BrowseStorage.Outcome.Outside else BrowseStorage.Outcome.Missing
        // A path that resolves to a regular file is reported as Missing here.
        if (!Files.isDirectory(folder)) return BrowseStorage.Outcome.Missing
        return try {
            val entries = ArrayList<BrowseEntry>()
            Files.newDirectoryStream(folder).use { stream ->
                stream.forEach { child ->
                    val name = child.fileName.toString()
                    if (BrowsePath.shown(name, isRoot = folder == realRoot)) entry(child, name)?.let(entries::add)
                }
            }
            // Descending on the folder flag puts folders first. The max is applied after sorting,
            // so rows are cut from the end of the sorted order.
            BrowseStorage.Outcome.Done(
                entries
                    .sortedWith(compareByDescending<BrowseEntry> { it.folder }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.name })
                    .take(max),
            )
        } catch (_: AccessDeniedException) {
            BrowseStorage.Outcome.NoAccess
        } catch (e: FileSystemException) {
            // A denial can also arrive as a plain FileSystemException whose reason says "not permitted".
            if (e.reason.orEmpty().contains("not permitted", ignoreCase = true)) BrowseStorage.Outcome.NoAccess else BrowseStorage.Outcome.Failed
        } catch (e: IOException) {
            log("Browse files: couldn't list a folder (${e.javaClass.simpleName})")
            BrowseStorage.Outcome.Failed
        }
    }

    /** One row, with a symlink shown as what it ultimately is, or skipped when it escapes Home. */
    private fun entry(child: Path, name: String): BrowseEntry? {
        val target = if (Files.isSymbolicLink(child)) {
            // A link that can't be resolved, or that lands outside Home, is dropped. A kept link
            // shows its own name with its target's attributes.
            runCatching { child.toRealPath() }.getOrNull()?.takeIf(::inside) ?: return null
        } else {
            child
        }
        // A row whose attributes can't be read is skipped and does not fail the whole listing.
        val attrs = runCatching { Files.readAttributes(target, BasicFileAttributes::class.java) }.getOrNull() ?: return null
        return when {
            attrs.isDirectory -> BrowseEntry(name, folder = true, modified = attrs.lastModifiedTime().toMillis())
            attrs.isRegularFile -> BrowseEntry(name, size = attrs.size(), modified = attrs.lastModifiedTime().toMillis())
            else -> null
        }
    }

    override fun pack(
        paths: List<BrowsePath>,
        maxPart: Long,
        progress: (Long, Long) -> Unit,
        cancelled: () -> Boolean,
    ): BrowseStorage.Outcome<List<Outgoing.File>> {
        // Every path is resolved before anything opens. The first one that fails ends the call:
        // Outside if something by that name exists without following links, Missing if nothing
        // does.
        val resolved = paths.map { path -> resolve(path)?.let { path to it } ?: return if (exists(path)) BrowseStorage.Outcome.Outside else BrowseStorage.Outcome.Missing }
        try {
            // A selection sent as is goes as its one plain file, without a zip.
            if (BrowseSelection.sendsAsIs(paths) { Files.isDirectory(resolved.first().second) }) {
                val file = resolved.single().second
                if (!Files.isRegularFile(file)) return BrowseStorage.Outcome.Missing
                val size = Files.size(file)
                if (size > maxPart) return BrowseStorage.Outcome.TooBig
                // No deleteOnClose here, so closing this file leaves the user's own file on disk.
                val stream = Files.newInputStream(file)
                // Nothing is zipped, so progress jumps straight to complete.
                progress(size, size)
                return BrowseStorage.Outcome.Done(listOf(StreamFile(file.fileName.toString(), mimeOf(file.fileName.toString()), size, stream, null)))
            }

            // Walk the selection first so the progress total is real before a byte goes out.
            val pieces = ArrayList<Piece>()
            // Home itself has no name of its own, so its contents are filed under homeName.
            for ((path, real) in resolved) collect(real, path.name ?: homeName, pieces, cancelled)
            if (cancelled()) return BrowseStorage.Outcome.Cancelled
            // A piece larger than a whole part could never fit, so the request is refused before
            // any zip is written.
            if (pieces.any { it.size > maxPart }) return BrowseStorage.Outcome.TooBig

            val parts = split(pieces, maxPart)
            val total = pieces.sumOf { it.size }
            var done = 0L
            Files.createDirectories(temp)
            val zips = ArrayList<Outgoing.File>()
            parts.forEachIndexed { index, part ->
                val name = BrowseSelection.zipName(paths, homeName, index + 1, parts.size)
                val zip = Files.createTempFile(temp, "browse-", ".zip")
                try {
                    // Level 1 is the fastest deflate setting.
                    Files.newOutputStream(zip).buffered(BUFFER).let(::ZipOutputStream).use { out ->
                        out.setLevel(1)
                        for (piece in part) {
                            if (cancelled()) throw Stopped()
                            val entry = ZipEntry(piece.entry)
                            // A file whose time can't be read is stamped 0 instead of failing the
                            // zip.
                            entry.time = runCatching { Files.getLastModifiedTime(piece.file).toMillis() }.getOrDefault(0L)
                            out.putNextEntry(entry)
                            // Entries ending in "/" are folders and carry no data.
                            if (!piece.entry.endsWith("/")) {
                                Files.newInputStream(piece.file).use { input ->
                                    val chunk = ByteArray(BUFFER)
                                    while (true) {
                                        val read = input.read(chunk)
                                        if (read < 0) break
                                        out.write(chunk, 0, read)
                                        done += read
                                        progress(done, total)
                                        if (cancelled()) throw Stopped()
                                    }
                                }
                            }
                            out.closeEntry()
                        }
                    }
                } catch (e: Throwable) {
                    // A half-written zip is deleted, along with every part already made.
                    Files.deleteIfExists(zip)
                    // Closing each finished part deletes its temp zip.
                    zips.forEach { runCatching { it.close() } }
                    throw e
                }
                // The size is read after the zip stream has closed, so it includes the central
                // directory.
                zips.add(StreamFile(name, "application/zip", Files.size(zip), null, zip))
            }
            return BrowseStorage.Outcome.Done(zips)
        } catch (_: Stopped) {
            return BrowseStorage.Outcome.Cancelled
        } catch (_: AccessDeniedException) {
            return BrowseStorage.Outcome.NoAccess
        } catch (e: FileSystemException) {
            return if (e.reason.orEmpty().contains("not permitted", ignoreCase = true)) BrowseStorage.Outcome.NoAccess else BrowseStorage.Outcome.Failed
        } catch (e: IOException) {
            log("Browse files: couldn't zip a download (${e.javaClass.simpleName})")
            return BrowseStorage.Outcome.Failed
        }
    }

    private class Piece(val file: Path, val entry: String, val size: Long)

    private class Stopped : RuntimeException()

    /** Every file under [real], each filed under [base]; symlinks are left out entirely. */
    private fun collect(real: Path, base: String, into: MutableList<Piece>, cancelled: () -> Boolean) {
        if (cancelled()) return
        /**
         * Links are not followed. Anything that is neither a regular file nor a folder is skipped
         * without a row.
         */
        val attrs = Files.readAttributes(real, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
        when {
            attrs.isRegularFile -> into.add(Piece(real, base, attrs.size()))
            attrs.isDirectory -> {
                into.add(Piece(real, "$base/", 0)) // a folder survives the trip even when it's empty
                // The listing is read and closed before recursing. Sorting by name keeps entry
                // order the same from run to run.
                Files.newDirectoryStream(real).use { it.toList() }
                    .sortedBy { it.fileName.toString() }
                    .forEach { child ->
                        val name = child.fileName.toString()
                        // Symlinks are left out of zips.
                        if (BrowsePath.shown(name, isRoot = real == realRoot) && !Files.isSymbolicLink(child)) {
                            collect(child, "$base/$name", into, cancelled)
                        }
                    }
            }
        }
    }

    /** Greedy bins under [maxPart], with each entry's zip overhead counted in. */
    private fun split(pieces: List<Piece>, maxPart: Long): List<List<Piece>> {
        // The list starts with one empty part, so even an empty list of pieces gives one part.
        val parts = mutableListOf(mutableListOf<Piece>())
        var size = 0L
        for (piece in pieces) {
            // Room counts the bytes, the fixed overhead and the name twice, once for the local
            // header and once for the directory record. A 1000-byte piece named "Docs/a.txt" takes
            // 1000 + 128 + 20 = 1148.
            val room = piece.size + ENTRY_OVERHEAD + piece.entry.length * 2
            // A new part starts only when the current one already holds something, so each part
            // gets at least one piece, even a piece whose room alone is over maxPart.
            if (size + room > maxPart && parts.last().isNotEmpty()) {
                parts.add(mutableListOf())
                size = 0
            }
            parts.last().add(piece)
            size += room
        }
        return parts
    }

    /**
     * An outgoing file of [size] bytes, read from an open stream or, on first
     * read, from [deleteOnClose]; closing it deletes that file.
     */
    private class StreamFile(
        override val name: String,
        override val mime: String,
        override val size: Long,
        stream: InputStream?,
        private val deleteOnClose: Path?,
    ) : Outgoing.File {
        private var input = stream

        override fun read(max: Int): ByteArray {
            // A temp zip is opened only on the first read. With neither a stream nor a file, every
            // read returns an empty array.
            val source = input ?: deleteOnClose?.let { Files.newInputStream(it).buffered(BUFFER).also { opened -> input = opened } } ?: return ByteArray(0)
            val buffer = ByteArray(max)
            var filled = 0
            // Reads continue until the buffer is full. A short array therefore means the data has
            // ended.
            while (filled < max) {
                val read = source.read(buffer, filled, max - filled)
                if (read < 0) break
                filled += read
            }
            return if (filled == max) buffer else buffer.copyOf(filled)
        }

        /**
         * Close ignores errors and may be called again. It drops the stream before deleting the
         * temp file.
         */
        override fun close() {
            runCatching { input?.close() }
            input = null
            deleteOnClose?.let { runCatching { Files.deleteIfExists(it) } }
        }
    }

    companion object {
        private const val BUFFER = 64 * 1024

        // Allowance per zip entry for its local header and central directory
        // record, on top of the name counted with each entry.
        private const val ENTRY_OVERHEAD = 128L

        /** Deletes every file left in [temp]. */
        fun sweep(temp: Path = Path.of(System.getProperty("java.io.tmpdir"), "link-browse")) {
            // Only direct children are deleted. A missing folder makes listFiles return null, and
            // nothing happens.
            temp.toFile().listFiles()?.forEach { it.delete() }
        }

        /** The MIME type for [name]'s extension; anything unknown is opaque bytes. */
        private fun mimeOf(name: String): String = when (name.substringAfterLast('.', "").lowercase()) {
            "png" -> "image/png"
            "jpg", "jpeg" -> "image/jpeg"
            "heic" -> "image/heic"
            "gif" -> "image/gif"
            "pdf" -> "application/pdf"
            "mp4" -> "video/mp4"
            "mov" -> "video/quicktime"
            "mp3" -> "audio/mpeg"
            "m4a" -> "audio/mp4"
            "txt", "md" -> "text/plain"
            "zip" -> "application/zip"
            else -> "application/octet-stream"
        }
    }
}
