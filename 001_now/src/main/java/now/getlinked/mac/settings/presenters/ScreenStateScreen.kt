package now.getlinked.mac.settings.presenters

import now.getlinked.connection.application.ConnectionService
import now.getlinked.display.domain.DisplaySize
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.settings.ui.MacSettingsUiState

/**
 * Forwards unchanged to screen.
 */
internal suspend fun SettingsPresenter.screenStateScreen(
    snapshot: ConnectionService.Snapshot,
    settings: MacSettings,
    page: SettingsPresenter.Page,
    links: SettingsPresenter.Links,
    size: DisplaySize,
): MacSettingsUiState = screen(snapshot, settings, page, links, size)
