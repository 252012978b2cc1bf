package now.getlinked.mac.display

import kotlin.test.*
import now.getlinked.display.ui.ScreenPermissionsUiState
import now.getlinked.mac.display.ports.ScreenPermissions
import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter
import now.getlinked.mac.platform.ports.Launcher

class ScreenPermissionsTest {
    @Test
    fun `SH-30 granting asks macOS and opens its pane, a recheck shows what was granted, and close closes`() {
        val asked = mutableListOf<String>()
        var closed = false
        val tcc = object : ScreenPermissions {
            var record = false
            var control = false
            override fun canRecordScreen() = record
            override fun requestScreenRecording() { asked += "record" }
            override fun canControlMac() = control
            override fun requestControl() { asked += "control" }
        }
        val presenter = ScreenPermissionsPresenter(tcc, object : Launcher {
            override fun open(target: String) { asked += target.substringAfter('?') }
            override fun reveal(paths: List<String>) = Unit
        }) { closed = true }
        assertEquals(true, presenter.needed)
        presenter.onOpenScreenRecording()
        presenter.onOpenAccessibility()
        assertEquals(listOf("record", "Privacy_ScreenCapture", "control", "Privacy_Accessibility"), asked)
        tcc.record = true
        assertEquals(ScreenPermissionsUiState(false, false), presenter.state.value)
        presenter.recheck()
        assertEquals(ScreenPermissionsUiState(true, false), presenter.state.value)
        assertFalse(presenter.needed)
        presenter.onClose()
        assertEquals(true, closed)
    }
}
