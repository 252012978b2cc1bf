package now.getlinked.nearby.ports

/**
 * This is a plain class holding a ByteArray, so equality is by reference, not by token contents.
 */
class NearbySighting(
    /** Where the device was seen */
    val address: String,

    /** The token the device advertised */
    val token: ByteArray,

    /** Signal strength of the sighting */
    val rssi: Int,
)
