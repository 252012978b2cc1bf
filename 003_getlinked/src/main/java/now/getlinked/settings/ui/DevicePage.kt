package now.getlinked.settings.ui

import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.connection.ui.DeviceService
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.input.domain.InputMode

/** Settings page state for a single device. */
data class DevicePage(
    val device: SettingsDevice,
    val connectAutomatically: Boolean,
    val extendAutomatically: Boolean,
    val services: Set<DeviceService>,
    val control: DeviceControl? = null,
    val fullBrightness: Boolean = false,
    val orientation: DisplayOrientation = DisplayOrientation.Auto,
    val touch: Boolean = true,
    val fingerprint: String? = null,
    /** card ids shown for this device; defaults to just the device's own id */
    val cardIds: List<String> = listOf(device.id),
    val linkedOn: String? = null,
    /** per-feature access states; empty when there are none */
    val access: List<FeatureAccessUiState> = emptyList(),
    val input: InputMode? = null,
    val remote: DeviceRemote? = null,
    val limit: KeptChoice? = null,
)
