// Stand-in for the macOS Keychain off the Mac: each account's bytes in its own owner-only file.
package now.getlinked.mac.stubs

import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermissions
import now.getlinked.mac.link.ports.SecureStore

class FileSecureStore(private val folder: File) : SecureStore {
    override fun read(account: String): ByteArray? = file(account).takeIf { it.isFile }?.readBytes()

    override fun write(account: String, data: ByteArray) {
        folder.mkdirs()
        val file = file(account)
        val temporary = File(folder, "${file.name}.tmp")
        temporary.writeBytes(data)
        runCatching { Files.setPosixFilePermissions(temporary.toPath(), PosixFilePermissions.fromString("rw-------")) }
        Files.move(temporary.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE)
    }

    override fun delete(account: String) {
        file(account).delete()
    }

    private fun file(account: String) = File(folder, account.replace(Regex("[^A-Za-z0-9._-]"), "_"))
}
