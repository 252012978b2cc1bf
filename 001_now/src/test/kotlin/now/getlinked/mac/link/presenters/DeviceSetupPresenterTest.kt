package now.getlinked.mac.link.presenters

import java.io.File
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import now.getlinked.access.domain.SetupPermission
import now.getlinked.access.ports.SetupPermissions
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.settings.adapters.JsonSettingsStore
import now.getlinked.mac.settings.ports.LoginItem

class DeviceSetupPresenterTest {
    @Test
    fun `LK-2 the first linked device turns open-at-login on and offers it, later ones queue behind it, and the window closes when none is left`() {
        val login = object : LoginItem { override var enabled = false }
        val permissions = object : SetupPermissions {
            override fun granted(permission: SetupPermission) = true
            override fun ask(permission: SetupPermission) = Unit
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

    private fun until(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
