package now.getlinked.mac.platform.adapters

import jdk.net.ExtendedSocketOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import now.getlinked.mac.platform.AppProfile
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import kotlin.text.Charsets

/**
 * A Unix domain socket kept in an owner-only folder.
 *
 * Connections from other users are refused when this Java can name the peer.
 */
class UnixBridgeSocket(
    private val socket: File,
    private val name: String,
    private val log: (String) -> Unit,
) {
    private var server: ServerSocketChannel? = null
    private var accepting: Job? = null
    private val user: String = System.getProperty("user.name")

    // Set once this Java turned out unable to name peers, so the warning
    // is logged only once.
    private var peerUnknown = false

    /**
     * Opens the socket and passes whoever connects to [serve].
     * Returns false, after logging why, when the socket can't be opened.
     */
    fun start(scope: CoroutineScope, serve: suspend (SocketChannel) -> Unit): Boolean {
        // A second start keeps the first server and its serve; the new serve is ignored.
        if (server != null) return true

        val server = try {
            val folder = socket.parentFile
                ?: throw IOException("no folder for ${socket.path}")
            // The folder is checked before the old socket file is deleted or a new one bound. That
            // way nothing happens inside a folder another account owns.
            privateFolder(folder.toPath())

            // A socket file left from an earlier run would block the bind.
            Files.deleteIfExists(socket.toPath())
            ServerSocketChannel.open(StandardProtocolFamily.UNIX).also {
                it.bind(UnixDomainSocketAddress.of(socket.toPath()))
            }
        } catch (e: IOException) {
            log("$name can't reach the app: ${e.message}")
            return false
        }

        // The socket file itself is made owner-only too; a failure is ignored.
        runCatching { Files.setPosixFilePermissions(socket.toPath(), PosixFilePermissions.fromString(OWNER_ONLY_FILE)) }

        this.server = server
        accepting = scope.launch(Dispatchers.IO) {
            while (isActive) {
                // stop() closes the server socket, which ends a blocked accept.
                val client = try {
                    // Cancelling interrupts the blocked accept, which closes the channel and
                    // throws an IOException. Both cancel and close end the loop here.
                    runInterruptible { server.accept() }
                } catch (e: IOException) {
                    break
                }
                // Refused clients are closed without ever reaching serve.
                if (!fromThisUser(client)) {
                    runCatching { client.close() }
                    continue
                }
                // Each client runs in its own child coroutine, so a slow client doesn't hold up
                // accepting. use closes the client whether serve returns or throws.
                launch { client.use { serve(it) } }
            }
        }
        return true
    }

    /** Stops accepting, closes the socket and removes the file of the socket. */
    fun stop() {
        accepting?.cancel()
        accepting = null
        runCatching { server?.close() }
        server = null
        // The file is removed so the next start can bind the same path.
        runCatching { Files.deleteIfExists(socket.toPath()) }
    }

    /** Creates the folder owner-only if missing and refuses one owned by another account. */
    private fun privateFolder(folder: Path) {
        val owner = PosixFilePermissions.fromString(OWNER_ONLY_FOLDER)
        // Only folders created here get the attribute, and it is subject to the umask. The folder
        // is made owner-only explicitly below.
        if (!Files.isDirectory(folder)) Files.createDirectories(folder, PosixFilePermissions.asFileAttribute(owner))
        val folderOwner = Files.getOwner(folder).name
        // A folder that another account created first is refused, not reused.
        if (folderOwner != user) throw IOException("$folder belongs to $folderOwner")
        Files.setPosixFilePermissions(folder, owner)
    }

    private fun fromThisUser(client: SocketChannel): Boolean {
        val peer = try {
            client.getOption(ExtendedSocketOptions.SO_PEERCRED).user().name
        } catch (e: UnsupportedOperationException) {
            if (!peerUnknown) log("$name: this Java can't tell who connects; the socket's folder keeps other users out")
            peerUnknown = true
            // Without peer credentials every connection is let through. Only the folder's
            // permissions keep other users out.
            return true
        } catch (e: IOException) {
            // If the peer's credentials can't be read, the connection is refused.
            return false
        }
        return (peer == user).also { allowed -> if (!allowed) log("$name: refused a connection from user $peer") }
    }

    companion object {
        /** the group of the signed app and the signed extensions. */
        const val APP_GROUP = "MJ642N7TQA.now.getlinked"

        // Owner-only permissions for the socket folder and the socket file.
        private const val OWNER_ONLY_FOLDER = "rwx------"
        private const val OWNER_ONLY_FILE = "rw-------"

        const val SOCKET_FOLDER = "Bridge"

        /**
         * Where the socket named [fileName] lives: under Application Support
         * when an app profile is set, otherwise in the app group container.
         */
        fun extensionSocket(fileName: String): File =
            if (AppProfile.name != null) File(DataFolder.applicationSupport(), "$SOCKET_FOLDER/$fileName")
            else File(groupContainer(), "$SOCKET_FOLDER/$fileName")

        /** The app group container folder macOS reports. */
        private fun groupContainer(): File {
            val app = runCatching {
                ObjC.autoreleased {
                    val manager = ObjC.msg(ObjC.cls("NSFileManager"), "defaultManager")
                    val group = ObjC.msg(manager, "containerURLForSecurityApplicationGroupIdentifier:", ObjC.string(APP_GROUP))
                    group?.let { ObjC.text(ObjC.msg(it, "path")) }
                }
            }.getOrNull()
            if (app != null) return File(app)

            // When the lookup gives nothing, fall back to the usual group container path.
            return File(System.getProperty("user.home"), "Library/Group Containers/$APP_GROUP")
        }

        /** Reads one UTF-8 line up to '\n'; fails at end of stream or when the line grows past [max] bytes. */
        fun readLine(input: InputStream, max: Int): String {
            val text = ByteArrayOutputStream()
            while (true) {
                // Bytes are read one at a time, so nothing after '\n' is taken from the stream.
                // They are decoded only at the end, so multi-byte characters stay whole.
                val read = input.read()
                if (read < 0) throw EOFException()
                if (read == '\n'.code) break
                // The size is checked before each write, so up to max + 1 bytes are kept. With max
                // 4, "abcde\n" is read, and a sixth byte before '\n' fails.
                if (text.size() > max) throw IOException("request too long")
                text.write(read)
            }
            return text.toString(Charsets.UTF_8)
        }
    }
}
