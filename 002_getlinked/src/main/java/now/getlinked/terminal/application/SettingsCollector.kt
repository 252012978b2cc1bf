/*
 * Keeps no state of its own: a flow collected into it calls the host's settingsChanged once for
 * every TerminalSettings value it emits, in emission order.
 */
package now.getlinked.terminal.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.terminal.domain.TerminalSettings

/** Passes each settings update on to [MacTerminalHost]. */
internal class SettingsCollector(
        private val host: MacTerminalHost,
) : FlowCollector<TerminalSettings> {

    override suspend fun emit(value: TerminalSettings) {
        host.settingsChanged(value)
    }
}
