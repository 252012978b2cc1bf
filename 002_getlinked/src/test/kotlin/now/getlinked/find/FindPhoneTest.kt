package now.getlinked.find

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.find.application.DeviceFinder
import now.getlinked.find.application.DeviceRingLink
import now.getlinked.find.domain.RingReport
import now.getlinked.find.ports.RingSaved
import now.getlinked.find.domain.RingState
import now.getlinked.find.ports.RingOutputs
import now.getlinked.find.ports.RingReports
import now.getlinked.find.ports.RingRequests
import now.getlinked.find.ports.RingRestore
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint

@OptIn(ExperimentalCoroutinesApi::class)
class FindPhoneTest {
    private val pair = LinkPair()
    private val phone = pair.phonePeer.fingerprint
    private val outputs = mutableListOf<String>()
    private val pushed = mutableListOf<String>()

    private val phoneOutputs = object : RingOutputs {
        var volume = 3
        override fun alarmVolume() = volume
        override fun maxAlarmVolume() { volume = 7 }
        override fun setAlarmVolume(volume: Int) { this.volume = volume }
        override fun blockingFilter(): Int? = null
        override fun allowInterruptions() = Unit
        override fun setInterruptionFilter(filter: Int) = Unit
        override fun sound(on: Boolean) { outputs += "sound $on" }
        override fun vibration(on: Boolean) = Unit
        override fun torch(on: Boolean) = false
        override fun screen(on: Boolean) = Unit
    }
    private val requests = object : RingRequests {
        override suspend fun ring(device: Fingerprint, id: String): String? = id.also { pushed += it }
        override suspend fun stop(device: Fingerprint, id: String) = true
        override suspend fun report(device: Fingerprint): RingReport? = null
    }

    private fun TestScope.finder(wakeable: Boolean = false): DeviceFinder {
        DeviceRingLink(pair.phone, object : RingReports { override suspend fun say(report: RingReport) = true }, phoneOutputs, object : RingRestore {
            override fun load(): RingSaved? = null
            override fun save(saved: RingSaved) = Unit
            override fun clear() = Unit
        }, backgroundScope, { testScheduler.currentTime })
        return DeviceFinder(pair.mac, requests, { wakeable }, backgroundScope, { testScheduler.currentTime }, newId = { "r1" })
    }

    @Test
    fun `PH-21 ringing the phone makes it sound at full alarm volume, stopping it from the Mac silences it and puts the volume back`() = runTest {
        val finder = finder()
        pair.open()
        finder.ring(phone)
        runCurrent()
        assertEquals(listOf("sound true"), outputs)
        assertEquals(7, phoneOutputs.volume)
        assertEquals(RingState.Ringing(0, torch = false), finder.rings.value[phone])
        finder.toggle(phone)
        runCurrent()
        assertEquals(listOf("sound true", "sound false"), outputs)
        assertEquals(3, phoneOutputs.volume)
        assertEquals(null, finder.rings.value[phone])
    }

    @Test
    fun `PH-21 a phone off the link is rung by push when it can be woken, and shown unreached for a moment when it can't`() = runTest {
        val finder = finder(wakeable = false)
        finder.ring(phone)
        runCurrent()
        assertEquals(RingState.Unreached, finder.rings.value[phone])
        advanceTimeBy(6_001)
        assertEquals(null, finder.rings.value[phone])
        val woken = finder(wakeable = true)
        woken.ring(phone)
        runCurrent()
        assertEquals(listOf("r1"), pushed)
        assertEquals(RingState.Waiting(6_001), woken.rings.value[phone])
    }
}
