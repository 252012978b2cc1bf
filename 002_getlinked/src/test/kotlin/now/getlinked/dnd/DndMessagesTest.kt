package now.getlinked.dnd

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import now.getlinked.dnd.domain.DndMessage
import now.getlinked.dnd.domain.DndMessages
import now.getlinked.dnd.domain.DndSettings
import now.getlinked.dnd.domain.DndSource
import now.getlinked.dnd.domain.DndState
import now.getlinked.dnd.domain.DndSync

class DndMessagesTest {
    @Test
    fun `PH-14 a DND state keeps its source and the pair's settings over the wire, an unknown sync mode drops only the settings`() {
        val state = DndState(on = true, source = DndSource.Link, until = 5_000, settable = false)
        val settings = DndSettings(DndSync.MacToPhone, macControlsPhone = false, phoneControlsMac = true, at = 42)
        val read = DndMessages.decode(DndMessages.encode(DndMessages.state(state, settings))) as DndMessage.State
        assertEquals(state, DndMessages.stateOf(read))
        assertEquals(settings, DndMessages.settingsOf(read))
        val odd = DndMessage.State(on = true, source = "focus", until = 0, sync = "sideways")
        assertNull(DndMessages.settingsOf(odd))
        assertEquals(DndState(on = true, source = DndSource.Own, until = null), DndMessages.stateOf(odd))
    }
}
