package now.getlinked.mac.share.adapters

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.InvalidPathException
import java.nio.file.attribute.UserDefinedFileAttributeView

import now.getlinked.link.domain.LinkPeer
import now.getlinked.share.domain.FreeNames
import now.getlinked.share.domain.GuestReserve
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareInbox

/**
 * Writes incoming shares into ~/Downloads.
 *
 * Nothing of a share exists at its destination until it has fully arrived.
 * Bytes stream into a "<name>.part" file, and only on commit is the file
 * moved to a free final name; the move refuses an existing target, so a
 * partial file never appears under its real name. An aborted transfer
 * deletes its partial file.
 */
class DownloadsInbox(
    private val folder: File = File(System.getProperty("user.home"), "Downloads"),
    /** Whether the Downloads opt-in is on. */
    private val enabled: () -> Boolean,
    /**
     * Room set aside for guest shares, in megabytes. Zero (the default) adds
     * nothing.
     */
    private val guestReserveMb: () -> Int = { 0 },
) : ShareInbox {

    override fun enabled(): Boolean = enabled.invoke()

    // Zero from usableSpace is reported as unknown (null) rather than as a full disk, since File
    // returns 0 when the size cannot be determined.
    override fun freeBytes(): Long? = folder.usableSpace.takeIf { it > 0 }

    override fun guestReserveBytes(): Long = GuestReserve.bytes(guestReserveMb.invoke())

    // Returns null rather than throwing when the folder cannot be created or written, or when the
    // name does not stay inside it.
    override fun open(from: LinkPeer, name: String, mime: String, size: Long): ShareInbox.Sink? {
        return try {
            folder.mkdirs()
            // Create the .part file exclusively so two concurrent transfers can
            // never stream into the same partial file.
            val part = FreeNames.numbered(name, FreeNames.Style.Finder)
                .map { within(File(folder, "$it.part")) }
                .first { it.createNewFile() }
            PartFile(part, name, mime)
        } catch (_: IOException) {
            null
        } catch (_: SecurityException) {
            null
        }
    }

    private inner class PartFile(
        private val part: File,
        private val name: String,
        private val mime: String,
    ) : ShareInbox.Sink {
        private val output = BufferedOutputStream(FileOutputStream(part), BUFFER)

        override fun write(bytes: ByteArray) {
            output.write(bytes)
        }

        override fun commit(): SavedFile {
            // Closing flushes the buffered bytes before the file takes its final name.
            output.close()
            // Claim a free Finder name: the move fails if the target exists,
            // so a name that is already taken is simply skipped.
            for (candidate in FreeNames.numbered(name, FreeNames.Style.Finder)) {
                val target = within(File(folder, candidate))
                try {
                    Files.move(part.toPath(), target.toPath())
                } catch (_: FileAlreadyExistsException) {
                    continue
                }
                // The attribute is set after the move, so it lands on the final file.
                quarantine(target)
                return SavedFile(target.name, target.path, mime)
            }
            throw IOException("no free name for $name")
        }

        override fun abort() {
            // A failing close must not stop the partial file from being deleted.
            runCatching { output.close() }
            part.delete()
        }
    }

    /** Returns [file] if it names an entry directly inside [folder]. */
    private fun within(file: File): File {
        // Comparing normalized parents rejects names with separators or "..": "../x" resolves
        // beside the folder and "a/b" inside a subfolder, so both fail.
        val inside = try {
            file.toPath().toAbsolutePath().normalize().parent ==
                folder.toPath().toAbsolutePath().normalize()
        } catch (e: InvalidPathException) {
            throw IOException(e)
        }
        if (!inside) throw IOException("name outside the folder: ${file.name}")
        return file
    }

    private fun quarantine(file: File) {
        // Mark the inbound file as quarantined so macOS applies the standard
        // "downloaded from the internet" warning. Best-effort and a no-op
        // where user-defined attributes are unsupported.
        runCatching {
            val attrs = Files.getFileAttributeView(file.toPath(), UserDefinedFileAttributeView::class.java)
                ?: return
            // Fields are separated by ';'. The second is seconds since the epoch in 8 lowercase
            // hex digits, so 1,700,000,000 s gives "6553f100".
            val flags = "0081;%08x;Link;".format(System.currentTimeMillis() / 1000)
            attrs.write(QUARANTINE, ByteBuffer.wrap(flags.encodeToByteArray()))
        }
    }

    companion object {
        /**
         * 256 KiB, which is 262,144 bytes.
         */
        private const val BUFFER = 256 * 1024
        private const val QUARANTINE = "com.apple.quarantine"
    }
}
