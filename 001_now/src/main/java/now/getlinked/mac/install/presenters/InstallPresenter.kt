package now.getlinked.mac.install.presenters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import now.getlinked.install.domain.InstallLinks
import now.getlinked.install.domain.InstallSource
import now.getlinked.install.ui.InstallUiState
import now.getlinked.mac.settings.ports.MacSettingsStore

/**
 * What Install shows: the chosen [InstallUiState.source] and its link,
 * derived from the [InstallLinks] port and the persisted choice.
 * Selecting persists the choice in the settings.
 */
class InstallPresenter(
    private val settings: MacSettingsStore,
    private val links: InstallLinks,
    scope: CoroutineScope,
) {
    /**
     * The initial value comes from the current settings, so the state holds the persisted choice
     * from construction on. Eagerly starts collecting in the given scope at once.
     */
    val state: StateFlow<InstallUiState> = settings.settings
        .map { links.present(it.installSource) }
        .stateIn(scope, SharingStarted.Eagerly, links.present(settings.settings.value.installSource))

    fun select(source: InstallSource) {
        // This does not touch the state directly; the state changes only when the settings flow
        // emits the new choice.
        settings.update { it.copy(installSource = source) }
    }
}
