package now.getlinked.terminal

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import now.getlinked.link.LinkPair
import now.getlinked.link.ports.handle
import now.getlinked.remote.memoryPins
import now.getlinked.terminal.application.MacTerminalHost
import now.getlinked.terminal.domain.TerminalMessage
import now.getlinked.terminal.domain.TerminalMessages
import now.getlinked.terminal.domain.TerminalSettings
import now.getlinked.terminal.ports.PtyFactory
import now.getlinked.terminal.ports.TerminalAccess
import now.getlinked.terminal.ports.TerminalAsker
import now.getlinked.terminal.ports.TerminalStore

@OptIn(ExperimentalCoroutinesApi::class)
class TerminalHostTest {
    @Test
    fun `MD-8 a phone is told the Mac's shell is off, then needs a PIN, then is open, as the settings and PIN change`() = runTest {
        val pair = LinkPair()
        val told = mutableListOf<String?>()
        pair.phone.handle(TerminalMessages) { _, message -> if (message is TerminalMessage.Available) told += if (message.available) "open" else message.reason }
        val settings = MutableStateFlow(TerminalSettings(enabled = false))
        val pins = memoryPins(backgroundScope, StandardTestDispatcher(testScheduler)) { testScheduler.currentTime }
        MacTerminalHost(pair.mac, object : PtyFactory { override fun open(cols: Int, rows: Int, directory: String?) = null }, object : TerminalAccess { override val settings = settings },
            object : TerminalAsker { override suspend fun ask(device: String) = true }, pins, TerminalStore.None, backgroundScope, { testScheduler.currentTime })
        pair.open()
        runCurrent()
        settings.value = TerminalSettings(enabled = true)
        runCurrent()
        pins.choose("4711")
        runCurrent()
        assertEquals(listOf<String?>("off", "no-pin", "open"), told)
    }
}
