package now.getlinked.link

import java.util.Base64
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.LinkHandshake
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.LinkRole

class LinkHandshakeTest {
    private val crypto = JcaLinkCrypto()

    private fun keys(): LinkKeyPair = crypto.randomBytes(32).let { LinkKeyPair(it, crypto.x25519PublicKey(it)) }

    private fun peer(keys: LinkKeyPair, kind: String) =
        LinkPeer(Base64.getEncoder().encodeToString(keys.publicKey), kind, kind, emptyList(), LinkSecrets(crypto).fingerprint(keys.publicKey))

    private fun trust(vararg pinned: LinkPeer) = object : LinkHandshake.Trust {
        override fun pinned(peer: LinkPeer) = pinned.find { it.identity == peer.identity }
    }

    /** Carries every message each side sends to the other until both go quiet; returns all events seen. */
    private fun pump(phone: LinkHandshake, mac: LinkHandshake): Pair<List<LinkHandshake.Event>, List<LinkHandshake.Event>> {
        val phoneEvents = mutableListOf<LinkHandshake.Event>()
        val macEvents = mutableListOf<LinkHandshake.Event>()
        var toMac = phone.start().send
        var toPhone = mac.start().send
        while (toMac.isNotEmpty() || toPhone.isNotEmpty()) {
            val fromMac = toMac.map(mac::receive).onEach { macEvents += it.events }.flatMap { it.send }
            val fromPhone = toPhone.map(phone::receive).onEach { phoneEvents += it.events }.flatMap { it.send }
            toPhone = fromMac
            toMac = fromPhone
        }
        return phoneEvents to macEvents
    }

    @Test
    fun `LK-1 a phone pinned on the account opens the link and its control messages arrive`() {
        val phoneKeys = keys()
        val macKeys = keys()
        val phone = LinkHandshake(LinkRole.Device, crypto, phoneKeys, LinkProfile("Pixel", kind = "phone"), trust(peer(macKeys, "mac")))
        val mac = LinkHandshake(LinkRole.Mac, crypto, macKeys, LinkProfile("Mac", kind = "mac"), trust(peer(phoneKeys, "phone")))
        val (phoneEvents, macEvents) = pump(phone, mac)
        assertTrue(LinkHandshake.Event.Opened in phoneEvents && LinkHandshake.Event.Opened in macEvents)
        assertEquals(phone.trace, mac.trace)
        val ping = phone.seal(ControlMessage("ping"))!!
        assertEquals("ping", (mac.receive(ping).events.single() as LinkHandshake.Event.Control).message.type)
    }

    @Test
    fun `LK-1 a device the account doesn't list is refused`() {
        val macKeys = keys()
        val phone = LinkHandshake(LinkRole.Device, crypto, keys(), LinkProfile("Stranger", kind = "phone"), trust(peer(macKeys, "mac")))
        val mac = LinkHandshake(LinkRole.Mac, crypto, macKeys, LinkProfile("Mac", kind = "mac"), trust())
        val (_, macEvents) = pump(phone, mac)
        assertTrue(macEvents.none { it == LinkHandshake.Event.Opened })
        assertTrue(macEvents.any { it is LinkHandshake.Event.Closed })
    }
}
