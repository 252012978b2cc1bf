/*
 * Immutable stats panel state: device tabs, nullable selection and stats, and radios omitted as
 * null by default.
 */
package now.getlinked.stats.ui

import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.stats.domain.DeviceStats

data class StatsPanelUiState(
    val devices: List<StatsDeviceTab>,
    val selected: String?,
    val stats: DeviceStats?,
    val radios: NearbyRadios? = null,
)
