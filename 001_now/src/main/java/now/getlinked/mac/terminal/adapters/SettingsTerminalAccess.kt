package now.getlinked.mac.terminal.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.mac.settings.ports.MacSettingsStore
import now.getlinked.terminal.domain.TerminalSettings
import now.getlinked.terminal.ports.TerminalAccess

/** [TerminalAccess] reading the terminal's part of the user settings. */
class SettingsTerminalAccess(store: MacSettingsStore, scope: CoroutineScope) : TerminalAccess {
    override val settings: StateFlow<TerminalSettings> =
        store.settings.map { it.terminal }.stateIn(scope, SharingStarted.Eagerly, store.settings.value.terminal)
}
