package now.getlinked.connection.ports

import now.getlinked.link.domain.DeviceKind

/**
 * Per-device rules for extending and connecting automatically.
 */
interface AutoExtendPolicy {
    /**
     * The kind of device [id] is, or null when it isn't known.
     */
    fun kindOf(id: String): DeviceKind? = null

    /**
     * Whether [id] extends by itself; true unless overridden.
     */
    fun extendsByItself(id: String): Boolean = true

    /** Whether [id] connects by itself; true unless overridden. */
    fun connectsByItself(id: String): Boolean = true

    /**
     * Unknown answers null from kindOf and true from both other methods, for any id.
     */
    companion object {
        /** Knows no device, so every default applies. */
        val Unknown: AutoExtendPolicy = object : AutoExtendPolicy {}
    }
}
