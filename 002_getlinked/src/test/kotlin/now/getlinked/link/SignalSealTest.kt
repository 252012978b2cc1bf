package now.getlinked.link

import kotlin.experimental.xor
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertTrue
import now.getlinked.account.application.FirebaseSignaling
import now.getlinked.link.adapters.JcaLinkCrypto
import now.getlinked.link.application.SignalCounter
import now.getlinked.link.application.SignalReplay
import now.getlinked.link.application.SignalSeal
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.Signal

class SignalSealTest {
    private val crypto = JcaLinkCrypto()
    private val now = 1_800_000_000_000L
    private val minute = 60_000L

    private fun keys(): LinkKeyPair = crypto.randomBytes(32).let { LinkKeyPair(it, crypto.x25519PublicKey(it)) }
    private fun seal(own: LinkKeyPair, peer: LinkKeyPair) = SignalSeal(crypto, own.privateKey, own.publicKey, peer.publicKey)
    private fun ByteArray.flipped(at: Int) = copyOf().also { it[at] = it[at] xor 1 }

    @Test
    fun `LK-6 a sealed signal opens only for its pair and untouched`() {
        val mac = keys()
        val phone = keys()
        val offer = Signal.Offer("s1", "v=0", byUser = true)
        val sealed = seal(mac, phone).seal(offer, 7, now)
        assertEquals(SignalSeal.Opened(offer, 7, now), seal(phone, mac).open(sealed))
        assertFailsWith<LinkException> { seal(keys(), mac).open(sealed) }
        assertFailsWith<LinkException> { seal(mac, phone).open(sealed) }
        assertFailsWith<LinkException> { seal(phone, mac).open(sealed.flipped(8)) }
        assertFailsWith<LinkException> { seal(phone, mac).open(sealed.flipped(16)) }
        assertFailsWith<LinkException> { seal(phone, mac).open(sealed.flipped(sealed.size - 1)) }
        assertFailsWith<LinkException> { seal(phone, mac).open(sealed.copyOf(20)) }
    }

    @Test
    fun `LK-6 signal counters strictly increase and a repeated, older or stale signal is refused`() {
        val counter = SignalCounter()
        val first = counter.next(now)
        assertTrue(counter.next(now - minute) > first, "a clock stepping back still counts up")
        val taken = mutableListOf<Long>()
        val replay = SignalReplay { taken += it }
        fun opened(counter: Long, at: Long) = SignalSeal.Opened(Signal.Bye("s"), counter, at)
        assertTrue(replay.accept(opened(5, now), now))
        assertFalse(replay.accept(opened(5, now), now), "repeat")
        assertFalse(replay.accept(opened(4, now), now), "older counter")
        assertFalse(replay.accept(opened(6, now - 11 * minute), now), "sealed too long ago")
        assertFalse(replay.accept(opened(6, now + 11 * minute), now), "sealed in the future")
        assertTrue(replay.accept(opened(6, now - 9 * minute), now))
        assertEquals(listOf(5L, 6L), taken)
        assertFalse(SignalReplay(last = 6).accept(opened(6, now), now), "the kept watermark outlives a restart")
    }

    @Test
    fun `LK-1 both sides of a pair signal under the same path, and no other pair shares it`() {
        val mac = Fingerprint("0123456789abcdef")
        val phone = Fingerprint("fedcba9876543210")
        val path = FirebaseSignaling.pairPath(crypto, mac, phone)
        assertEquals(path, FirebaseSignaling.pairPath(crypto, phone, mac))
        assertNotEquals(path, FirebaseSignaling.pairPath(crypto, mac, Fingerprint("fedcba9876543211")))
    }
}
