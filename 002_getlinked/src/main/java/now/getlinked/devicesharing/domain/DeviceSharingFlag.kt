package now.getlinked.devicesharing.domain

/**
 * Release flag for device sharing. [override], when set, takes precedence
 * over [RELEASED].
 */
object DeviceSharingFlag {
    /** Device sharing is released. */
    const val RELEASED = true

    /** Null follows [RELEASED]; a set value is an explicit override. */
    @Volatile
    var override: Boolean? = null

    /**
     * A false override turns sharing off despite RELEASED; resetting it to null restores the
     * default.
     */
    val enabled: Boolean get() = override ?: RELEASED
}
