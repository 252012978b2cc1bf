package now.getlinked.account.ui

/**
 * The kind of device under a linked account.
 */
enum class AccountDeviceKind {
    /**
     * Known kinds only; rows without a kind default to Device.
     */
    Mac,
    Phone,

    /** Any other or unknown device. */
    Device,
}
