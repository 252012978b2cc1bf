package now.getlinked.account.domain

/**
 * Works out which linked account devices count as signed out.
 */
object SignedOutDevices {
    /**
     * How long a device may go unheard from before it counts as signed out (14 days).
     */
    const val GONE_AFTER_MS = 14 * 24 * 3_600_000L

    /**
     * Returns [devices] with the ones that count as signed out marked.
     */
    fun mark(devices: List<AccountDevice>, nowMs: Long): List<AccountDevice> {
        return devices.map { device ->
            if (isSignedOut(device, devices, nowMs)) device.copy(signedOut = true)
            else device
        }
    }

    private fun isSignedOut(
        device: AccountDevice,
        all: List<AccountDevice>,
        nowMs: Long,
    ): Boolean {
        // Only linked devices can count as signed out. A mac or wakeable device never does.
        if (device.state != AccountDevice.State.Linked) return false
        if (device.kind == "mac") return false
        if (device.wakeable) return false

        // When this is null, any matching device counts as a replacement, whenever it was heard
        // from.
        val last = device.lastHeardMs

        // Another device of the same kind and name, heard from later, has taken this one's place.
        val replaced = all.any { other ->
            other.fingerprint != device.fingerprint &&
                other.kind == device.kind &&
                other.name.trim().equals(device.name.trim(), ignoreCase = true) &&
                (other.wakeable || other.state == AccountDevice.State.ThisDevice) &&
                (last == null || (other.lastHeardMs ?: 0L) > last)
        }

        // A device never heard from is only signed out by replacement. A gap of exactly
        // 1,209,600,000 ms still counts as present.
        return replaced || (last != null && nowMs - last > GONE_AFTER_MS)
    }

    /** The most recent time this device was heard from, by either its last seen time or presence. */
    private val AccountDevice.lastHeardMs: Long?
        get() = listOfNotNull(lastSeenMs, seen?.atMs).maxOrNull()
}
