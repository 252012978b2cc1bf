package now.getlinked.account.ui

/** How a device relates to this one. */
enum class AccountDeviceStatus {
    /** This phone. */
    ThisDevice,

    /** Linked and currently connected. */
    Connected,

    /** Linked but not connected. */
    Linked,
}
