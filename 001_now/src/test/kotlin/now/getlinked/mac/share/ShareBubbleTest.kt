package now.getlinked.mac.share

import kotlin.test.*
import now.getlinked.clipboard.domain.Clip
import now.getlinked.clipboard.ports.Pasteboard
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.notifications.adapters.LoggingNotificationCenter
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.mac.share.adapters.MacShareNotifications
import now.getlinked.share.ports.SavedFile

class ShareBubbleTest {
    @Test
    fun `SH-5 two files received from the phone put their notice's text in the bubble`() {
        val log = mutableListOf<String>()
        var bubble: String? = null
        val notices = MacShareNotifications(
            LoggingNotificationCenter(log::add),
            object : Pasteboard { override fun write(clip: Clip) = Unit },
            object : Launcher {
                override fun open(target: String) = Unit
                override fun reveal(paths: List<String>) = Unit
            },
            MacShareNotifications.resourceTexts(),
            bubble = { bubble = it },
        )
        val phone = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, emptyList(), Fingerprint("000000000000000b"))
        notices.receivedFiles(phone, 1, emptyList())
        assertNull(bubble)
        notices.receivedFiles(phone, 2, listOf(SavedFile("a.txt", "/tmp/a.txt", "text/plain"), SavedFile("b.txt", "/tmp/b.txt", "text/plain")))
        assertEquals("2 files from Pixel", bubble)
        assertTrue(log.any { "2 files from Pixel" in it }, log.toString())
    }
}
