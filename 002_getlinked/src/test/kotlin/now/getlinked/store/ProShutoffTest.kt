package now.getlinked.store

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.store.application.ProShutoff
import now.getlinked.store.application.ProSwitch
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Capability.Calls
import now.getlinked.store.domain.Capability.Mirror
import now.getlinked.store.ports.PlanCoverStore

@OptIn(ExperimentalCoroutinesApi::class)
class ProShutoffTest {
    private val store = object : PlanCoverStore {
        var covered: Set<Capability>? = null
        var off = mapOf<Capability, String>()
        override fun covered() = covered
        override fun saveCovered(covered: Set<Capability>) { this.covered = covered }
        override fun switchedOff() = off
        override fun saveSwitchedOff(switchedOff: Map<Capability, String>) { off = switchedOff }
    }
    private val calls = mutableListOf<String>()
    private val shutoff = ProShutoff(store, mapOf(Calls to ProSwitch({ calls += "off"; "ring=on" }, { calls += "restore $it" })))

    @Test
    fun `SH-20 a plan that ends switches its features off after the grace, and once it returns they are offered and brought back as they were`() = runTest {
        val plan = MutableStateFlow<Set<Capability>?>(setOf(Calls, Mirror))
        backgroundScope.launch { shutoff.follow(plan) }
        runCurrent()
        plan.value = setOf(Mirror)
        advanceTimeBy(60_000)
        plan.value = setOf(Calls, Mirror)
        advanceTimeBy(ProShutoff.RENEWAL_GRACE_MS + 1)
        assertEquals(emptyList(), calls)
        plan.value = setOf(Mirror)
        advanceTimeBy(ProShutoff.RENEWAL_GRACE_MS + 1)
        assertEquals(listOf("off"), calls)
        assertEquals(setOf(Calls), shutoff.paused.value)
        plan.value = setOf(Calls, Mirror)
        runCurrent()
        assertEquals(setOf(Calls), shutoff.offered.value)
        shutoff.restore()
        assertEquals(listOf("off", "restore ring=on"), calls)
        assertEquals(emptySet(), shutoff.offered.value)
    }
}
