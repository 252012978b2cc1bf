package now.getlinked.access

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runTest
import now.getlinked.access.application.DeviceAppPermissions
import now.getlinked.access.application.DevicePermissionSync
import now.getlinked.access.application.MacPermissionSync
import now.getlinked.access.domain.DeviceAppPermission
import now.getlinked.access.domain.MacPermission
import now.getlinked.access.domain.PermissionState
import now.getlinked.link.LinkPair

@OptIn(ExperimentalCoroutinesApi::class)
class PermissionSyncTest {
    private val pair = LinkPair()
    private val phoneFp = pair.phonePeer.fingerprint
    private var phoneStates = mapOf(DeviceAppPermission.Notifications to PermissionState.Allowed, DeviceAppPermission.Battery to PermissionState.Off)
    private val prompts = mutableListOf<String>()
    private val fixes = mutableListOf<MacPermission>()

    @Test
    fun `PH-26 the Mac and phone see each other's permissions, the Mac's ask prompts the phone until allowed, and the phone's fix reaches the Mac`() = runTest {
        val mac = MacPermissionSync(pair.mac, backgroundScope, { fixes += it })
        lateinit var phone: DevicePermissionSync
        phone = DevicePermissionSync(pair.phone, { phoneStates }, { name, permission ->
            prompts += "$name ${permission.wire}"
            phoneStates = phoneStates + (permission to PermissionState.Allowed)
            phone.changed()
        })
        mac.update(mapOf(MacPermission.ScreenRecording to PermissionState.Off))
        pair.open()
        assertEquals(mapOf(MacPermission.ScreenRecording to PermissionState.Off), phone.macs.value[pair.macPeer.fingerprint])
        assertEquals(false, mac.ask(phoneFp, DeviceAppPermission.Notifications))
        pair.queued = true
        mac.ask(phoneFp, DeviceAppPermission.Battery)
        pair.flush()
        pair.queued = false
        assertEquals(listOf("Mac battery"), prompts)
        assertEquals(DeviceAppPermissions(phoneStates), mac.devices.value[phoneFp])
        phone.fixOnMac(pair.macPeer.fingerprint, MacPermission.ScreenRecording)
        assertEquals(listOf(MacPermission.ScreenRecording), fixes)
    }

    @Test
    fun `PH-26 an ask the phone never answers stops waiting after two minutes`() = runTest {
        val mac = MacPermissionSync(pair.mac, backgroundScope, {})
        DevicePermissionSync(pair.phone, { phoneStates }, { _, _ -> })
        pair.open()
        mac.ask(phoneFp, DeviceAppPermission.Battery)
        assertEquals(setOf(DeviceAppPermission.Battery), mac.devices.value[phoneFp]?.waiting)
        advanceTimeBy(120_001)
        assertEquals(emptySet(), mac.devices.value[phoneFp]?.waiting)
    }
}
