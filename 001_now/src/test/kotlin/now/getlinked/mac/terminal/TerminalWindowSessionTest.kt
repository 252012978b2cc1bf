package now.getlinked.mac.terminal

import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlinx.coroutines.*
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.link.domain.*
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.mac.LinkEnds
import now.getlinked.mac.app.TerminalEndCallback
import now.getlinked.mac.app.TerminalViewFactory
import now.getlinked.mac.remote.adapters.SecureRemotePinStore
import now.getlinked.mac.stubs.FileSecureStore
import now.getlinked.mac.terminal.adapters.Pty4jPtyFactory
import now.getlinked.mac.terminal.presenters.*
import now.getlinked.remote.adapters.JcaPinHasher
import now.getlinked.remote.application.RemotePins
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.terminal.application.MacTerminalHost
import now.getlinked.terminal.domain.*
import now.getlinked.terminal.ports.*

class TerminalWindowSessionTest {
    @Test
    fun `MD-9 a shell the phone opened shows in a Mac window, and what is typed there runs in it`() = runBlocking {
        val macPeer = LinkPeer("m", "Mac", LinkPeer.KIND_MAC, emptyList(), Fingerprint("000000000000000a"))
        val phonePeer = LinkPeer("p", "Pixel", LinkPeer.KIND_PHONE, listOf(TerminalMessages.FEATURE), Fingerprint("000000000000000b"))
        val ends = LinkEnds(macPeer, phonePeer)
        val scope = CoroutineScope(Dispatchers.IO)
        val pins = RemotePins(SecureRemotePinStore(FileSecureStore(Files.createTempDirectory("pins").toFile())), JcaPinHasher(), scope, Dispatchers.IO, System::currentTimeMillis)
        val host = MacTerminalHost(ends.mac, Pty4jPtyFactory(shell = "/bin/sh"),
            object : TerminalAccess { override val settings = MutableStateFlow(TerminalSettings(enabled = true, opening = TerminalOpening.DontAsk)) },
            object : TerminalAsker { override suspend fun ask(device: String) = false }, pins, TerminalStore.None, scope, System::currentTimeMillis)
        val windows = MacTerminalWindows({ id -> host.rows.value.firstOrNull { it.id == id }?.device }) { id ->
            MacTerminalViewer(id, TerminalViewFactory(host), host.rows, CoroutineScope(Dispatchers.Unconfined), TerminalEndCallback(host),
                object : MacTerminalViewer.Clipboard { override fun read() = ""; override fun write(text: String) = Unit })
        }
        val opened = CompletableDeferred<Int>()
        ends.device.handle(TerminalMessages) { _, message ->
            when (message) {
                is TerminalMessage.PinResult -> ends.device.send(macPeer.fingerprint, TerminalMessages, TerminalMessage.Open(80, 24))
                is TerminalMessage.Opened -> opened.complete(message.id)
                else -> Unit
            }
        }
        assertTrue(pins.choose("4711"))
        ends.device.send(macPeer.fingerprint, TerminalMessages, TerminalMessage.Pin(RemoteMessage.Pin("4711", remember = false)))
        val id = withTimeout(10_000) { opened.await() }
        withTimeout(10_000) { while (host.rows.value.none { it.id == id }) delay(20) }

        windows.open(id)
        val tab = windows.windows.value.single { it.device == phonePeer.fingerprint }.shown!!
        tab.key(MacTerminalKeyAction.Send("echo typed-\$((6*7))\r".encodeToByteArray())) {}
        withTimeout(10_000) { while (tab.screen.value.screenText().none { it == "typed-42" }) delay(20) }
        host.close()
        scope.cancel()
    }
}
