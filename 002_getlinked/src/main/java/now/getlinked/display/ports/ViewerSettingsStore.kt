package now.getlinked.display.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.display.domain.ViewerSettings

/** Store for [ViewerSettings], exposed as a [StateFlow]. */
interface ViewerSettingsStore {
    /** The current settings as a hot flow. */
    val settings: StateFlow<ViewerSettings>

    /** Replace the settings with the result of [change] applied to the current value. */
    fun update(change: (ViewerSettings) -> ViewerSettings)
}
