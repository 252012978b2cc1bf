/*
 * Sealed set of places where permissions apply: three singletons stand for this Mac, phone and
 * device, and two data classes identify another by fingerprint and name.
 */
package now.getlinked.features.ui

sealed interface PermissionPlace {
    /**
     * Only Device overrides this, so every other place always reports online.
     */
    val online: Boolean get() = true

    data object ThisMac : PermissionPlace
    data object ThisPhone : PermissionPlace
    data object ThisDevice : PermissionPlace
    data class Mac(
        val fingerprint: String,
        val name: String,
    ) : PermissionPlace

    data class Device(
        val fingerprint: String,
        val name: String,
        override val online: Boolean,
    ) : PermissionPlace
}
