package now.getlinked.files

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.files.application.FileServer
import now.getlinked.files.application.LinkFileClient
import now.getlinked.files.domain.DeviceFile
import now.getlinked.files.domain.DevicePath
import now.getlinked.files.domain.FileMessages
import now.getlinked.files.domain.DevicePlace
import now.getlinked.files.ports.SharedStorage
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint

@OptIn(ExperimentalCoroutinesApi::class)
class PhoneFilesTest {
    /** The phone's storage in memory: folders, and files by path. */
    private class Storage(override var hasAccess: Boolean = true) : SharedStorage {
        val folders = mutableSetOf(DevicePlace.INTERNAL, DevicePlace.DOWNLOAD.path)
        val files = mutableMapOf<String, ByteArray>()
        override fun askForAccess() = Unit
        override fun list(folder: String) = (folders + files.keys).filter { DevicePath.parent(it) == folder && it != folder }.mapNotNull(::stat)
        override fun stat(path: String) = when (path) {
            in folders -> DeviceFile(DevicePath.name(path), path, DeviceFile.Kind.FOLDER, 0, null)
            in files -> DeviceFile(DevicePath.name(path), path, DeviceFile.Kind.FILE, files.getValue(path).size.toLong(), 1)
            else -> null
        }
        override fun read(path: String, offset: Long, length: Int) = files[path]?.let { it.copyOfRange(minOf(offset.toInt(), it.size), minOf(offset.toInt() + length, it.size)) }
        override fun write(path: String, offset: Long, bytes: ByteArray): Boolean {
            files[path] = (files[path] ?: ByteArray(0)).copyOf(offset.toInt()) + bytes
            return true
        }
        override fun makeFolder(path: String) = folders.add(path)
        override fun move(from: String, to: String) = files.remove(from)?.let { files[to] = it } != null
        override fun delete(path: String) = files.remove(path) != null || folders.remove(path)
    }

    private val pair = LinkPair()
    private val phone = pair.phonePeer.fingerprint
    private val download = DevicePlace.DOWNLOAD.path

    @Test
    fun `MD-1 the Mac uploads a large file to the phone, lists and reads it back, makes a folder and deletes the file`() = runTest {
        val dispatcher = StandardTestDispatcher(testScheduler)
        val storage = Storage()
        FileServer(pair.phone, storage, backgroundScope, dispatcher)
        val client = LinkFileClient(pair.mac, dispatcher)
        pair.open()
        val body = ByteArray(1_300_000) { (it % 251).toByte() }
        val path = "$download/photo.jpg"
        assertEquals(true, client.write(phone, path, body.size.toLong()) { offset, length -> body.copyOfRange(offset.toInt(), offset.toInt() + length) })
        assertContentEquals(body, storage.files[path])
        assertEquals(listOf("photo.jpg" to 1_300_000L), client.list(phone, download)?.map { it.name to it.size })
        val read = mutableListOf<Byte>()
        assertEquals(true, client.read(phone, path) { read += it.toList(); true })
        assertContentEquals(body, read.toByteArray())
        assertEquals(true, client.makeFolder(phone, "$download/Trip"))
        assertEquals(true, client.delete(phone, path))
        assertEquals(listOf("Trip"), client.list(phone, download)?.map { it.name })
    }

    @Test
    fun `MD-1 a phone without storage access and a path outside shared storage both fail, with the reason kept`() = runTest {
        val dispatcher = StandardTestDispatcher(testScheduler)
        val refused = mutableListOf<Fingerprint>()
        FileServer(pair.phone, Storage(hasAccess = false), backgroundScope, dispatcher) { refused += it }
        val client = LinkFileClient(pair.mac, dispatcher)
        pair.open()
        assertNull(client.list(phone, download))
        runCurrent()
        assertEquals(listOf(pair.macPeer.fingerprint), refused)
        assertEquals(FileMessages.Reason.Access, client.lastFailure)
        assertFalse(client.makeFolder(phone, "/data/secret"))
        assertEquals(FileMessages.Reason.Denied, client.lastFailure)
    }
}
