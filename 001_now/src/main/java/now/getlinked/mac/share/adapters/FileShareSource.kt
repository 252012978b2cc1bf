package now.getlinked.mac.share.adapters

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.URLConnection
import java.nio.file.Files

import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.Outgoing

/**
 * Outgoing items backed by the local filesystem ([items]).
 */
object FileShareSource {

    /** The paths that are regular files, as outgoing items. */
    fun items(paths: List<String>): List<Outgoing.File> =
        paths.map(::File).filter { it.isFile }.map(::LocalFile)

    /** Best-effort MIME from the OS, else from the extension. */
    fun mime(file: File): String =
        runCatching { Files.probeContentType(file.toPath()) }.getOrNull() ?: URLConnection.guessContentTypeFromName(file.name)
            ?: "application/octet-stream"

    /**
     * Name, MIME type and size are captured once, so later changes to the file are not reflected.
     */
    private class LocalFile(private val file: File) : Outgoing.File {
        override val name = file.name
        override val mime = ShareMessages.safeMime(FileShareSource.mime(file))
        override val size = file.length()
        private var input: InputStream? = null

        override fun read(max: Int): ByteArray {
            // The stream is opened on the first read and reused, so each read continues where the
            // last one stopped.
            val stream = input ?: FileInputStream(file).buffered().also { input = it }
            // This returns fewer than max bytes only at end of file, and an empty array once the
            // file is exhausted.
            return stream.readNBytes(max)
        }

        override fun close() {
            runCatching { input?.close() }
            // A read after close reopens the file from the start.
            input = null
        }
    }
}
