package now.getlinked.calls.domain

/**
 * The result of a hands-free check: whether it is supported, the state of the Bluetooth and
 * microphone permissions, and whether a device is paired.
 */
data class HandsFreeCheck(
    val supported: Boolean,
    val bluetooth: Permission,
    val microphone: Permission,
    val paired: Boolean,
) {
    enum class Permission { NotAsked, Denied, Allowed }

    /**
     * When unsupported, both permissions read NotAsked rather than Denied, and paired is false.
     */
    companion object {
        /** The result when this check isn't supported. */
        val UNSUPPORTED = HandsFreeCheck(
            supported = false,
            bluetooth = Permission.NotAsked,
            microphone = Permission.NotAsked,
            paired = false,
        )
    }
}
