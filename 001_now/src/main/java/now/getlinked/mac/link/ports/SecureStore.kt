/*
 * Keeps byte data per account name: read, write and delete.
 */
package now.getlinked.mac.link.ports

interface SecureStore {
    fun read(account: String): ByteArray?
    fun write(account: String, data: ByteArray)
    fun delete(account: String)
}
