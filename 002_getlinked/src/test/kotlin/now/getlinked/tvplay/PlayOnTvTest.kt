package now.getlinked.tvplay

import java.io.ByteArrayOutputStream
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.ShareThread
import now.getlinked.tvplay.application.PlayItem
import now.getlinked.tvplay.application.PlayOnTvHost
import now.getlinked.tvplay.application.PlayOnTvSender
import now.getlinked.tvplay.application.PlayProgress
import now.getlinked.tvplay.application.PlayerController
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvplay.ports.PlayInbox
import now.getlinked.tvplay.ports.PlayScreen

class PlayOnTvTest {
    @Test
    fun `MD-21 a Mac file plays on the TV after its bytes arrive, a link opens in the TV's app, and a file over the relay is declined`() {
        val tvPeer = LinkPeer("t", "TV", LinkPeer.KIND_DEVICE, listOf(LinkPeer.FEATURE_TV, PlayMessages.FEATURE), Fingerprint("000000000000000c"))
        val pair = LinkPair(phonePeer = tvPeer).apply { open(); queued = true }
        var route: LinkRoute? = LinkRoute.SameNetwork
        val received = ByteArrayOutputStream()
        val opened = mutableListOf<String>()
        val inbox = object : PlayInbox {
            override fun open(mime: String, size: Long) = object : PlayInbox.Sink {
                override val location = "/tv/inbox"
                override fun write(bytes: ByteArray) = received.write(bytes)
                override fun delete() = received.reset()
            }
            override fun freeBytes(): Long? = null
            override fun clear() = Unit
        }
        val screen = object : PlayScreen {
            override fun show() = Unit
            override fun hide() = Unit
            override fun open(link: PlayLink) = opened.add(link.url)
        }
        val controller = PlayerController()
        PlayOnTvHost(pair.phone, inbox, screen, controller, { true }, { null }, { _, _ -> false }, { route }, CoroutineScope(Dispatchers.Unconfined))
        val sender = PlayOnTvSender(pair.mac, { null })
        val bytes = ByteArray(700_000) { it.toByte() }
        fun file() = PlayItem.File(object : Outgoing.File {
            var at = 0
            override val name = "clip.mp4"
            override val mime = "video/mp4"
            override val size = bytes.size.toLong()
            override fun read(max: Int) = bytes.copyOfRange(at, minOf(bytes.size, at + max)).also { at += it.size }
            override fun close() = Unit
        }, PlayKind.Video)

        val tv = pair.phonePeer.fingerprint
        val (_, playing) = sender.send(tv, file()).also { pair.flush() }
        assertContentEquals(bytes, received.toByteArray())
        assertEquals(PlayProgress.Stage.On, playing.value.stage)
        assertEquals(bytes.size.toLong(), playing.value.sent)

        val (_, link) = sender.send(tv, PlayItem.Link(PlayLink.of("https://video.example/watch?v=1")!!)).also { pair.flush() }
        assertEquals(listOf("https://video.example/watch?v=1"), opened)
        assertEquals(PlayPhase.Opened, link.value.phase)

        route = LinkRoute.Relayed
        val (_, relayed) = sender.send(tv, file()).also { pair.flush() }
        assertEquals(PlayProgress.Stage.Declined to "relay", relayed.value.stage to relayed.value.reason)
    }

    @Test
    fun `SH-06 a closed sender posts nothing more when its TV's link closes after it`() {
        val pair = LinkPair().apply { open() }
        var posts = 0
        val sender = PlayOnTvSender(pair.mac, { null }, ShareThread { posts++; it() })
        pair.close()
        assertEquals(1, posts)

        pair.open()
        sender.close()
        pair.close()
        assertEquals(2, posts)
    }
}
