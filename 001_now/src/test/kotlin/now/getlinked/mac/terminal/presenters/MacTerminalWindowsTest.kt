package now.getlinked.mac.terminal.presenters

import androidx.compose.ui.input.key.Key
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.terminal.application.MacTerminalRow
import now.getlinked.terminal.application.TerminalSink
import now.getlinked.terminal.application.TerminalViewing

class MacTerminalWindowsTest {
    @Test
    fun `MD-9 sessions open as tabs of one window per device, type until the session ends, and closing tabs closes the views`() {
        val typed = mutableListOf<String>()
        val closed = mutableListOf<Int>()
        val sinks = mutableMapOf<Int, TerminalSink>()
        val phone = Fingerprint("00000000000000aa")
        val tablet = Fingerprint("00000000000000bb")
        val clipboard = object : MacTerminalViewer.Clipboard {
            override fun read() = "ls"
            override fun write(text: String) = Unit
        }
        val windows = MacTerminalWindows({ if (it == 3) tablet else phone }) { id ->
            MacTerminalViewer(id, { _, sink ->
                sinks[id] = sink
                object : TerminalViewing {
                    override fun type(bytes: ByteArray) { typed += "$id:${bytes.decodeToString()}" }
                    override fun resize(cols: Int, rows: Int) = Unit
                    override fun close() { closed += id }
                }
            }, MutableStateFlow(emptyList<MacTerminalRow>()), CoroutineScope(Dispatchers.Unconfined), {}, clipboard)
        }
        listOf(1, 2, 3, 1).forEach(windows::open)
        assertEquals(listOf(phone to listOf(1, 2), tablet to listOf(3)), windows.windows.value.map { w -> w.device to w.tabs.map { it.id } })
        assertEquals(1, windows.windows.value[0].shown?.id)

        val first = windows.windows.value[0].tabs[0]
        first.key(MacTerminalKeyAction.Send("pwd".encodeToByteArray())) {}
        first.paste()
        sinks.getValue(1).ended("exit", 0)
        first.key(MacTerminalKeyAction.Send("x".encodeToByteArray())) {}
        assertEquals(listOf("1:pwd", "1:ls"), typed)

        windows.select(phone, 2)
        windows.closeTab(2)
        assertEquals(1, windows.windows.value[0].selected)
        windows.closeTab(1)
        windows.closeAll()
        assertEquals(emptyList(), windows.windows.value)
        assertEquals(listOf(2, 1, 3), closed)
    }

    @Test
    fun `MD-9 a shifted character types alone, with nothing for the Shift key before it`() {
        val typed = listOf(Key.ShiftLeft to 0xFFFF, Key.Four to '$'.code).map { (key, char) ->
            (MacTerminalKeys.map(key, char, ctrl = false, alt = false, shift = true, meta = false, applicationCursorKeys = false) as? MacTerminalKeyAction.Send)?.bytes?.decodeToString()
        }
        assertEquals(listOf(null, "$"), typed)
    }
}
