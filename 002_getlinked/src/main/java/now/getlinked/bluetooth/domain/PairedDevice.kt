package now.getlinked.bluetooth.domain

/**
 * One paired device. [battery] is null when it is not known.
 */
data class PairedDevice(
    val id: String,
    val name: String,
    val kind: PairedDeviceKind,
    val connected: Boolean,
    val battery: Int? = null,
    /** When it was last seen, in milliseconds, or null. */
    val seenMs: Long? = null
)
