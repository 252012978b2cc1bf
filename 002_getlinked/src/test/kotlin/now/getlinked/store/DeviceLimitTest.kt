package now.getlinked.store

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import now.getlinked.store.domain.DeviceLimit
import now.getlinked.store.domain.DeviceLimit.Chosen
import now.getlinked.store.domain.DeviceLimit.Member
import now.getlinked.store.domain.DeviceLimit.Primary

class DeviceLimitTest {
    private val members = listOf(
        Member("a", mac = false, lastSeen = 1), Member("b", mac = false, lastSeen = 3), Member("c", mac = false, lastSeen = 2),
        Member("tv1", mac = false, lastSeen = 5, tv = true), Member("tv2", mac = false, lastSeen = 9, tv = true),
    )

    @Test
    fun `LK-3 the free plan keeps two devices, the chosen ones first, plus one TV, many devices pauses none`() {
        assertEquals(setOf("a", "tv1"), DeviceLimit.paused(members, allowsMany = false, chosen = null))
        assertEquals(setOf("c", "tv1"), DeviceLimit.paused(members, false, Chosen(setOf("a"), 0)))
        assertEquals(setOf("b", "tv1"), DeviceLimit.paused(members, false, Chosen(setOf("c", "a", "gone"), 0)))
        assertEquals(setOf("c", "tv1"), DeviceLimit.paused(members, false, Chosen(setOf("c", "b", "a"), 0)), "at most two kept")
        assertEquals(setOf("a", "tv2"), DeviceLimit.paused(members, false, null, Primary("tv1", 0)))
        assertEquals(setOf("a", "tv1"), DeviceLimit.paused(members, false, null, Primary("unlinked tv", 0)))
        assertEquals(emptySet(), DeviceLimit.paused(members, allowsMany = true, chosen = Chosen(setOf("a"), 0)))
    }

    @Test
    fun `LK-3 a choice stands for thirty days`() {
        val at = 1_000L
        assertTrue(DeviceLimit.mayChoose(null, at))
        assertFalse(DeviceLimit.mayChoose(at, at + DeviceLimit.CHANGE_MS - 1))
        assertEquals(at + DeviceLimit.CHANGE_MS, DeviceLimit.nextChoiceAt(at, at + 1))
        assertTrue(DeviceLimit.mayChoose(at, at + DeviceLimit.CHANGE_MS))
        assertNull(DeviceLimit.nextChoiceAt(at, at + DeviceLimit.CHANGE_MS))
    }
}
