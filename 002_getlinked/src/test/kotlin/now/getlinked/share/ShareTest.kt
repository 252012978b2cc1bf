package now.getlinked.share

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.share.application.ShareSender
import now.getlinked.share.application.ShareService
import now.getlinked.share.ports.AskPolicy
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.SavedFile
import now.getlinked.share.ports.ShareEvents
import now.getlinked.share.ports.ShareInbox

class ShareTest {
    /** One side's received items, as its notifications would show them. */
    private class Side(var enabled: Boolean = true) : ShareInbox, ShareEvents {
        val saved = mutableMapOf<String, ByteArray>()
        val events = mutableListOf<String>()
        override fun enabled() = enabled
        override fun freeBytes(): Long? = null
        override fun guestReserveBytes() = 0L
        override fun open(from: LinkPeer, name: String, mime: String, size: Long) = object : ShareInbox.Sink {
            var bytes = ByteArray(0)
            override fun write(bytes: ByteArray) { this.bytes += bytes }
            override fun commit() = SavedFile(name, "/Download/$name", mime).also { saved[name] = bytes }
            override fun abort() = Unit
        }
        override fun receivedText(from: LinkPeer, text: String) { events += "text $text" }
        override fun receivedUrl(from: LinkPeer, url: String) { events += "url $url" }
        override fun receiving(from: LinkPeer, id: Int, names: List<String>, totalBytes: Long, receivedBytes: Long) = Unit
        override fun receivedFiles(from: LinkPeer, id: Int, files: List<SavedFile>) { events += "files ${files.map { it.name }}" }
        override fun failed(from: LinkPeer, id: Int, reason: String) { events += "failed $reason" }
    }

    private class Bytes(override val name: String, val body: ByteArray) : Outgoing.File {
        private var at = 0
        override val mime = "application/octet-stream"
        override val size = body.size.toLong()
        override fun read(max: Int) = body.copyOfRange(at, minOf(body.size, at + max)).also { at += it.size }
        override fun close() = Unit
    }

    private val pair = LinkPair()
    private val mac = Side()
    private val phone = Side()

    @Test
    fun `MD-2 a file the Mac sends lands whole in the phone's downloads and the send reports done`() {
        val macShare = ShareService(pair.mac, mac, mac)
        ShareService(pair.phone, phone, phone)
        pair.open()
        val body = ByteArray(1_500_000) { (it % 253).toByte() }
        val (_, progress) = macShare.send(pair.phonePeer.fingerprint, listOf(Bytes("notes.pdf", body)))
        assertEquals(ShareSender.Progress.Done, progress.value)
        assertContentEquals(body, phone.saved["notes.pdf"])
        assertEquals(listOf("files [notes.pdf]"), phone.events)
    }

    @Test
    fun `MD-5 what the phone shares reaches the Mac, a file from a sender that must be asked waits for accept, and a Mac that takes no shares refuses`() {
        var asks = true
        val phoneShare = ShareService(pair.phone, phone, phone)
        val macShare = ShareService(pair.mac, mac, mac, ask = object : AskPolicy { override fun asks(peer: LinkPeer) = asks })
        pair.open()
        phoneShare.send(pair.macPeer.fingerprint, listOf(Outgoing.Url("https://example.org")))
        phoneShare.send(pair.macPeer.fingerprint, listOf(Bytes("photo.jpg", ByteArray(10) { it.toByte() })))
        val asking = macShare.asking.value.single()
        assertEquals(listOf("url https://example.org"), mac.events)
        macShare.accept(asking.nonce)
        assertEquals(listOf("url https://example.org", "files [photo.jpg]"), mac.events)
        asks = false
        mac.enabled = false
        val (_, progress) = phoneShare.send(pair.macPeer.fingerprint, listOf(Outgoing.Text("hello")))
        assertEquals(2, mac.events.size)
        assertEquals(ShareSender.Progress.Failed::class, progress.value::class)
    }
}
