package now.getlinked.quit

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import now.getlinked.quit.application.QuitGuard
import now.getlinked.quit.domain.QuitImpact

class QuitGuardTest {
    @Test
    fun `SH-6 quitting with nothing affected goes at once, otherwise it asks, and cancel keeps the app running`() {
        var quits = 0
        var impact = QuitImpact.of(" ", "", listOf("", " "), emptyList(), restoresTerminals = true)
        val guard = QuitGuard({ impact }) { quits++ }
        guard.request()
        assertEquals(1, quits, "blank names and terminals to restore affect nothing")

        quits = 0
        impact = QuitImpact.of(null, null, listOf("Pixel", "Pixel"), listOf("Tab", "Tab", "Pixel"), false)
        val asking = QuitGuard({ impact }) { quits++ }
        asking.request()
        assertEquals(listOf("Pixel"), asking.asking.value?.watchedByMac)
        assertEquals(3, asking.asking.value?.terminalCount)
        asking.cancel()
        asking.confirm()
        assertEquals(0, quits)
        asking.request()
        asking.confirm()
        asking.confirm()
        asking.request()
        assertEquals(1, quits)
        assertNull(asking.asking.value)
    }
}
