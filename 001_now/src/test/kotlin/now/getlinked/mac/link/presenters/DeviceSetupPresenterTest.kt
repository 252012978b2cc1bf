package now.getlinked.mac.link.presenters

import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.ports.SetupPermissions
import now.getlinked.access.ui.FeatureSetupEvent
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.access.adapters.SystemMacPrivacy
import now.getlinked.mac.access.presenters.MacSetupPermissions
import now.getlinked.mac.display.adapters.AllowedScreenPermissions
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.ports.LoginItem
import now.getlinked.mac.stubs.StandInCaptureAccess
import now.getlinked.mac.stubs.StandInFocus
import now.getlinked.mac.stubs.StandInHandsFree

class DeviceSetupPresenterTest {
    @Test
    fun `LK-2 the first linked device turns open-at-login on and offers it, later ones queue behind it, and the window closes when none is left`() {
        val login = object : LoginItem { override var enabled = false }
        val permissions = object : SetupPermissions {
            override fun granted(permission: SetupPermission) = true
            override fun ask(permission: SetupPermission, then: () -> Unit) = Unit
            override fun turnOff(permission: SetupPermission) = Unit
        }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val windows = mutableListOf<String>()
        val settings = JsonSettingsStore(File(Files.createTempDirectory("setup").toFile(), "settings.json"))
        val setup = DeviceSetupPresenter(settings, permissions, login, scope, { windows += "show" }, { windows += "close" })
        fun peer(name: String, fp: String) = LinkPeer("", name, "phone", emptyList(), Fingerprint(fp))

        setup.linked(peer("Pixel", "0000000000000001"), first = true)
        setup.linked(peer("Tab", "0000000000000002"), first = true)
        assertTrue(login.enabled)
        until { setup.state.value?.peerName == "Pixel" }
        assertEquals(true, setup.state.value?.openAtLogin)

        setup.dismiss()
        until { setup.state.value?.peerName == "Tab" }
        assertNull(setup.state.value?.openAtLogin)
        setup.dismiss()
        assertNull(setup.state.value)
        assertEquals(listOf("show", "show", "close"), windows)
        scope.cancel()
    }

    @Test
    fun `LK-2 Allow on the Bluetooth row shows it on once the system's prompt is answered`() {
        val handsFree = StandInHandsFree(emptyList()) {}
        val prompts = CopyOnWriteArrayList<() -> Unit>()
        val privacy = SystemMacPrivacy(StandInCaptureAccess {}, StandInFocus {}, { then -> prompts += then }, {}, { it() }, {}, {}, handsFree::authorization)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val settings = JsonSettingsStore(File(Files.createTempDirectory("setup").toFile(), "settings.json"))
        val setup = DeviceSetupPresenter(settings, MacSetupPermissions(AllowedScreenPermissions, { true }, {}, {}, privacy = { privacy }), null, scope, {}, {})
        fun bluetooth() = setup.state.value?.permissions?.firstOrNull { it.permission == SetupPermission.MacBluetooth }?.allowed

        setup.linked(LinkPeer("", "Pixel", "phone", emptyList(), Fingerprint("0000000000000001")), first = false)
        setup.onEvent(FeatureSetupEvent.Continue)
        until { bluetooth() == false }
        setup.onEvent(FeatureSetupEvent.Allow(SetupPermission.MacBluetooth))
        until { prompts.size == 1 }
        runBlocking { handsFree.allowBluetooth() }
        prompts.single()()
        until { bluetooth() == true }
        scope.cancel()
    }

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
