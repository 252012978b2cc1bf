package now.getlinked.nearby.ports

/**
 * This is a plain class holding a ByteArray, so equality is by reference, not by contents.
 */
class NearbyInbound(
    /** Who sent it */
    val address: String,

    /** The raw payload */
    val bytes: ByteArray,
)
