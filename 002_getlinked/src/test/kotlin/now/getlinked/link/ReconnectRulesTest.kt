package now.getlinked.link

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.time.Duration.Companion.seconds
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.ReconnectOrder
import now.getlinked.link.domain.ReconnectOrder.Step.Direct
import now.getlinked.link.domain.ReconnectOrder.Step.Relayed
import now.getlinked.link.domain.ReconnectSchedule
import now.getlinked.link.domain.RoutePriority

class ReconnectRulesTest {
    @Test
    fun `LK-6 a dropped link retries the route it had on the same network first, relays only where allowed, backs off, and moves up to a better route`() {
        assertEquals(listOf(Relayed, Direct), ReconnectOrder.of(LinkRoute.Relayed, sameNetwork = true, mayRelay = true))
        assertEquals(listOf(Direct, Relayed), ReconnectOrder.of(LinkRoute.Relayed, sameNetwork = false, mayRelay = true))
        assertEquals(listOf(Direct), ReconnectOrder.of(LinkRoute.Relayed, sameNetwork = true, mayRelay = false))
        assertEquals(listOf(0, 1, 2, 4, 8, 15, 15), (0..6).map { ReconnectSchedule.waitBefore(it).inWholeSeconds.toInt() })
        assertEquals(30.seconds, ReconnectSchedule.window(inFront = false, onPower = false))
        val rungs = RoutePriority.Rungs(cable = false, near = true, mayRelay = true)
        assertEquals(LinkRoute.SameNetwork, RoutePriority.upgrade(LinkRoute.Relayed, setOf(LinkRoute.Internet, LinkRoute.SameNetwork), rungs))
        assertEquals(null, RoutePriority.upgrade(LinkRoute.SameNetwork, setOf(LinkRoute.Internet, LinkRoute.Usb), rungs))
    }
}
