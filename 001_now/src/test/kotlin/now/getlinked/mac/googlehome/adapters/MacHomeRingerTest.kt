package now.getlinked.mac.googlehome.adapters

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.find.domain.RingReport
import now.getlinked.find.domain.RingStop
import now.getlinked.find.ports.RingReports
import now.getlinked.mac.calls.ports.Ringer

@OptIn(ExperimentalCoroutinesApi::class)
class MacHomeRingerTest {
    @Test
    fun `PH-22 Google Home rings this Mac until it's stopped here, and a ring left alone ends after five minutes, each reported`() = runTest {
        val sound = mutableListOf<String>()
        val reports = mutableListOf<RingReport>()
        val ringer = MacHomeRinger(object : Ringer {
            override fun start() { sound += "start" }
            override fun stop() { sound += "stop" }
        }, object : RingReports { override suspend fun say(report: RingReport) = reports.add(report) }, backgroundScope) { testScheduler.currentTime }
        ringer.ring("r1", "Kitchen speaker")
        runCurrent()
        assertEquals("Kitchen speaker", ringer.ring.value?.requests?.single()?.name)
        ringer.stopHere()
        runCurrent()
        ringer.ring("r2", "Kitchen speaker")
        advanceTimeBy(5 * 60_000L + 1)
        assertEquals(listOf("start", "stop", "start", "stop"), sound)
        assertEquals(listOf(RingReport("r1"), RingReport("r1", RingStop.Device), RingReport("r2"), RingReport("r2", RingStop.Timeout)), reports)
        assertEquals(null, ringer.ring.value)
    }
}
