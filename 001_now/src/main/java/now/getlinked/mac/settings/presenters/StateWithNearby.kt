/*
 * Hands the base UI state, the optional nearby access and the direct networks keyed by string to
 * withNearby.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.settings.ui.MacSettingsUiState

/**
 * Passes a null nearby on unchecked.
 */
internal fun SettingsPresenter.stateWithNearby(
    base: MacSettingsUiState,
    nearby: NearbyAccess?,
    networks: Map<String, DirectNetwork>,
): MacSettingsUiState = withNearby(base, nearby, networks)
