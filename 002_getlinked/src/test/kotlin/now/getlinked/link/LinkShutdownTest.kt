package now.getlinked.link

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.link.application.LinkShutdown
import now.getlinked.link.domain.LinkOff
import now.getlinked.link.ports.LinkOffStore
import now.getlinked.link.ports.LinkRoutesSwitch
import now.getlinked.link.ports.ResumeAlarm

@OptIn(ExperimentalCoroutinesApi::class)
class LinkShutdownTest {
    private val events = mutableListOf<String>()
    private val store = object : LinkOffStore {
        var off: LinkOff? = null
        override fun read() = off
        override fun write(off: LinkOff?) { this.off = off }
    }
    private val routes = object : LinkRoutesSwitch {
        override suspend fun stop() { events += "stop" }
        override suspend fun start() { events += "start" }
    }
    private val alarm = object : ResumeAlarm {
        override fun set(at: Long) { events += "alarm $at" }
        override fun cancel() { events += "no alarm" }
    }

    @Test
    fun `LK-10 linking shut down for a while stops the routes and comes back on by itself, kept across a restart, and turning on ends it early`() = runTest {
        val clock = { testScheduler.currentTime }
        val shutdown = LinkShutdown(store, routes, backgroundScope, clock, alarm)
        shutdown.shutDown(until = 70_000)
        runCurrent()
        assertEquals(listOf("stop", "alarm 70000"), events)
        val restarted = LinkShutdown(store, routes, backgroundScope, clock, alarm)
        assertEquals(LinkOff(70_000), restarted.off.value)
        advanceTimeBy(70_001)
        assertEquals(listOf("stop", "alarm 70000", "no alarm", "start"), events)
        assertEquals(null, store.off)
        events.clear()
        shutdown.shutDown(until = null)
        runCurrent()
        shutdown.turnOn()
        runCurrent()
        assertEquals(listOf("stop", "no alarm", "no alarm", "start"), events)
        assertEquals(null, shutdown.off.value)
    }
}
