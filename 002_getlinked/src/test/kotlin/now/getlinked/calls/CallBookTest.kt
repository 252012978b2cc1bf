package now.getlinked.calls

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.calls.application.CallBookMirror
import now.getlinked.calls.application.CallBookServer
import now.getlinked.calls.application.Dialing
import now.getlinked.calls.domain.Contact
import now.getlinked.calls.domain.ContactNumber
import now.getlinked.calls.domain.RecentCall
import now.getlinked.calls.domain.RecentCallKind
import now.getlinked.calls.ports.CallBook
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

@OptIn(ExperimentalCoroutinesApi::class)
class CallBookTest {
    private val pair = LinkPair(phonePeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, listOf("call-history"), Fingerprint("000000000000000b")))
    private val phone = pair.phonePeer.fingerprint
    private val dialed = mutableListOf<String>()
    private var admitted = true
    private val book = object : CallBook {
        override suspend fun recents(limit: Int) = listOf(
            RecentCall(1, "+15550101", "Alan Turing", kind = RecentCallKind.Missed, time = 1),
            RecentCall(2, "+15550100", "Ada Lovelace", kind = RecentCallKind.Incoming, time = 2),
        )
        override suspend fun contacts() = (1L..3).map { Contact(it, listOf("bob", "Carol", "alice")[it.toInt() - 1], listOf(ContactNumber("+1555$it", "mobile"))) }
        override fun dial(number: String) = dialed.add(number)
    }
    private val gate = object : FeatureGate {
        override fun admit(mac: Fingerprint, feature: DeviceFeature) = admitted
        override fun refuse(mac: Fingerprint, feature: DeviceFeature, block: FeatureBlock) = Unit
    }

    @Test
    fun `PH-9 the Mac gets the phone's call log newest first and its contacts by name, and places a call through it`() = runTest {
        CallBookServer(pair.phone, book, gate, backgroundScope, StandardTestDispatcher(testScheduler))
        var nonce = 0
        val mirror = CallBookMirror(pair.mac, nonce = { "n${++nonce}" })
        pair.open()
        runCurrent()
        val got = mirror.books.value.getValue(phone)
        assertEquals(listOf(2L, 1L), got.recents?.map { it.id })
        assertEquals(listOf("alice", "bob", "Carol"), got.contacts?.map { it.name })
        pair.queued = true
        mirror.dial(phone, " +15550100 ")
        pair.flush()
        assertEquals(listOf("+15550100"), dialed)
        assertEquals(Dialing(phone, "+15550100", "n1", Dialing.State.Placed), mirror.dialing.value)
    }

    @Test
    fun `PH-9 a phone that holds calls back sends no call log and answers a dial with no permission, a blank number isn't sent`() = runTest {
        admitted = false
        CallBookServer(pair.phone, book, gate, backgroundScope, StandardTestDispatcher(testScheduler))
        val mirror = CallBookMirror(pair.mac, nonce = { "n" })
        pair.open()
        runCurrent()
        assertEquals(null, mirror.books.value[phone])
        assertEquals(false, mirror.dial(phone, "  "))
        pair.queued = true
        mirror.dial(phone, "+15550100")
        pair.flush()
        assertEquals(Dialing.State.NoPermission, mirror.dialing.value?.state)
        assertEquals(emptyList(), dialed)
    }
}
