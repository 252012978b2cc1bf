package now.getlinked.link

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runTest
import kotlin.time.Duration
import now.getlinked.link.application.DeviceReach
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Reach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.ports.WakeReceipt
import now.getlinked.link.ports.WakeReceipts

@OptIn(ExperimentalCoroutinesApi::class)
class DeviceReachTest {
    private val pair = LinkPair()
    private val phone = pair.phonePeer.fingerprint
    private var online = true
    private val receipts = object : WakeReceipts {
        override suspend fun receipt(device: Fingerprint, within: Duration) = WakeReceipt.NotHeard
    }

    @Test
    fun `LK-5 connecting wakes the phone and waits for it to join, and says why when offline, not linked or never woken`() = runTest {
        var answers = true
        val reach = DeviceReach(pair.mac, { answers }, receipts, { online })
        launch { pair.open() }
        assertEquals(pair.phonePeer, (reach.open(phone) as Reach.Reached).value.peer)
        pair.close()
        assertEquals(Reach.Failed(ReachFailure.NotWoken), reach.open(phone))
        answers = false
        assertEquals(Reach.Failed(ReachFailure.NotLinked), reach.open(phone))
        online = false
        assertEquals(Reach.Failed(ReachFailure.Offline), reach.open(phone))
    }
}
