package now.getlinked.connection.ports

import now.getlinked.connection.domain.LinkDevice

/** The devices Link can show on. */
interface LinkDevices {
    /**
     * The only member without a default, so every implementation, None included, must supply it.
     */
    fun displays(): List<LinkDevice>

    /** Shows the device with [fingerprint]; does nothing unless overridden. */
    fun show(fingerprint: String) {}

    companion object {
        /** Offers no devices at all. */
        val None: LinkDevices = object : LinkDevices {
            override fun displays(): List<LinkDevice> = emptyList()
        }
    }
}
