package now.getlinked.files.ports

import now.getlinked.files.domain.DeviceFile

/** Shared storage, usable once access is granted. */
interface SharedStorage {

    /** Is access to the shared storage granted now? */
    val hasAccess: Boolean

    /**
     * Returns nothing, so the outcome is not reported here; read hasAccess again afterwards.
     */
    fun askForAccess()

    /** The folder's children, or null. */
    fun list(folder: String): List<DeviceFile>?

    fun stat(path: String): DeviceFile?

    /** `length` bytes from `offset`, or null. */
    fun read(path: String, offset: Long, length: Int): ByteArray?

    /** Writes bytes at the offset. */
    fun write(path: String, offset: Long, bytes: ByteArray): Boolean

    /**
     * These report only a Boolean outcome, while list, stat and read signal failure with null.
     */
    fun makeFolder(path: String): Boolean

    fun move(from: String, to: String): Boolean

    fun delete(path: String): Boolean

    /** A thumbnail of at most [size], or null. Default: none. */
    fun thumbnail(path: String, size: Int): ByteArray? = null
}
