package now.getlinked.nearby.domain

/**
 * Fixed GATT identifiers shared by every node.
 */
object NearbyUuids {
    /** The nearby GATT service. */
    const val SERVICE = "4c1e0001-6e6b-4e9b-9a2c-6c696e6b0001"

    /** The token characteristic. */
    const val TOKEN = "4c1e0002-6e6b-4e9b-9a2c-6c696e6b0001"

    /** The inbox characteristic. */
    const val INBOX = "4c1e0003-6e6b-4e9b-9a2c-6c696e6b0001"
}
