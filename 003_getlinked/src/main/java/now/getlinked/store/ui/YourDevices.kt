package now.getlinked.store.ui

/**
 * Devices to choose from: [candidates] lists the choices, [kept] names the chosen ones, and [nextOn] is optional.
 */
data class YourDevices(
    val candidates: List<DeviceCandidate>,
    val kept: Set<String>,
    val nextOn: String? = null,
)
