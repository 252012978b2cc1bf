// Phone stand-in: a shell on a Mac (terminal.* through 002's DeviceTerminalClient, the phone's terminal client). The
// phone's user opens it with the Mac's PIN, types lines into it and ends it; the client's state (PIN asked, the Mac's
// PIN answers and refusals) and each screen line the shell changes are logged.
package now.getlinked.stubs.phone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.terminal.application.DeviceTerminalClient
import now.getlinked.terminal.application.DeviceTerminalClient.Phase
import now.getlinked.terminal.domain.TerminalKey

/** The first Mac the phone is linked to now, if any. */
internal fun LinkChannel.firstMac(): LinkPeer? = connected.value.firstOrNull { it.isMac }

/**
 * "terminal <pin>" opens a shell on the first linked Mac, giving <pin> when the Mac asks for it (a wrong one is
 * answered with the tries left; "terminal <pin>" again tries another); "terminal-type <text>" types a line into it;
 * "terminal-end" ends it.
 */
object TerminalFeature : PhoneFeature {
    override fun attach(link: LinkChannel, state: PhoneState, scope: CoroutineScope, log: (String) -> Unit): List<LinkRegistration> {
        val client = DeviceTerminalClient(link, scope, System::currentTimeMillis, log)
        var pin: String? = null
        var shown = listOf<String>()
        val watch = scope.launch {
            var phase: Phase? = null
            client.state.drop(1).collect { now ->
                if (now.phase != phase) {
                    phase = now.phase
                    log("Phone: terminal ${now.phase}")
                    val asked = now.phase as? Phase.Pin
                    if (asked != null && !asked.checking && asked.wrong == 0) pin?.let { client.unlock(it, false) }
                }
                val text = now.screen?.screenText().orEmpty()
                text.forEachIndexed { row, line -> if (line.isNotBlank() && line != shown.getOrNull(row)) log("Phone: terminal | $line") }
                shown = text
            }
        }
        state.commands["terminal"] = { given ->
            pin = given.trim()
            val phase = client.state.value.phase
            when {
                phase is Phase.Pin -> client.unlock(given.trim(), false)
                else -> link.firstMac()?.let { client.show(it.fingerprint) } ?: log("Phone: no Mac is linked for a terminal")
            }
        }
        state.commands["terminal-type"] = { text ->
            scope.launch {
                client.type(text)
                delay(50)
                client.key(TerminalKey.Enter)
            }
        }
        state.commands["terminal-end"] = {
            client.state.value.selected?.let(client::close)
            client.leave()
        }
        return listOf(LinkRegistration { watch.cancel(); client.close() })
    }
}
