package now.getlinked.settings.ui

import now.getlinked.stats.domain.StatsNumber
import now.getlinked.stats.ui.StatsDeviceTab

/**
 * Snapshot of the stats settings the page renders: whether stats show in the
 * menu bar, which number is shown, the device tabs, the selected device, and
 * the warning toggle.
 */
data class StatsSettings(
    val inMenuBar: Boolean = false,
    val number: StatsNumber = StatsNumber.DEFAULT,
    val devices: List<StatsDeviceTab> = emptyList(),
    val device: String? = null,
    val warn: Boolean = true,
)
