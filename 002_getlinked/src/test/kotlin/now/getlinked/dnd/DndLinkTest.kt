package now.getlinked.dnd

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.dnd.application.DndLink
import now.getlinked.dnd.domain.DndReach
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSide
import now.getlinked.dnd.domain.DndSync
import now.getlinked.dnd.ports.DndSettingsStore
import now.getlinked.link.LinkPair
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkChannel
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.store.domain.EntitlementSource

@OptIn(ExperimentalCoroutinesApi::class)
class DndLinkTest {
    /** One device's Do Not Disturb: its switch follows [DndLink] and reports back, as the apps do. */
    private class Device(link: LinkChannel, side: DndSide, scope: CoroutineScope, allowed: () -> Boolean = { true }, clock: () -> Long) : DndSettingsStore {
        var on = false
        val kept = mutableMapOf<Fingerprint, DndSettings>()
        /** What [DndLink.settingsOf] read when the store saved, as a reader of the saved settings sees it. */
        var readOnSave: DndSettings? = null
        override fun dndSettings(peer: Fingerprint) = kept[peer] ?: DndSettings()
        override fun saveDndSettings(peer: Fingerprint, settings: DndSettings) { readOnSave = dnd.settingsOf(peer); kept[peer] = settings }
        val dnd: DndLink = DndLink(link, side, { on = it; dnd.update(it) }, this, scope, clock, allowed)
    }

    private val pair = LinkPair()

    @Test
    fun `PH-14 turning DND on from the Mac reaches the phone and its state comes back`() = runTest {
        val mac = Device(pair.mac, DndSide.Mac, backgroundScope) { testScheduler.currentTime }
        val phone = Device(pair.phone, DndSide.Phone, backgroundScope) { testScheduler.currentTime }
        pair.open()
        runCurrent()
        mac.dnd.change(listOf(pair.phonePeer.fingerprint), on = true, reach = DndReach.OtherOnly)
        runCurrent()
        assertTrue(phone.on)
        assertFalse(mac.on)
        assertEquals(true, mac.dnd.peers.value[pair.phonePeer.fingerprint]?.on)
    }

    @Test
    fun `PH-15 settings set on the Mac reach the phone, a one-way sync isn't followed back, and a phone closed to the Mac refuses`() = runTest {
        var now = 0L
        val mac = Device(pair.mac, DndSide.Mac, backgroundScope) { ++now }
        val phone = Device(pair.phone, DndSide.Phone, backgroundScope) { ++now }
        pair.open()
        runCurrent()
        mac.dnd.changeSettings(pair.phonePeer.fingerprint) { copy(sync = DndSync.MacToPhone) }
        runCurrent()
        assertEquals(DndSync.MacToPhone, mac.readOnSave?.sync)
        assertEquals(DndSync.MacToPhone, phone.dnd.settingsOf(pair.macPeer.fingerprint).sync)
        phone.dnd.update(true)
        runCurrent()
        assertFalse(mac.on)
        phone.dnd.update(false)
        mac.dnd.update(true)
        runCurrent()
        assertTrue(phone.on)
        mac.dnd.update(false)
        runCurrent()
        assertFalse(phone.on)
        mac.dnd.changeSettings(pair.phonePeer.fingerprint) { copy(macControlsPhone = false) }
        runCurrent()
        mac.dnd.change(listOf(pair.phonePeer.fingerprint), on = true, reach = DndReach.OtherOnly)
        runCurrent()
        assertFalse(phone.on)
    }

    @Test
    fun `PH-15 the Mac follows the phone's DND only while the plan includes DND sync`() = runTest {
        var plan = Entitlement.free
        // As MacApp builds it: the Mac's DndLink asks the plan before a phone may change it.
        val mac = Device(pair.mac, DndSide.Mac, backgroundScope, { plan.allows(Capability.Dnd) }) { testScheduler.currentTime }
        val phone = Device(pair.phone, DndSide.Phone, backgroundScope) { testScheduler.currentTime }
        pair.open()
        runCurrent()
        phone.dnd.update(true)
        runCurrent()
        assertFalse(mac.on)
        plan = Entitlement(setOf(Capability.Dnd), EntitlementSource.Purchase)
        phone.dnd.update(false)
        phone.dnd.update(true)
        runCurrent()
        assertTrue(mac.on)
    }
}
