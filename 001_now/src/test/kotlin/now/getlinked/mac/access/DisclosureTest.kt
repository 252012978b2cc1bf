package now.getlinked.mac.access

import kotlin.test.*
import now.getlinked.access.domain.MacPermission
import now.getlinked.mac.access.adapters.*
import now.getlinked.mac.platform.ports.Launcher
import now.getlinked.permissions.presenters.DisclosureGate
import now.getlinked.permissions.ui.Disclosure

class DisclosureTest {
    @Test
    fun `SH-32 a privacy pane opens only after its notice is accepted, repeats wait behind one notice, a decline opens nothing`() {
        val opened = mutableListOf<String>()
        val gate = DisclosureGate()
        val launcher = DisclosedLauncher(object : Launcher {
            override fun open(target: String) { opened += target }
            override fun reveal(paths: List<String>) = Unit
        }, gate)
        launcher.open(MacPermission.ScreenRecording.settingsPage)
        launcher.open(MacPermission.Accessibility.settingsPage)
        launcher.open(MacPermission.ScreenRecording.settingsPage)
        launcher.open(MacPermission.Notifications.settingsPage)
        assertEquals(listOf(MacPermission.Notifications.settingsPage), opened)
        assertEquals(Disclosure.MacScreenRecording, gate.showing.value)
        gate.proceed()
        assertEquals(List(2) { MacPermission.ScreenRecording.settingsPage }, opened.drop(1))
        assertEquals(Disclosure.MacAccessibility, gate.showing.value)
        gate.decline()
        assertNull(gate.showing.value)
        assertEquals(3, opened.size)
    }
}
