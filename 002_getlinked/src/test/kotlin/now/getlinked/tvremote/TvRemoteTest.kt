package now.getlinked.tvremote

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.tvremote.application.TvRemoteClient
import now.getlinked.tvremote.application.TvRemoteHost
import now.getlinked.tvremote.domain.TvApp
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvremote.ports.TvControls
import now.getlinked.tvremote.ports.TvRemoteStore

class TvRemoteTest {
    private val done = mutableListOf<String>()
    private val tv = object : TvControls {
        override val limit = null
        override fun apps() = listOf(TvApp("org.example.tube", "Tube", icon = "0a1b"), TvApp("now.getlinked", "Linked"), TvApp("org.example.films", "Films"))
        override fun icon(app: String) = byteArrayOf(1, 2, 3)
        override fun press(key: TvKey) = done.add("press ${key.wire}")
        override fun type(text: String) = done.add("type $text")
        override fun launch(app: String) = done.add("launch $app")
    }
    private val store = object : TvRemoteStore {
        val favourites = mutableMapOf<String, List<String>>()
        val icons = mutableMapOf<String, ByteArray>()
        override fun favourites(tv: String) = favourites[tv].orEmpty()
        override fun saveFavourites(tv: String, apps: List<String>) { favourites[tv] = apps }
        override fun icon(tv: String, icon: String) = icons[icon]
        override fun saveIcon(tv: String, icon: String, png: ByteArray) { icons[icon] = png }
    }

    @Test
    fun `MD-22 the Mac's remote gets the TV's apps and icons, its keys, text and launches reach the TV, and favourites lead the list`() {
        val pair = LinkPair()
        TvRemoteHost(pair.phone, tv)
        val remote = TvRemoteClient(pair.mac, store)
        val id = pair.phonePeer.fingerprint
        pair.open()
        val state = remote.tvs.value.getValue(id.value)
        assertEquals(listOf("org.example.films", "now.getlinked", "org.example.tube"), state.apps.map { it.id })
        assertContentEquals(byteArrayOf(1, 2, 3), remote.tvs.value.getValue(id.value).icons["org.example.tube"])
        remote.press(id, TvKey.Ok)
        remote.type(id, "news")
        remote.launch(id, "org.example.films")
        remote.launch(id, "org.example.missing")
        assertEquals(listOf("press ok", "type news", "launch org.example.films"), done)
        remote.toggleFavourite(id, "org.example.tube")
        assertEquals("org.example.tube", remote.tvs.value.getValue(id.value).apps.first().id)
    }

    @Test
    fun `MD-22 a guest on a shared TV can't see the host's app and, while it's in front, may only press Back and Home`() {
        val guest = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a"), origin = PeerOrigin.Shared("s1", hosted = true))
        val pair = LinkPair(macPeer = guest)
        TvRemoteHost(pair.phone, tv, ownApp = "now.getlinked", ownAppInFront = { true })
        val remote = TvRemoteClient(pair.mac, store)
        val id = pair.phonePeer.fingerprint
        pair.open()
        assertEquals(listOf("org.example.films", "org.example.tube"), remote.tvs.value.getValue(id.value).apps.map { it.id })
        remote.press(id, TvKey.Ok)
        remote.type(id, "x")
        remote.press(id, TvKey.Back)
        assertEquals(listOf("press back"), done)
    }
}
