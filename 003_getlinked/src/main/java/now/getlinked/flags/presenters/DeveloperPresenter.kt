/*
 * Maps the remote flag state into developer-panel state and sends panel events back to
 * RemoteFlags. Both flows follow flags.state and start eagerly in the given scope. Each is seeded
 * from the current value, so it holds a value before the first emission.
 */
package now.getlinked.flags.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import now.getlinked.flags.application.RemoteFlags
import now.getlinked.flags.domain.DeviceFlags
import now.getlinked.flags.domain.FlagRegistry
import now.getlinked.flags.ui.DeveloperEvent
import now.getlinked.flags.ui.DeveloperFlagRow
import now.getlinked.flags.ui.DeveloperUiState

/**
 * Presentation logic for the developer panel.
 */
public class DeveloperPresenter(
    private val flags: RemoteFlags,
    scope: CoroutineScope,
) {
    /**
     * Null when the device is not admin or has no admin hash, as uiState decides.
     */
    public val state: StateFlow<DeveloperUiState?> =
        flags.state
            .map { uiState(it) }
            .stateIn(scope, SharingStarted.Eagerly, uiState(flags.state.value))

    /** Admin tools are offered only when the device is admin and carries an admin hash. */
    public val admin: StateFlow<Boolean> =
        flags.state
            .map { it.admin && it.adminHash != null }
            .stateIn(scope, SharingStarted.Eagerly, flags.state.value.admin && flags.state.value.adminHash != null)

    public fun onEvent(event: DeveloperEvent) {
        when (event) {
            is DeveloperEvent.Choose -> FlagRegistry.of(event.key)?.let { flags.setOverride(it, event.choice) }
            DeveloperEvent.ResetAll -> flags.resetOverrides()
            // Copying the hash changes no flag state.
            DeveloperEvent.HashCopied -> Unit
        }
    }

    internal fun uiState(device: DeviceFlags): DeveloperUiState? {
        // Both checks must pass: a missing hash or admin false gives null, which hides the panel.
        val hash = device.adminHash ?: return null
        if (!device.admin) return null
        return DeveloperUiState(
            flags =
                FlagRegistry.all.map { flag ->
                    DeveloperFlagRow(
                        key = flag.key,
                        title = flag.title,
                        description = flag.description,
                        remote = device.remote[flag],
                        choice = device.overrideOf(flag),
                        effective = device.flags[flag],
                    )
                },
            adminHash = hash,
        )
    }
}
