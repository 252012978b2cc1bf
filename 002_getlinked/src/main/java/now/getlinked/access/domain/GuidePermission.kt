package now.getlinked.access.domain

/**
 * A permission a guide needs, and the side it has to be switched on.
 */
sealed interface GuidePermission {
    /**
     * Each variant fixes its side, so the side always matches the permission type.
     */
    val side: Side

    data class OnDevice(val permission: PhonePermission) : GuidePermission {
        override val side: Side get() = Side.Device
    }

    data class OnMac(val permission: MacPermission) : GuidePermission {
        override val side: Side get() = Side.Mac
    }
}
