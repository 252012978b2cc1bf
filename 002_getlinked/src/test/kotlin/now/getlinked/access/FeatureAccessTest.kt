package now.getlinked.access

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.access.domain.AskFailure
import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.application.MacFeatureAccess
import now.getlinked.access.domain.AccessAnswer
import now.getlinked.access.domain.AccessMessage
import now.getlinked.access.domain.AccessMessages
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

@OptIn(ExperimentalCoroutinesApi::class)
class FeatureAccessTest {
    private val pair = LinkPair()
    private val phone = pair.phonePeer.fingerprint
    private val mac = pair.macPeer.fingerprint
    private var blocked = mapOf<DeviceFeature, FeatureBlock>(DeviceFeature.Input to FeatureBlock.NeedsApproval, DeviceFeature.Camera to FeatureBlock.Unsupported)
    private var answer: AccessAnswer? = AccessAnswer.Always
    private val asks = mutableListOf<AccessMessage>()

    init {
        // The phone's user answers each ask with [answer]; granting lifts the block and sends the new state.
        pair.phone.handle(AccessMessages) { _, message ->
            asks += message
            if (message !is AccessMessage.Ask) return@handle
            val given = answer ?: return@handle
            if (given != AccessAnswer.Declined) blocked = blocked - DeviceFeature.Input
            pair.phone.send(mac, AccessMessages, AccessMessages.answer(message.id, DeviceFeature.Input, given))
            pair.phone.send(mac, AccessMessages, AccessMessages.state(blocked))
        }
    }

    @Test
    fun `PH-25 asking the phone for a held-back feature, once granted, lifts the block and resumes what waited on it`() = runTest {
        val access = MacFeatureAccess(pair.mac, backgroundScope)
        val resumed = mutableListOf<Fingerprint>()
        access.register(DeviceFeature.Input, object : MacFeatureAccess.Listener { override fun allowed(peer: Fingerprint) { resumed += peer } })
        pair.open()
        pair.queued = true
        pair.phone.send(mac, AccessMessages, AccessMessages.state(blocked))
        pair.flush()
        assertFalse(access.ask(phone, DeviceFeature.Camera))
        access.ask(phone, DeviceFeature.Input)
        pair.flush()
        assertEquals(null, access.stateOf(phone, DeviceFeature.Input))
        assertEquals(listOf(phone), resumed)
    }

    @Test
    fun `PH-25 a declined ask stays blocked and tried, an unanswered one is cancelled on the phone after two minutes`() = runTest {
        val access = MacFeatureAccess(pair.mac, backgroundScope)
        pair.open()
        pair.queued = true
        pair.phone.send(mac, AccessMessages, AccessMessages.state(blocked))
        pair.flush()
        answer = AccessAnswer.Declined
        access.ask(phone, DeviceFeature.Input)
        pair.flush()
        assertEquals(FeatureAccessState.Blocked(FeatureBlock.NeedsApproval, true, AskFailure.Declined), access.stateOf(phone, DeviceFeature.Input))
        answer = null
        access.ask(phone, DeviceFeature.Input)
        pair.flush()
        runCurrent()
        advanceTimeBy(120_001)
        pair.flush()
        assertEquals(FeatureAccessState.Blocked(FeatureBlock.NeedsApproval, true, AskFailure.TimedOut), access.stateOf(phone, DeviceFeature.Input))
        assertEquals(AccessMessage.Cancel(2), asks.last())
    }
}
