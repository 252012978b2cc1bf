package now.getlinked.link

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkFrame
import now.getlinked.link.domain.LinkFrameDecoder

class LinkFrameTest {
    @Test
    fun `LK-1 frames split and joined across reads come out whole and in order`() {
        val payloads = listOf(ByteArray(300) { it.toByte() }, ByteArray(0), "ping".encodeToByteArray())
        val stream = payloads.fold(ByteArray(0)) { all, p -> all + LinkFrame.encode(p) }
        val decoder = LinkFrameDecoder()
        val cuts = listOf(0, 1, 3, 200, 305, 306, 309, stream.size)
        val frames = cuts.zipWithNext().flatMap { (from, to) -> decoder.append(stream, from, to - from) }
        assertEquals(payloads.map { it.toList() }, frames.map { it.toList() })
        assertEquals(listOf("ping"), LinkFrameDecoder().append(LinkFrame.encode("ping".encodeToByteArray())).map { it.decodeToString() })
    }

    @Test
    fun `LK-1 a frame over the size cap is refused before it is read, however its length reads`() {
        val cap = LinkFrame.MAX_PAYLOAD
        assertEquals(emptyList(), LinkFrameDecoder().append(LinkFrame.encode(ByteArray(cap)).copyOf(4)), "at the cap it waits for the body")
        assertFailsWith<LinkException.FrameTooLarge> { LinkFrameDecoder().append(LinkFrame.encode(ByteArray(cap + 1)).copyOf(4)) }
        assertFailsWith<LinkException.FrameTooLarge> { LinkFrameDecoder().append(byteArrayOf(0x80.toByte(), 0, 0, 1)) }
    }
}
