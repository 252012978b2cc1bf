package now.getlinked.store.ui

/** One device that can be kept active: its id and the name shown for it. */
data class DeviceCandidate(
    val id: String,
    val name: String,
)
