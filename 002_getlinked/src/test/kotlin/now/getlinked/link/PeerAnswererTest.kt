package now.getlinked.link

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import now.getlinked.link.application.PeerAnswerer
import now.getlinked.link.application.PeerAttempts
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.OfferReply
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.RtcPeer
import now.getlinked.link.ports.SignalHandler

class PeerAnswererTest {
    private val own = Fingerprint("5555555555555555")
    private val phone = LinkPeer("p", "Pixel", "phone", emptyList(), Fingerprint("8888888888888888"))
    private val tablet = LinkPeer("t", "Tab", "device", emptyList(), Fingerprint("1111111111111111"))
    private val otherMac = LinkPeer("m", "Mac", "mac", emptyList(), Fingerprint("9999999999999999"))

    private val store = object : PeerStore {
        override val peers = listOf(phone, tablet, otherMac)
        override fun save(peer: LinkPeer) = Unit
        override fun forget(fingerprint: Fingerprint) = Unit
        override fun startAfresh() = Unit
        override fun lastSignal(peer: Fingerprint) = -1L
        override fun signalTaken(peer: Fingerprint, counter: Long) = Unit
    }
    private val engine = object : RtcEngine {
        override fun peer(servers: List<IceServer>, events: RtcPeer.Events): RtcPeer = error("no calls are placed")
    }
    private val signaling = object : LinkSignaling {
        override fun send(to: Fingerprint, signal: Signal) = false
        override fun receive(handler: SignalHandler) = LinkRegistration {}
    }

    private var answering = true
    private var autoConnect = true
    private val held = mutableSetOf<Fingerprint>()
    private val asked = mutableListOf<Fingerprint>()
    private val attempts = PeerAttempts { own }
    private val answerer = PeerAnswerer(
        engine, signaling, CoroutineScope(Dispatchers.Unconfined), IceServers.Fixed(emptyList()), store, { answering }, attempts,
        autoConnect = { autoConnect }, held = { it in held }, asked = { asked += it }, accept = {},
    )

    private fun offer(byUser: Boolean? = null) = Signal.Offer("s", "v=0", byUser)

    @Test
    fun `LK-6 known non-Mac peers are answered, a user's offer on any route, others on the same network unless held or auto-connect is off`() {
        assertEquals(OfferReply.ByHand, answerer.reply(Fingerprint("0000000000000000"), offer(true)), "unknown device")
        assertEquals(OfferReply.ByHand, answerer.reply(otherMac.fingerprint, offer(true)), "a Mac")
        assertEquals(OfferReply.AnyRoute, answerer.reply(phone.fingerprint, offer(true)))
        assertEquals(listOf(phone.fingerprint), asked)
        assertEquals(OfferReply.SameNetwork, answerer.reply(phone.fingerprint, offer()))
        held += phone.fingerprint
        assertEquals(OfferReply.ByHand, answerer.reply(phone.fingerprint, offer()), "held")
        assertEquals(OfferReply.AnyRoute, answerer.reply(phone.fingerprint, offer(true)), "held, but asked for")
        held.clear()
        autoConnect = false
        assertEquals(OfferReply.ByHand, answerer.reply(phone.fingerprint, offer(false)))
        answering = false
        assertEquals(OfferReply.ByHand, answerer.reply(phone.fingerprint, offer(true)), "answering off")
    }

    @Test
    fun `LK-6 crossed dials keep the user's over an automatic one, else the lower fingerprint's`() {
        var cancelled = 0
        attempts.began(phone.fingerprint, byUser = false) { cancelled++ }
        assertEquals(OfferReply.Crossed, answerer.reply(phone.fingerprint, offer()), "we are lower: ours stands")
        assertTrue(asked.isEmpty())
        assertEquals(OfferReply.AnyRoute, answerer.reply(phone.fingerprint, offer(true)), "their user's dial beats our automatic one")
        assertEquals(1, cancelled)
        assertFalse(attempts.dialling(phone.fingerprint))
        attempts.began(tablet.fingerprint, byUser = true) { cancelled++ }
        assertEquals(OfferReply.Crossed, answerer.reply(tablet.fingerprint, offer()), "our user's dial though they are lower")
        attempts.began(tablet.fingerprint, byUser = false) { cancelled++ }
        assertEquals(OfferReply.SameNetwork, answerer.reply(tablet.fingerprint, offer()), "they are lower: theirs stands")
        assertEquals(2, cancelled)
    }
}
