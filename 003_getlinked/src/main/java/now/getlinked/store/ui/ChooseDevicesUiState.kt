package now.getlinked.store.ui

/**
 * The defaults describe a closed, idle modal with no devices loaded.
 */
data class ChooseDevicesUiState(
    /** The devices to choose from, or null if none are loaded. */
    val devices: YourDevices? = null,
    /** Whether the modal is showing. */
    val open: Boolean = false,
    /** Whether an action is pending. */
    val pending: Boolean = false,
    /** Whether some device is left out of the kept ones while nothing is chosen yet. */
    val anyUnkept: Boolean = false,
)
